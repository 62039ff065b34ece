// Stand-in for the results component, which can't be had
package com.ibm.common.components.staticanalysis.core.results.exporter.pdf;

public interface ISAReportType {

	ISAResultPdfExporter getExporter();

	String getReportBaseFileName();
}
