package com.wellavo.android.controller;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener
  implements AdapterView.OnItemClickListener
{
  final BookController owner;

  GalleryItemClickListener(BookController paramBookViewer)
  {
    this.owner = paramBookViewer;
  }

  /**
   * Hides the gallery, clears the playback controller's gallery flag, then navigates to the
   * clicked page. Any failure is only printed.
   */
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    try
    {
      this.owner.gallery.setVisibility(8);
      this.owner.gallery.hideIndicator();
      PlaybackController.getInstance().galleryOpen = false;
      // The item position is read as an index into the current section's page ids, so items must
      // follow that order.
      String str = BookController.getInstance().getPageIdAt(paramInt);
      BookController.getInstance().navigateToPage(str);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
