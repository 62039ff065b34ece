// Stand-in for the results component, which can't be had
package com.ibm.common.components.staticanalysis.core.results.exporter.pdf;

import com.ibm.common.components.staticanalysis.core.exceptions.SAResultException;
import com.ibm.common.components.staticanalysis.core.results.ISAResult;

import java.io.File;
import java.io.FileNotFoundException;

public interface ISAResultPdfExporter {

	void generateSAPDF(ISAResult result, File file, ISAReportType report) throws SAResultException, FileNotFoundException;
}
