// Stand-in for the analysis core, which can't be had: a history, its selected providers and rules, and each rule's results
package com.ibm.rsaz.analysis.core.history;

import com.ibm.rsaz.analysis.core.element.AbstractAnalysisElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalysisHistory {

	private String historyId;
	private List<AbstractAnalysisElement> selected = new ArrayList<AbstractAnalysisElement>();
	private Map<AbstractAnalysisElement, List<String>> results = new HashMap<AbstractAnalysisElement, List<String>>();

	public AnalysisHistory(String historyId) {
		this.historyId = historyId;
	}

	public String getHistoryId() {
		return historyId;
	}

	public List<AbstractAnalysisElement> getSelectAnalysisElements() {
		return selected;
	}

	public List<String> getResults(AbstractAnalysisElement rule) {
		return results.computeIfAbsent(rule, r -> new ArrayList<String>());
	}
}
