/*
 * Handles the section button. It always selects the first section, hides the gallery, which also
 * turns auto-play off, and opens that section's start page through openCurrentSection. Nothing
 * happens when the book has no sections.
 */
package com.wellavo.android.controller;

import android.view.View;

class NextSectionClickListener
  implements View.OnClickListener
{
  final BookController owner;

  NextSectionClickListener(BookController owner)
  {
    this.owner = owner;
  }

  public void onClick(View view)
  {
    if (this.owner.book.getSections() != null)
    {
      this.owner.currentSection = this.owner.book.getSections().get(0);
      this.owner.hideGallery();
      if (this.owner.currentSection.pageIds != null)
        this.owner.openCurrentSection();
    }
  }
}
