/*
 * Unlike MuPDF's own viewer activity, which renders through MuPDF's native library, this stub
 * shows the file in vudroid's document view.
 */
package com.artifex.mupdf;

import android.app.Activity;
import android.os.Bundle;

import org.vudroid.core.DecodeServiceBase;
import org.vudroid.core.DocumentViewNew;
import org.vudroid.core.models.CurrentPageModel;
import org.vudroid.core.models.ZoomModel;
import org.vudroid.pdfdroid.codec.PdfContext;

/**
 * Stand-in for MuPDF's viewer activity (AGPL, served only by its maker's own repository): it shows
 * the PDF file of the intent's data, page by page, with PDFBox through the
 * vudroid stand-in's document view.
 */
public class MuPDFActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DocumentViewNew view = new DocumentViewNew(this);
		view.setDecodeService(new DecodeServiceBase(new PdfContext()));
		CurrentPageModel pageModel = new CurrentPageModel();
		pageModel.addEventListener(view);
		view.setPageModel(pageModel);
		ZoomModel zoomModel = new ZoomModel();
		zoomModel.addEventListener(view);
		view.initMultiTouchZoomIfAvailable(zoomModel);
		view.openDoc(getIntent().getData().getPath());
		setContentView(view);
	}
}
