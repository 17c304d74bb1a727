/*
 * Wraps the vudroid document view as a book component that shows one PDF. The data constructor
 * wires a decode service over a PdfContext together with progress, current-page and zoom models,
 * each reporting to this view. It shows any setup exception's message as a toast. refresh moves to
 * the page named in the data. Only when external storage is mounted does it prepare the file and
 * open it from the storage root. The other component calls do nothing.
 */
package com.wellavo.android.view.component;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.attribute.model.PdfComponentData;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;

import java.io.File;
import java.io.InputStream;

import org.vudroid.core.DecodeServiceBase;
import org.vudroid.core.DocumentViewNew;
import org.vudroid.core.models.CurrentPageModel;
import org.vudroid.core.models.DecodingProgressModel;
import org.vudroid.core.models.ZoomModel;
import org.vudroid.pdfdroid.codec.PdfContext;

public class PDFDocumentViewComponent extends DocumentViewNew implements ViewComponent {

	public ComponentData data = null;


	public PDFDocumentViewComponent(Context context) {
		super(context);
	}

	public PDFDocumentViewComponent(Context context, ComponentData data) {
		super(context);
		try {
			this.data = data;
			setDecodeService(new DecodeServiceBase(new PdfContext()));
			final DecodingProgressModel progressModel = new DecodingProgressModel();
			progressModel.addEventListener(this);
			currentPageModel = new CurrentPageModel();
			currentPageModel.addEventListener(this);
			setPageModel(currentPageModel);
			setProgressModel(progressModel);
			zoomModel = new ZoomModel();
			// Multi-touch zoom is set up on the zoom model before the view registers as its
			// listener.
			initMultiTouchZoomIfAvailable(zoomModel);
			zoomModel.addEventListener(this);
			// Keeps the screen awake while this view is shown.
			setKeepScreenOn(true);
			this.data = data;
		} catch (Exception e) {
			Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public ComponentData getData() {
		return data;
	}

	@Override
	public void setScale(float scale) {

	}

	@Override
	public void setData(ComponentData data) {
		this.data = data;
	}

	@Override
	public void setListener(ComponentListener listener) {

	}

	@Override
	public void loadImage(InputStream inputs) {

	}

	@Override
	public void load() {
	}

	@Override
	public void refresh() {
		String state = Environment.getExternalStorageState();
		// data must be a PdfComponentData. Its page is 1-based text, so "3" goes to index 2, and
		// this page change runs before the document is opened.
		goToPage(Integer.valueOf(((PdfComponentData) (data)).getPage()) - 1);
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File filePath = Environment.getExternalStorageDirectory();
			// prepareFile is called for the file name before opening, and the opened path is the
			// external storage root, a slash, and that same name.
			ResourceLoader.getInstance().prepareFile(getContext(), ((PdfComponentData) (data)).getFileName());
			openDoc(filePath.getPath() + "/" + ((PdfComponentData) (data)).getFileName());
		}
	}

	@Override
	public void recycle() {

	}

	@Override
	public void start2() {
	}

	@Override
	public void finish() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void show2() {

	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

}
