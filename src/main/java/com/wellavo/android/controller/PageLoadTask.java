/*
 * Posted by scheduleShowPage to swap pages without animation. It stops, detaches and releases the
 * current page, then builds and shows pageId and starts its playback.
 */
package com.wellavo.android.controller;

class PageLoadTask
  implements Runnable
{
  private final String pageId;
  final BookController owner;

  PageLoadTask(BookController owner, String pageId)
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
