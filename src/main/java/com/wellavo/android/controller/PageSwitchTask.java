/*
 * Swaps pages without animation when run. It stops, detaches and releases the current page, then
 * builds, attaches and shows pageId and plays its components.
 */
package com.wellavo.android.controller;

class PageSwitchTask
  implements Runnable
{
  private final String pageId;
  final BookController owner;

  PageSwitchTask(BookController owner, String pageId)
  {
    this.owner = owner;
    this.pageId = pageId;
  }

  public void run()
  {
    this.owner.currentPage.stopComponents();
    this.owner.getPageLayout().removeView(this.owner.currentPage);
    this.owner.currentPage.releaseComponents();
    this.owner.showPage(this.pageId);
    this.owner.startPlay();
  }
}
