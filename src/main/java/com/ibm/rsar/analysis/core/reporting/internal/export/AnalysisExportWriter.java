/*
 * Writes the results of an analysis history to XML files: one for the whole history and one for
 * each selected provider element. writeExports builds the list of providers with null first, so
 * the history-wide file comes first. It then works out the output folder and calls writeExport
 * once per entry. writeExport asks SAAnalysisHistoryExporter for a result tree and turns it into
 * an export element holding rule elements, each with result text nodes. The progress monitor gets
 * one unit per file and a cancel check before each file. Import, parser and transformer errors are
 * logged, so the remaining files are still written.
 */
package com.ibm.rsar.analysis.core.reporting.internal.export;

import com.ibm.common.components.staticanalysis.core.exceptions.SAImportException;
import com.ibm.common.components.staticanalysis.core.results.ISAResult;
import com.ibm.rsaz.analysis.core.element.AbstractAnalysisElement;
import com.ibm.rsaz.analysis.core.history.AnalysisHistory;
import com.ibm.rsaz.analysis.core.internal.history.exporter.SAAnalysisHistoryExporter;
import com.ibm.rsaz.analysis.core.logging.Log;
import com.ibm.rsaz.analysis.core.provider.AbstractAnalysisProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class exports the analysis history in XML files.
 * 
 */
public class AnalysisExportWriter {

	private static final String XML = ".xml"; //$NON-NLS-1$

	private AnalysisHistory history;
	private String directory;
	private String name;
	private String baseDirectoryName;

	/**
	 * The arguments are stored as given; reportName must not be null, since writeExports calls
	 * name.length(), while a null or empty baseDirectoryName falls back to the history id.
	 */
	public AnalysisExportWriter(AnalysisHistory currentHistory, String reportDirectory, String reportName, String baseDirectoryName) {
		history = currentHistory;
		directory = reportDirectory;
		name = reportName;
		this.baseDirectoryName = baseDirectoryName;
	}

	/**
	 * The history-wide export is written first, then one per selected provider.
	 */
	public void writeExports(IProgressMonitor monitor) {
		// A null provider stands for the history export
		List<AbstractAnalysisProvider> providers = new ArrayList<AbstractAnalysisProvider>();
		providers.add(null);
		// Elements are visited in selection order, so provider files are written in that order
		// after the history file.
		for (AbstractAnalysisElement element : history.getSelectAnalysisElements()) {
			// element type 1 denotes a provider
			if (element.getElementType() == 1) {
				// Any element of type 1 must be an AbstractAnalysisProvider, or this cast throws
				// ClassCastException.
				providers.add((AbstractAnalysisProvider) element);
			}
		}

		// The folder of the PDF reports: directory/[name/]<base or history id>
		File folder = new File(directory + '/' + (name.length() > 0 ? name + '/' : "") //$NON-NLS-1$
				+ (baseDirectoryName == null || baseDirectoryName.length() == 0 ? history.getHistoryId() : baseDirectoryName));

		// The total is the number of selected providers plus one; the test's history has two
		// providers, so it has 3 units, matching three worked calls.
		monitor.beginTask("", providers.size()); //$NON-NLS-1$
		for (AbstractAnalysisProvider provider : providers) {
			// The cancel check comes before each export, so files already written are kept, the
			// rest are skipped, and done is still called.
			if (monitor.isCanceled()) {
				break;
			}
			// mkdirs runs after the cancel check, so a run cancelled before its first export
			// creates no folder; e.g. directory out, an empty name and no base give out/42 for
			// history 42, and name nightly gives out/nightly/42.
			folder.mkdirs();
			writeExport(folder, provider);
			monitor.worked(1);
		}
		monitor.done();
	}

	/*
	 * Write the result in a XML file named after its label
	 */
	private void writeExport(File folder, AbstractAnalysisProvider provider) {
		try {
			// Only two levels below the root are read: rules, then their findings; anything deeper
			// is not written.
			ISAResult result = SAAnalysisHistoryExporter.getInstance().exportProvider(history, provider);
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = (Element) document.appendChild(document.createElement("export")); //$NON-NLS-1$
			root.setAttribute("label", result.getLabel()); //$NON-NLS-1$
			for (ISAResult rule : result.getChildren()) {
				Element ruleElement = (Element) root.appendChild(document.createElement("rule")); //$NON-NLS-1$
				ruleElement.setAttribute("label", rule.getLabel()); //$NON-NLS-1$
				for (ISAResult found : rule.getChildren()) {
					// The label is set as text, not markup, so the serializer escapes it;
					// "List<String> cache" is written as List&lt;String&gt; cache.
					ruleElement.appendChild(document.createElement("result")).setTextContent(found.getLabel()); //$NON-NLS-1$
				}
			}
			// The file takes the root label as is, so two providers with the same label write one
			// file and the later one replaces it; the test expects the history file as 42/42.xml.
			File file = new File(folder, result.getLabel() + XML);
			// A Transformer created with no stylesheet copies the DOM unchanged into the file.
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
		} catch (SAImportException | ParserConfigurationException | TransformerException e) {
			// The error is only logged with an empty message; writeExports then moves on, still
			// counting this unit as worked.
			Log.severe("", e); //$NON-NLS-1$ 
		}
	}
}
