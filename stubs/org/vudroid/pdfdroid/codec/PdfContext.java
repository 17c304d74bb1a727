package org.vudroid.pdfdroid.codec;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for vudroid's PDF codec context (native pdfium bindings, not served by any registry):
 * it opens a PDF file with the framework's android.graphics.pdf.PdfRenderer.
 */
public class PdfContext {
	public PdfRenderer openDocument(String path) throws IOException {
		return new PdfRenderer(ParcelFileDescriptor.open(new File(path),
				ParcelFileDescriptor.MODE_READ_ONLY));
	}
}
