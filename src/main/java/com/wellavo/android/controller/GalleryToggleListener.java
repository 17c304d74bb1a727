/*
 * Toggles the gallery from its button. A visible gallery is hidden and the page's playback
 * restarts. Otherwise galleryLoading is set, the gallery is shown on top and filled by
 * setupGallery, the page's components pause, and PlaybackController is told the gallery opened.
 * Clicks are ignored while galleryLoading is set, and on tablets the menu and navigation are
 * hidden first.
 */
package com.wellavo.android.controller;

import android.view.View;

import com.wellavo.android.config.ScreenConfig;

class GalleryToggleListener
  implements View.OnClickListener
{
  final BookController owner;

  GalleryToggleListener(BookController owner)
  {
    this.owner = owner;
  }

  public void onClick(View view)
  {
    if (!this.owner.galleryLoading)
      try
      {
        // An open gallery is closed and playback of the page
        // resumes.
        if (this.owner.gallery.getVisibility() == View.VISIBLE)
        {
          this.owner.gallery.setVisibility(View.GONE);
          this.owner.gallery.hideIndicator();
          this.owner.startPlay();
          return;
        }
        if (this.owner.galleryLoading)
          return;
        if (ScreenConfig.tabletLayout)
        {
          this.owner.getActivity().hideMenu();
          this.owner.getActivity().hideNavigation();
        }
        this.owner.galleryLoading = true;
        this.owner.gallery.setVisibility(View.VISIBLE);
        this.owner.gallery.bringToFront();
        this.owner.setupGallery();
        this.owner.currentPage.pauseComponents();
        PlaybackController.getInstance().onGalleryOpened();
        return;
      }
      catch (Exception localException)
      {
        // fillInStackTrace only records the current stack on the exception; nothing is printed or
        // logged.
        localException.fillInStackTrace();
      }
  }
}
