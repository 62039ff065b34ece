// Stand-in for the analysis core, which can't be had: a provider, reported in one PDF named after it
package com.ibm.rsaz.analysis.core.provider;

import com.ibm.common.components.staticanalysis.core.results.exporter.pdf.ISAReportType;
import com.ibm.common.components.staticanalysis.core.results.exporter.pdf.SAPdfReportTypeByProvider;
import com.ibm.rsaz.analysis.core.element.AbstractAnalysisElement;

import java.util.List;

public abstract class AbstractAnalysisProvider extends AbstractAnalysisElement {

	public AbstractAnalysisProvider(String label) {
		super(label, 1, null);
	}

	public List<ISAReportType> getReportTypes() {
		return List.of(new SAPdfReportTypeByProvider(getLabel()));
	}
}
