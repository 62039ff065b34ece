package com.ibm.rsar.analysis.core.reporting.generator;

import com.ibm.rsar.analysis.core.reporting.Messages;
import com.ibm.rsar.analysis.core.reporting.internal.export.AnalysisExportWriter;
import com.ibm.rsar.analysis.core.reporting.internal.report.AnalysisHistoryWriter;
import com.ibm.rsar.analysis.core.reporting.internal.report.AnalysisReportWriter;
import com.ibm.rsaz.analysis.core.history.AnalysisHistory;
import com.ibm.rsaz.analysis.core.logging.Log;

import java.io.PrintStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * This class is use to generate the appropriate reports from an analysis
 * history
 * 
 */
public class AnalysisReportGenerator {

	private AnalysisHistory history;

	public enum ReportType {
		PDF, XML
	};

	/**
	 * Create an analysis report generator 
	 * 
	 * @param history
	 *            The analysis history needed to create the reports
	 */
	public AnalysisReportGenerator(AnalysisHistory history) {
		this.history = history;
	}

	/**
	 * Generate the reports for the analysis history
	 * 
	 * @param name
	 *            The name of the reports
	 * @param reportDirectoryName
	 *            The name of the directory where the reports should be created.
	 * @param reportType
	 *            Type of the report: PDF or XML
	 */
	public void generateReports(String name, String reportDirectoryName,
			ReportType reportType) {
		// Overloads without a base directory pass null, so PDF reports go into a folder named
		// after the history id. Overloads without a monitor use a NullProgressMonitor.
		generateReports(name, reportDirectoryName, null, reportType, new NullProgressMonitor());
	}
	
	public void generateReports(String name, String reportDirectoryName,
			ReportType reportType, IProgressMonitor monitor) {
		generateReports(name, reportDirectoryName, null, reportType, monitor);
	}

	/**
	 * Generate the reports for the analysis history
	 * 
	 * @param name
	 *            The name of the reports
	 * @param reportDirectoryName
	 *            The name of the directory where the reports should be created.
	 * @param baseDirectoryName
	 *            Subdirectory of the reports directory where the reports should be created.
	 * @param reportType
	 *            Type of the report: PDF or XML
	 */
	public void generateReports(String name, String reportDirectoryName,
			String baseDirectoryName, ReportType reportType) {
		generateReports(name, reportDirectoryName, baseDirectoryName, reportType, new NullProgressMonitor());
	}
	
	public void generateReports(String name, String reportDirectoryName,
			String baseDirectoryName, ReportType reportType, IProgressMonitor monitor) {
		// A null reportType throws NullPointerException here. The default branch is reached only
		// if constants are added to ReportType without a case below.
		switch (reportType) {
		case PDF:
			
			AnalysisReportWriter reporter = new AnalysisReportWriter(history,
					reportDirectoryName, name, baseDirectoryName);
			// The monitor is not passed to the PDF writer, so PDF generation reports no progress
			// and cannot be cancelled through it.
			reporter.writeReports();
			break;
		case XML:
				
			AnalysisExportWriter exporter = new AnalysisExportWriter(
					history, reportDirectoryName, name, baseDirectoryName);
			// Only the XML export receives the caller's monitor.
			exporter.writeExports(monitor);
			break;
		default:
			Log.severe(Messages.invalid_report_type);
			break;
		}
	}

	/**
	 * Write the history to the outputstream
	 */
	public int writeHistory(PrintStream out) {
		
		AnalysisHistoryWriter writer = new AnalysisHistoryWriter();
		return writer.writeHistory(out, history);
	}
}
