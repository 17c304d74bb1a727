package com.wellavo.android.controller;

import android.view.View;
import android.widget.AdapterView;

class GallerySelectionListener
  implements AdapterView.OnItemSelectedListener
{
  final BookController owner;

  GallerySelectionListener(BookController paramBookViewer)
  {
    this.owner = paramBookViewer;
  }

  /**
   * Only keeps the indicator text in step with the selected item. Losing the selection changes
   * nothing.
   */
  public void onItemSelected(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.owner.gallery.updateIndicatorText();
  }

  public void onNothingSelected(AdapterView paramAdapterView)
  {
  }
}
