package org.vudroid.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import org.vudroid.core.models.CurrentPageModel;
import org.vudroid.core.models.DecodingProgressModel;
import org.vudroid.core.models.ZoomModel;

/**
 * Stand-in for the document view of the vudroid PDF library (a fork class, not served by any
 * registry). It shows one page of a document, rendered by its decode service at the view's
 * width; a tap on the right or left third turns to the next or previous page, a pinch zooms.
 */
public class DocumentViewNew extends View {
	protected CurrentPageModel currentPageModel;
	protected ZoomModel zoomModel;
	private DecodingProgressModel progressModel;
	private DecodeServiceBase decodeService;
	private Bitmap page;
	private int renderedIndex = -1;
	private ScaleGestureDetector scaleDetector;
	private final GestureDetector tapDetector;

	public DocumentViewNew(Context context) {
		super(context);
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (e.getX() > getWidth() * 2 / 3) {
					goToPage(currentPageModel.getCurrentPageIndex() + 1);
				} else if (e.getX() < getWidth() / 3) {
					goToPage(currentPageModel.getCurrentPageIndex() - 1);
				}
				return true;
			}
		});
	}

	public void setDecodeService(DecodeServiceBase decodeService) {
		this.decodeService = decodeService;
	}

	public void setPageModel(CurrentPageModel currentPageModel) {
		this.currentPageModel = currentPageModel;
	}

	public void setProgressModel(DecodingProgressModel progressModel) {
		this.progressModel = progressModel;
	}

	public void initMultiTouchZoomIfAvailable(final ZoomModel zoomModel) {
		this.zoomModel = zoomModel;
		scaleDetector = new ScaleGestureDetector(getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomModel.setZoom(zoomModel.getZoom() * detector.getScaleFactor());
						return true;
					}
				});
	}

	/**
	 * Shows the zero-based page; outside the document's pages nothing changes.
	 */
	public void goToPage(int index) {
		int count = decodeService.getPageCount();
		if (index >= 0 && (count == 0 || index < count)) {
			currentPageModel.setCurrentPageIndex(index);
		}
	}

	public void openDoc(String path) {
		try {
			decodeService.open(path);
			renderedIndex = -1;
			invalidate();
		} catch (Exception e) {
			Log.e("DocumentViewNew", "openDoc " + path, e);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int index = currentPageModel.getCurrentPageIndex();
		if (decodeService.getPageCount() == 0 || getWidth() == 0) {
			return;
		}
		if (index != renderedIndex) {
			if (progressModel != null) {
				progressModel.setDecoding(true);
			}
			page = decodeService.renderPage(Math.min(index, decodeService.getPageCount() - 1), getWidth());
			renderedIndex = index;
			if (progressModel != null) {
				progressModel.setDecoding(false);
			}
		}
		float zoom = zoomModel == null ? 1 : zoomModel.getZoom();
		canvas.scale(zoom, zoom);
		canvas.drawBitmap(page, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scaleDetector != null) {
			scaleDetector.onTouchEvent(event);
		}
		tapDetector.onTouchEvent(event);
		return true;
	}
}
