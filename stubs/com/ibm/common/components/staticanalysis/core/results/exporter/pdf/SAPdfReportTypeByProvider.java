// Stand-in for the results component, which can't be had: a PDF report type, its own exporter, writing through PDFBox
package com.ibm.common.components.staticanalysis.core.results.exporter.pdf;

import com.ibm.common.components.staticanalysis.core.exceptions.SAResultException;
import com.ibm.common.components.staticanalysis.core.results.ISAResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

public class SAPdfReportTypeByProvider implements ISAReportType, ISAResultPdfExporter {

	private String baseFileName;

	public SAPdfReportTypeByProvider(String baseFileName) {
		this.baseFileName = baseFileName;
	}

	/**
	 * The report set of a whole history
	 */
	public static List<ISAReportType> getHistoryReports() {
		return List.of(new SAPdfReportTypeByProvider("History"));
	}

	public ISAResultPdfExporter getExporter() {
		return this;
	}

	public String getReportBaseFileName() {
		return baseFileName;
	}

	public void generateSAPDF(ISAResult result, File file, ISAReportType report) throws SAResultException, FileNotFoundException {
		List<String> lines = new ArrayList<String>(List.of(report.getReportBaseFileName(), result.getLabel()));
		for (ISAResult rule : result.getChildren()) {
			lines.add(rule.getLabel());
			for (ISAResult found : rule.getChildren()) {
				lines.add("    " + found.getLabel());
			}
		}
		try (OutputStream out = new FileOutputStream(file); PDDocument document = new PDDocument()) {
			// One page, as tall as the lines need
			PDPage page = new PDPage(new PDRectangle(612, 60 + 14 * lines.size()));
			document.addPage(page);
			try (PDPageContentStream content = new PDPageContentStream(document, page)) {
				content.beginText();
				content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 11);
				content.setLeading(14);
				content.newLineAtOffset(50, 30 + 14 * lines.size());
				for (String line : lines) {
					content.showText(line);
					content.newLine();
				}
				content.endText();
			}
			document.save(out);
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw new SAResultException(file.getPath(), e);
		}
	}
}
