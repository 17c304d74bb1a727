/*
 * Keeps the gallery's indicator text in step with the selected item; clearing the selection does
 * nothing. The owner's gallery must be set before selection events arrive.
 */
package com.wellavo.android.controller;

import android.view.View;
import android.widget.AdapterView;

class GallerySelectionListener
  implements AdapterView.OnItemSelectedListener
{
  final BookController owner;

  GallerySelectionListener(BookController owner)
  {
    this.owner = owner;
  }

  public void onItemSelected(AdapterView parent, View view, int position, long id)
  {
    this.owner.gallery.updateIndicatorText();
  }

  public void onNothingSelected(AdapterView parent)
  {
  }
}
