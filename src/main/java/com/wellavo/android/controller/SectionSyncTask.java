/*
 * Posted by navigateToPage to flip to targetPageId. It keeps the section that was current when it
 * starts, then looks up both positions. findPageIndex leaves the target's section current. When
 * the section ids match, the flip runs from the current position: positions 2 and 5 flip forward
 * from 2. When they differ, the flip starts from -1. A page without data counts as position 0.
 */
package com.wellavo.android.controller;

import com.wellavo.android.attribute.model.BookSection;

class SectionSyncTask
  implements Runnable
{
  final BookController owner;

  SectionSyncTask(BookController owner)
  {
    this.owner = owner;
  }

  public void run()
  {
	BookSection section = this.owner.currentSection;
    int fromPosition = 0;
    if (this.owner.currentPage.getPageData() != null)
    {
      fromPosition = this.owner.findPageIndex(this.owner.currentPage.getPageData().getId());
    }
    int toPosition = this.owner.findPageIndex(this.owner.targetPageId);
    if (section.id.equals(this.owner.currentSection.id))
    {
      this.owner.flipToPageIndex(fromPosition, toPosition);
    }
    else
    {
      this.owner.flipToPageIndex(-1, toPosition);
    }
  }
}
