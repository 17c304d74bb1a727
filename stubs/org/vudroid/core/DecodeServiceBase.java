/*
 * Renders each page synchronously on the caller's thread, whereas vudroid's service decodes pages
 * on a background executor and reports them through callbacks.
 */
package org.vudroid.core;

import android.graphics.Bitmap;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.vudroid.pdfdroid.codec.PdfContext;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Stand-in for vudroid's page decoding service: it renders a page of the open document with
 * PDFBox into a bitmap of the given width, keeping the page's proportions.
 */
public class DecodeServiceBase {
	private final PdfContext codecContext;
	private PDDocument document;

	public DecodeServiceBase(PdfContext codecContext) {
		this.codecContext = codecContext;
	}

	public void open(String path) throws IOException {
		recycle();
		document = codecContext.openDocument(path);
	}

	public int getPageCount() {
		return document == null ? 0 : document.getNumberOfPages();
	}

	public Bitmap renderPage(int index, int width) {
		try {
			float scale = width / document.getPage(index).getMediaBox().getWidth();
			BufferedImage image = new PDFRenderer(document).renderImage(index, scale);
			int w = image.getWidth();
			int h = image.getHeight();
			int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
			return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		} catch (IOException e) {
			throw new IllegalStateException("page " + index, e);
		}
	}

	public void recycle() {
		if (document != null) {
			try {
				document.close();
			} catch (IOException e) {
				// the document is dropped either way
			}
			document = null;
		}
	}
}
