package com.ibm.rsar.analysis.core.reporting.internal.report;

import com.ibm.common.components.staticanalysis.core.exceptions.SAImportException;
import com.ibm.common.components.staticanalysis.core.results.ISAResult;
import com.ibm.rsar.analysis.core.reporting.Messages;
import com.ibm.rsaz.analysis.core.history.AnalysisHistory;
import com.ibm.rsaz.analysis.core.internal.history.exporter.SAAnalysisHistoryExporter;
import com.ibm.rsaz.analysis.core.logging.Log;

import java.io.PrintStream;

import org.eclipse.osgi.util.NLS;

/**
 * This class writes the executed rules of an analysis history with their result counts.
 * 
 */
public class AnalysisHistoryWriter {

	/**
	 * Writes a line per executed rule, then the total, which is returned.
	 */
	public int writeHistory(PrintStream out, AnalysisHistory history) {
		int total = 0;
		try {
			ISAResult result = SAAnalysisHistoryExporter.getInstance().exportProvider(history, null);
			out.println(Messages.report_title_executed_rules);
			for (ISAResult rule : result.getChildren()) {
				int count = rule.getChildren().size();
				out.println(NLS.bind(Messages.rule_line, rule.getLabel(), count));
				total += count;
			}
			if (total == 0) {
				out.println(Messages.no_results);
			}
			out.println(NLS.bind(Messages.result_count_assignment, total));
		} catch (SAImportException e) {
			Log.severe("", e); //$NON-NLS-1$ 
		}
		return total;
	}
}
