/*
 * Handles a tap on a gallery item. It hides the gallery and its indicator, marks the gallery
 * closed in PlaybackController, and navigates to the page at the tapped position within the
 * section at sectionIndex. Errors, such as a position outside that section, are printed.
 */
package com.wellavo.android.controller;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener
  implements AdapterView.OnItemClickListener
{
  final BookController owner;

  GalleryItemClickListener(BookController owner)
  {
    this.owner = owner;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    try
    {
      this.owner.gallery.setVisibility(View.GONE);
      this.owner.gallery.hideIndicator();
      PlaybackController.getInstance().galleryOpen = false;
      String pageId = BookController.getInstance().getPageIdAt(position);
      BookController.getInstance().navigateToPage(pageId);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
