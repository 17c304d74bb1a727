package org.vudroid.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;

import org.vudroid.pdfdroid.codec.PdfContext;

import java.io.IOException;

/**
 * Stand-in for vudroid's page decoding service: it renders a page of the open document into a
 * bitmap of the given width, keeping the page's proportions.
 */
public class DecodeServiceBase {
	private final PdfContext codecContext;
	private PdfRenderer document;

	public DecodeServiceBase(PdfContext codecContext) {
		this.codecContext = codecContext;
	}

	public void open(String path) throws IOException {
		recycle();
		document = codecContext.openDocument(path);
	}

	public int getPageCount() {
		return document == null ? 0 : document.getPageCount();
	}

	public Bitmap renderPage(int index, int width) {
		PdfRenderer.Page page = document.openPage(index);
		try {
			Bitmap bitmap = Bitmap.createBitmap(width,
					Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			return bitmap;
		} finally {
			page.close();
		}
	}

	public void recycle() {
		if (document != null) {
			document.close();
			document = null;
		}
	}
}
