/*
 * Writes PDF reports for an analysis history into a folder tree, starting with the history-level
 * reports and then the reports of each selected provider. writeReports drives the run, writeReport
 * builds and creates the output folder and picks the report types, and generateReport exports the
 * history for one provider and passes it to that report type's PDF exporter. A failed report is
 * logged and skipped, so the remaining reports are still attempted.
 */
package com.ibm.rsar.analysis.core.reporting.internal.report;

import com.ibm.common.components.staticanalysis.core.exceptions.SAImportException;
import com.ibm.common.components.staticanalysis.core.exceptions.SAResultException;
import com.ibm.common.components.staticanalysis.core.results.ISAResult;
import com.ibm.common.components.staticanalysis.core.results.exporter.pdf.ISAReportType;
import com.ibm.common.components.staticanalysis.core.results.exporter.pdf.ISAResultPdfExporter;
import com.ibm.common.components.staticanalysis.core.results.exporter.pdf.SAPdfReportTypeByProvider;
import com.ibm.rsaz.analysis.core.element.AbstractAnalysisElement;
import com.ibm.rsaz.analysis.core.history.AnalysisHistory;
import com.ibm.rsaz.analysis.core.internal.history.exporter.SAAnalysisHistoryExporter;
import com.ibm.rsaz.analysis.core.logging.Log;
import com.ibm.rsaz.analysis.core.provider.AbstractAnalysisProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class use the pdf ReportGenerator to generate analysis reports.
 * 
 */
public class AnalysisReportWriter {

	private static final String PDF = ".pdf"; //$NON-NLS-1$

	private AnalysisHistory history;
	private String directory;
	private String name;
	private String baseDirectoryName;
	
	/**
	 * An empty name adds no name folder, and a null base directory name makes writeReport use the
	 * history id as the folder instead.
	 */
	public AnalysisReportWriter(AnalysisHistory currentHistory, String reportDirectory) {
		this(currentHistory, reportDirectory, "", null);
	}

	public AnalysisReportWriter(AnalysisHistory currentHistory, String reportDirectory, String reportName) {
		this(currentHistory, reportDirectory, reportName, null);
	}
	
	public AnalysisReportWriter(AnalysisHistory currentHistory, String reportDirectory, String reportName, String baseDirectoryName) {
		history = currentHistory;
		directory = reportDirectory;
		name = reportName;
		this.baseDirectoryName = baseDirectoryName;
	}

	public void writeReports() {
		// Calling write with an null provider will generate the History report
		writeReport(null);

		// Get each provider contains in this analysis result
		
		Set<AbstractAnalysisElement> selectedAnalysisElements = new HashSet<AbstractAnalysisElement>(
				history.getSelectAnalysisElements());

		// Copying into a HashSet drops duplicate elements, so each provider is reported once, but
		// the order of the provider reports is not fixed.
		for (AbstractAnalysisElement element : selectedAnalysisElements) {
			// element type 1 denotes a provider
			if (element.getElementType() == 1) {

				AbstractAnalysisProvider provider = (AbstractAnalysisProvider) element;
				writeReport(provider);
			}
		}
	}

	/*
	 * Transform each result in PDF reports
	 */
	private void writeReport(AbstractAnalysisProvider provider) {
		List<ISAReportType>  reporters = null;
		// A null provider selects the history-level report types rather than a provider's own.
		if  ( provider == null){
			reporters = SAPdfReportTypeByProvider.getHistoryReports();
		}else{
			reporters = provider.getReportTypes();			
		}
		// For example, directory "/out", name "run1" and base "base" give "/out/run1/base/", and
		// an empty name gives "/out/base/"; name must not be null because length() is called on
		// it.
		StringBuffer sbPath = new StringBuffer(directory).append('/');
		if (name.length() > 0){
			sbPath.append(name).append('/');
		}
		
		if (baseDirectoryName == null || baseDirectoryName.length() == 0){
			sbPath.append(history.getHistoryId());
		} else {
			sbPath.append(baseDirectoryName);
		}
		sbPath.append('/');
		String path = sbPath.toString();
		
		File f = new File(path);
		// The result of mkdirs is ignored, so folders that already exist cause no error.
		f.mkdirs();
		
		
		Iterator<ISAReportType> iter = reporters.iterator();
		while (iter.hasNext()) {
			generateReport(path, provider, iter.next());
		}
		
		sbPath = new StringBuffer(directory).append('/');
	}

	
	private void generateReport(String path, AbstractAnalysisProvider provider, ISAReportType report) {
		try {

			// The export runs once per report type, so a provider with three report types is
			// exported three times.
			ISAResult result = SAAnalysisHistoryExporter.getInstance().exportProvider(history, provider);			
			ISAResultPdfExporter pdfExporter = report.getExporter();
			
			// The file name is the report's base file name plus ".pdf", placed inside the folder
			// built by writeReport.
			StringBuilder sb = new StringBuilder(path);
			sb.append(File.separator);
			sb.append(report.getReportBaseFileName());
			sb.append(PDF);

			pdfExporter.generateSAPDF(result, new File(sb.toString()), report );
			
		} catch (SAImportException e) {
			// Each failure is logged without a message, and the caller's loop moves on to the next
			// report type.
			Log.severe("", e); //$NON-NLS-1$ 
		} catch (SAResultException e) {
			Log.severe("", e); //$NON-NLS-1$ 
		} catch (FileNotFoundException e) {
			Log.severe("", e); //$NON-NLS-1$ 
		}
	}
}
