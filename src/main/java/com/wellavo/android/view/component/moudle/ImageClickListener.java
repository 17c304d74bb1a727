/*
 * Turns a tap on a catalog image into a scheduled page change. The image's position among the
 * container's direct children is the index whose page id is shown.
 */
package com.wellavo.android.view.component.moudle;

import android.view.View;

import com.wellavo.android.controller.BookController;

/**
 * A tap on an image of the catalog opens the page at its place in the section.
 */
class ImageClickListener implements View.OnClickListener {
	final CatalogModel catalog;

	ImageClickListener(CatalogModel catalog) {
		this.catalog = catalog;
	}

	@Override
	public void onClick(View v) {
		BookController controller = BookController.getInstance();
		controller.scheduleShowPage(controller.getPageIdAt(catalog.container.indexOfChild(v)));
	}
}
