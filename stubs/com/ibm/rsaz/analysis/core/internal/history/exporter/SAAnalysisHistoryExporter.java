// Stand-in for the analysis core, which can't be had: a provider's (or every) selected rule of a history with its results
package com.ibm.rsaz.analysis.core.internal.history.exporter;

import com.ibm.common.components.staticanalysis.core.exceptions.SAImportException;
import com.ibm.common.components.staticanalysis.core.results.ISAResult;
import com.ibm.rsaz.analysis.core.element.AbstractAnalysisElement;
import com.ibm.rsaz.analysis.core.history.AnalysisHistory;
import com.ibm.rsaz.analysis.core.provider.AbstractAnalysisProvider;

import java.util.ArrayList;
import java.util.List;

public class SAAnalysisHistoryExporter {

	private static final SAAnalysisHistoryExporter INSTANCE = new SAAnalysisHistoryExporter();

	// The record's accessors implement ISAResult
	private record Result(String getLabel, List<ISAResult> getChildren) implements ISAResult {
	}

	public static SAAnalysisHistoryExporter getInstance() {
		return INSTANCE;
	}

	public ISAResult exportProvider(AnalysisHistory history, AbstractAnalysisProvider provider) throws SAImportException {
		List<ISAResult> rules = new ArrayList<ISAResult>();
		for (AbstractAnalysisElement element : history.getSelectAnalysisElements()) {
			if (element.getElementType() != 1 && (provider == null || element.getOwner() == provider)) {
				rules.add(new Result(element.getLabel(), history.getResults(element).stream().map(found -> (ISAResult) new Result(found, List.of())).toList()));
			}
		}
		return new Result(provider == null ? history.getHistoryId() : provider.getLabel(), rules);
	}
}
