package org.vudroid.pdfdroid.codec;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for vudroid's PDF codec context (native pdfium bindings, not served by any registry):
 * it opens a PDF file with the served package PDFBox.
 */
public class PdfContext {
	public PDDocument openDocument(String path) throws IOException {
		return Loader.loadPDF(new File(path));
	}
}
