/*
 * Drives page display and navigation for a book through one lazily created shared instance. It
 * finds pages within sections, builds a ViewPage from registry or loader data, attaches it to the
 * page layout and starts its components. A page turn captures the layout into a flip view, takes
 * down the old page, and then gives the flip either the target's snapshot bitmap or the live
 * target page. runBehavior dispatches component behaviors: page jumps, auto-play toggles,
 * background music and per-component actions. The setters for the layout, activity, flip views and
 * book must run before any page is shown, and navigation relies on the shared state that
 * findPageIndex, showPage and the open methods keep up to date.
 */
package com.wellavo.android.controller;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.wellavo.android.WellavoActivity;
import com.wellavo.android.attribute.BookDataLoader;
import com.wellavo.android.attribute.model.Book;
import com.wellavo.android.attribute.model.BehaviorData;
import com.wellavo.android.attribute.model.BookSection;
import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.attribute.model.PageData;
import com.wellavo.android.attribute.model.PageSize;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.util.StringUtil;
import com.wellavo.android.view.subpage.ViewPage;
import com.wellavo.android.view.component.AudioComponent;
import com.wellavo.android.view.component.ScrollTextViewComponent;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.gallary.base.AbstractGalley;
import com.wellavo.android.view.layout.WellavoRelativeLayout;
import com.wellavo.android.view.pageflip.AbstractPageFlipView;

import java.io.InputStream;
import java.util.ArrayList;

public class BookController
{
  /**
   * Created on the first getInstance call and reused after that.
   */
  private static BookController instance = null;
  /**
   * Target of the FUNCTION_GOTO_LASETPAGE and FUNCTION_BACK_LASTPAGE behaviors; when it is null or
   * blank, those behaviors do nothing.
   */
  public static String homePage = "";
  /**
   * Id of the page last set by showPage, openPage or openPageById. flipByDirection does not change
   * it, and previousPage and nextPage take their position from it.
   */
  private String currentPageId;
  /**
   * Titles of the pages in the section at sectionIndex, in section order, as built by
   * buildGalleryItems.
   */
  private ArrayList galleryItems;
  private ImageButton prevButton;
  private ImageButton nextButton;
  private ImageButton galleryToggleButton;
  private ImageButton sectionButton;
  private AudioComponent audioComponent = null;
  private WellavoRelativeLayout pageLayout;
  private WindowManager windowManager;
  private View overlayView;
  private RelativeLayout overlayLayout;
  /**
   * Index of the section that holds the last page findPageIndex matched. getPageIdAt,
   * flipToPageIndex, nextPage and the gallery all read it.
   */
  private int sectionIndex = 0;
  /**
   * Cancelled at the start of every startPlay, so at most the newest timer can fire for the page
   * that is playing.
   */
  private AutoPlayTimer autoPlayTimer = null;

  /**
   * True from the moment the toggle listener begins opening the gallery until setupGallery has
   * items; toggle clicks are ignored meanwhile.
   */
  boolean galleryLoading = false;

  /**
   * Page that the next positional flip goes to. navigateToPage and flipToPageIndex set it, and
   * animatePageChange reads it.
   */
  String targetPageId = "";

  /**
   * Snapshot of the page layout taken just before a positional flip.
   */
  Bitmap pageBitmap = null;

  /**
   * Kept between calls; decodePageBitmap returns it when a decode fails.
   */
  Bitmap decodedBitmap = null;

  /**
   * Page ids from the current page's data, which flipByDirection steps through by index.
   */
  private ArrayList<String> pageIds = null;
  public Book book;
  protected ViewPage currentPage;
  /**
   * Page that showPage or an open method last made visible; the flips in flipByDirection do not
   * change it.
   */
  protected ViewPage visiblePage;
  public BookSection currentSection;
  AbstractGalley gallery;
  /**
   * Flip view for positional turns; it receives FlipFinishCallback.
   */
  AbstractPageFlipView pageFlipView;
  public WellavoActivity activity;
  /**
   * Flip view for flipByDirection turns, started with no finish callback.
   */
  private AbstractPageFlipView secondaryFlipView;

  /**
   * Hiding the gallery this way also turns auto-play off.
   */
  final void hideGallery()
  {
    this.gallery.setVisibility(View.GONE);
    this.gallery.hideIndicator();
    ScreenConfig.autoPlay = false;
  }

  /**
   * Decodes the page's snapshot from assets or from the book folder, depending on
   * AppConfig.loadFromFile.
   * On failure it returns whatever decodedBitmap already held, which may be an earlier page's
   * image or null.
   */
  private Bitmap decodePageBitmap(PageData pageData)
  {
    String snapshotPath = pageData.getSnapshotPath();
    try
    {
      BitmapFactory.Options localOptions = new BitmapFactory.Options();
      // A 16 KB scratch buffer for the decoder, allocated fresh on every call.
      localOptions.inTempStorage = new byte[16384];
      if (!AppConfig.loadFromFile)
      {
        try (InputStream localInputStream = ResourceLoader.getInstance().openAssetStream(this.activity, snapshotPath))
        {
          this.decodedBitmap = BitmapFactory.decodeStream(localInputStream, null, localOptions);
        }
        return this.decodedBitmap;
      }
      try (InputStream localInputStream = ResourceLoader.getInstance().openFileStream(snapshotPath))
      {
        this.decodedBitmap = BitmapFactory.decodeStream(localInputStream, null, localOptions);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return this.decodedBitmap;
  }

  /**
   * Returns the shared controller. Its activity, layout, flip views and book still have to be set
   * through the setters before use.
   */
  public static BookController getInstance()
  {
    if (instance == null)
      instance = new BookController();
    return instance;
  }

  /**
   * Runs the secondary flip with no finish callback; forward chooses the flip direction.
   */
  private void showPageFlip(boolean forward)
  {
    this.secondaryFlipView.startFlip(forward, null);
  }

  /**
   * Takes down the current page for flipByDirection. Components stop before the snapshot in
   * playFlipAnimation, so the image shows the page in a stopped state; after that, the components
   * are released and the view is removed.
   */
  private void replaceCurrentPage(int direction)
  {
    this.currentPage.stopComponents();
    playFlipAnimation(direction);
    this.currentPage.releaseComponents();
    getPageLayout().removeView(this.currentPage);
    this.currentPage.getRootView().invalidate();
  }

  /**
   * Hands the secondary flip view a bitmap of the whole page layout as its current image, so the
   * flip shows the outgoing page. On an exception the error is logged and the flip view keeps its
   * previous bitmap.
   */
  private void playFlipAnimation(int direction)
  {
    try
    {
      Bitmap localBitmap = this.pageLayout.captureSnapshot();
      this.secondaryFlipView.setCurrentBitmap(localBitmap);
      this.secondaryFlipView.setPageLayout(this.pageLayout);
      this.secondaryFlipView.showPage();
      return;
    }
    catch (Exception localException)
    {
      Logger.log("bookcontroller", "flipanimaiotn", localException.toString());
    }
  }

  /**
   * Goes to pageId only when some section lists it and PlaybackController allows a turn. The same
   * page is brought to front and replayed without a flip. Any other page is stored as
   * targetPageId, and SectionSyncTask is posted to the layout's queue to do the flip.
   */
  void navigateToPage(String pageId)
  {
    if ((containsPage(pageId)) && (PlaybackController.getInstance().canTurnPage()))
    {
      if (this.currentPageId.equals(pageId))
      {
        this.currentPage.bringToFront();
        startPlay();
        return;
      }
      this.targetPageId = pageId;
      getPageLayout().post(new SectionSyncTask(this));
    }
  }

  /**
   * Builds the page for pageId, attaches it and records it as current. findPageIndex(pageId) runs
   * after loadPage, so sectionIndex and the nav buttons end up on pageId's section and position
   * even when loadPage swapped in a linked page.
   */
  final void showPage(String pageId)
  {
    loadPage(pageId);
    int position = findPageIndex(pageId);
    getPageLayout().addView(this.currentPage, this.currentPage.getPageLayoutParams());
    this.pageIds = this.currentPage.getPageData().getPageIds();
    this.currentPageId = this.currentPage.getPageData().getId();
    this.visiblePage = this.currentPage;
    this.visiblePage.bringToFront();
    getPageLayout().postInvalidate();
    updateNavButtons(position);
  }

  /**
   * Replaces currentPage with a new ViewPage in the old one's context, so currentPage must already
   * be non-null. The new page is not attached to the layout here. AppConfig.useRegistry picks the
   * data source. The tablet swaps below always fetch the linked page from ActivityRegistry.
   */
  private void loadPage(String pageId)
  {
    this.currentPage = new ViewPage(this.currentPage.getContext(), null, null);
    PageData pageData;
    if (AppConfig.useRegistry)
      pageData = ActivityRegistry.getInstance().getPageData(this.currentPage.getContext(), pageId);
    else
      pageData = BookDataLoader.getInstance().loadPage(getActivity(), pageId);
    String linkPageId = pageData.getLinkPageId();
    if (ScreenConfig.tabletLayout)
    {
      // A page meant for the other orientation is swapped for its linked page.
      if ((!ScreenConfig.landscape) && (pageData.getOrientation().equals(ViewPage.LANDSCAPE)) && (!StringUtil.isEmpty(linkPageId)))
      {
        // Moves sectionIndex and currentSection to the linked page's section; the returned
        // position is not used.
        findPageIndex(linkPageId);
        pageData = ActivityRegistry.getInstance().getPageData(this.activity, linkPageId);
      }
      // The mirror of the check above for a landscape screen. ScreenConfig.landscape does not
      // change during the call, so at most one of the two swaps happens.
      if ((ScreenConfig.landscape) && (pageData.getOrientation().equals(ViewPage.PORTRAIT)) && (!StringUtil.isEmpty(linkPageId)))
      {
        findPageIndex(linkPageId);
        pageData = ActivityRegistry.getInstance().getPageData(this.activity, linkPageId);
      }
    }
    this.currentPage.setPageData(pageData);
  }

  // Returns the page's position within its section and makes that section current; -1 if not found.
  final int findPageIndex(String pageId)
  {
    // Labeled search: breaking out of it leaves section and position on the match. For sections
    // [[a,b],[c,d,e]] and pageId d, section is 1 and position is 1.
    int section = 0;
    int position;
    try
    {
      search: while (true)
      {
        if (section >= getBook().getSections().size())
          return -1;
        for (position = 0; position < getBook().getSections().get(section).getPageIds().size(); position++)
        {
          if (getBook().getSections().get(section).getPageIds().get(position).equals(pageId))
            break search;
        }
        section++;
      }
    }
    catch (Exception localException)
    {
      // A null book or section list ends up here, and the result is -1 with the section state
      // unchanged.
      Logger.log(getClass().toString(), "getSectionPagePosition", localException.toString());
      return -1;
    }
    try
    {
      // sectionIndex and currentSection change only when a match was found.
      if (this.sectionIndex != section)
        this.sectionIndex = section;
      this.currentSection = getBook().getSections().get(section);
    }
    catch (Exception localException)
    {
      Logger.log(getClass().toString(), "getSectionPagePosition", localException.toString());
    }
    return position;
  }

  /**
   * The first call builds a looping AudioComponent from the book's backgroundMusic path, loads it
   * and starts it with refresh. Later calls only refresh the existing component, including one set
   * through setAudioComponent.
   */
  private void playBackgroundMusic()
  {
    if (this.audioComponent == null)
    {
      ComponentData localComponentData = new ComponentData();
      localComponentData.setSourcePath(this.book.getBookInfo().backgroundMusic);
      localComponentData.loop = true;
      this.audioComponent = new AudioComponent(getActivity(), localComponentData);
      this.audioComponent.setBackgroundColor(Color.TRANSPARENT);
      this.audioComponent.load();
      this.audioComponent.setData(localComponentData);
      this.audioComponent.refresh();
      // Marks in AppConfig that background audio has started.
      AppConfig.audioStarted = true;
      return;
    }
    this.audioComponent.refresh();
  }

  /**
   * Prepares a positional flip. The layout snapshot becomes the flip's current image, and then the
   * old page is stopped, released and detached. A target with a snapshot gives only its decoded
   * bitmap as the next image, and its page is not built here. A target without one puts the flip
   * in layout-only mode over the live page that showPage attaches. The target's data always come
   * from ActivityRegistry.
   */
  private void animatePageChange()
  {
    PageData localPageData;
    this.pageBitmap = this.pageLayout.captureSnapshot();
    this.pageFlipView.setCurrentBitmap(this.pageBitmap);
    this.pageFlipView.setPageLayout(this.pageLayout);
    this.pageFlipView.showPage();
    this.currentPage.stopComponents();
    this.currentPage.releaseComponents();
    getPageLayout().removeView(this.currentPage);
    this.currentPage.getRootView().invalidate();
    localPageData = ActivityRegistry.getInstance().getPageData(this.activity, this.targetPageId);
    if (localPageData.hasSnapshot())
    {
      this.pageFlipView.setLayoutOnly(false);
      Bitmap localBitmap = decodePageBitmap(localPageData);
      this.pageFlipView.setNextBitmap(localBitmap);
      return;
    }
    this.pageFlipView.setLayoutOnly(true);
    showPage(this.targetPageId);
  }

  /**
   * Steps back one entry in pageIds using the secondary flip view. It acts only when the displayed
   * page differs from currentPageId. For example, with pageIds [p1,p2,p3], currentPageId p1 and p3
   * displayed, position 2 loads p2 and the nav buttons get position 1.
   */
  private void flipToPreviousPage()
  {
    if (!this.currentPageId.equals(this.currentPage.getPageData().getId()))
    {
      int position = this.pageIds.indexOf(this.currentPage.getPageData().getId());
      // At position 0 it reloads currentPageId instead of indexing below 0.
      String previousPageId = position == 0 ? this.currentPageId : this.pageIds.get(position - 1);
      if (PlaybackController.getInstance().canTurnPage())
      {
        replaceCurrentPage(-1);
        loadPage(previousPageId);
        getPageLayout().addView(this.currentPage, this.currentPage.getPageLayoutParams());
        showPageFlip(false);
        updateNavButtons(position - 1);
      }
    }
  }

  /**
   * Steps forward one entry in pageIds using the secondary flip view and does nothing on the last
   * entry. With three ids and position 1, it loads pageIds[2]. currentPageId is not updated.
   */
  private void flipToNextPage()
  {
    int position = this.pageIds.indexOf(this.currentPage.getPageData().getId());
    if ((position != -1 + this.pageIds.size()) && (PlaybackController.getInstance().canTurnPage()))
    {
      replaceCurrentPage(1);
      loadPage(this.pageIds.get(position + 1));
      getPageLayout().addView(this.currentPage, this.currentPage.getPageLayoutParams());
      showPageFlip(true);
      // position + 1 is the position of the page just loaded.
      updateNavButtons(position + 1);
    }
  }

  /**
   * position is the page's position in the current section. 0 hides the back button and the last
   * position hides the forward button. INVISIBLE keeps their layout space, and GONE drops
   * it.
   */
  public void updateNavButtons(int position)
  {
    // The overlay, section and gallery buttons are raised above the newly added page before their
    // visibility is set.
    if ((AppConfig.adEnabled) && (this.overlayView != null))
      this.overlayView.bringToFront();
    if (this.sectionButton != null)
      this.sectionButton.bringToFront();
    if (this.galleryToggleButton != null)
      this.galleryToggleButton.bringToFront();
    try
    {
      if (this.currentPage.getPageData().isNavigationEnabled())
      {
        if (this.prevButton != null)
        {
          if (position == 0)
          {
            this.prevButton.setVisibility(View.INVISIBLE);
          }
          else
          {
            this.prevButton.setVisibility(View.VISIBLE);
            this.prevButton.bringToFront();
          }
        }
        if (this.nextButton != null)
        {
          // The last position is measured against currentSection, so findPageIndex must have set
          // the section first. A section of 4 pages has last position 3.
          if (position == -1 + this.currentSection.pageIds.size())
          {
            this.nextButton.setVisibility(View.INVISIBLE);
          }
          else
          {
            this.nextButton.setVisibility(View.VISIBLE);
            this.nextButton.bringToFront();
          }
        }
        if (this.sectionButton != null)
          this.sectionButton.setVisibility(View.VISIBLE);
        if (this.galleryToggleButton != null)
          this.galleryToggleButton.setVisibility(View.VISIBLE);
      }
      else
      {
        this.prevButton.setVisibility(View.GONE);
        this.nextButton.setVisibility(View.GONE);
        if (this.sectionButton != null)
          this.sectionButton.setVisibility(View.GONE);
        if (this.galleryToggleButton != null)
          this.galleryToggleButton.setVisibility(View.GONE);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Flips from position fromPosition to toPosition in the section at sectionIndex. The flip runs
   * forward when fromPosition < toPosition, so -1 as the source always flips forward. Nothing happens
   * until a page with data is showing.
   */
  public void flipToPageIndex(int fromPosition, int toPosition)
  {
    if ((this.currentPage == null) || (this.currentPage.getPageData() == null))
      return;
    // toPosition must be a valid position in that section, or get throws.
    this.targetPageId = getBook().getSections().get(this.sectionIndex).pageIds.get(toPosition);
    // Stops and removes the old page and prepares the target before the flip starts;
    // FlipFinishCallback is handed to the flip for when it ends.
    animatePageChange();
    this.pageFlipView.startFlip(fromPosition < toPosition, new FlipFinishCallback(this));
  }

  public void setOverlayView(View overlayView)
  {
    this.overlayView = overlayView;
  }

  public void setWindowManager(WindowManager windowManager)
  {
    this.windowManager = windowManager;
  }

  /**
   * The gallery and section buttons are always replaced, even by null, while a null prev or next
   * argument keeps the earlier button. The section button opens the first section, and the gallery
   * button toggles the gallery.
   */
  public void setNavButtons(ImageButton prevButton, ImageButton nextButton, ImageButton galleryToggleButton, ImageButton sectionButton)
  {
    this.galleryToggleButton = galleryToggleButton;
    this.sectionButton = sectionButton;
    if (prevButton != null)
      this.prevButton = prevButton;
    if (nextButton != null)
      this.nextButton = nextButton;
    if (this.sectionButton != null)
      this.sectionButton.setOnClickListener(new NextSectionClickListener(this));
    if (this.galleryToggleButton != null)
      this.galleryToggleButton.setOnClickListener(new GalleryToggleListener(this));
  }

  /**
   * The layout must be a WellavoRelativeLayout, or the cast throws.
   */
  public void setPageLayout(RelativeLayout pageLayout)
  {
    // Kept as a WellavoRelativeLayout because captureSnapshot is called on it during flips.
    this.pageLayout = ((WellavoRelativeLayout)pageLayout);
  }

  public void setActivity(WellavoActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Dispatches on behavior.functionName with String.matches. These names contain no regex
   * metacharacters, so each test is an exact comparison. Page, auto-play and music actions need no
   * component. The other actions act on a component of the current page. Any exception is logged.
   */
  public void runBehavior(BehaviorData behavior)
  {
    try
    {
      if (behavior.functionName.matches("FUNCTION_GOTO_PAGE"))
      {
        navigateToPage(behavior.functionValue);
      }
      else if ((!behavior.functionName.matches("FUNCTION_GOTO_LASETPAGE")) && (!behavior.functionName.matches("FUNCTION_BACK_LASTPAGE")))
      {
        if (behavior.functionName.matches("FUNCTION_DISABLE_AUTO_PLAY_BOOK"))
        {
          ScreenConfig.autoPlay = false;
        }
        else if (behavior.functionName.matches("FUNCTION_AUTO_PLAY_BOOK"))
        {
          ScreenConfig.autoPlay = true;
        }
        else if (behavior.functionName.matches("FUNCTION_PAGE_CHANGE"))
        {
          scheduleShowPage(behavior.functionValue);
        }
        else if (behavior.functionName.matches("FUNCTION_PLAY_BACKGROUND_MUSIC"))
        {
          getInstance().playBackgroundMusic();
        }
        else if (behavior.functionName.matches("FUNCTION_STOP_BACKGROUND_MUSIC"))
        {
          // Stop and pause both only pause the background audio; if no audio component exists, the
          // call throws and the error is logged.
          getInstance().getAudioComponent().pause();
        }
        else if (behavior.functionName.matches("FUNCTION_PAUSE_BACKGROUND_MUSIC"))
        {
          getInstance().getAudioComponent().pause();
        }
        else
        {
          ViewComponent component = this.currentPage.findComponent(behavior.componentId);
          if (component == null)
          {
            // The fallback id is written back into the behavior, so later runs of the same
            // behavior look it up directly.
            behavior.componentId = behavior.alternateComponentId;
            component = this.currentPage.findComponent(behavior.componentId);
          }
          if (component != null)
          {
            // These are independent if statements, but a single functionName can match only one of
            // them.
            if (behavior.functionName.matches("FUNCTION_PLAY_ANIMATION"))
              component.start2();
            if (behavior.functionName.matches("FUNCTION_STOP_ANIMATION"))
              component.finish();
            if (behavior.functionName.matches("FUNCTION_PLAY_VIDEO_AUDIO"))
              component.refresh();
            if (behavior.functionName.matches("FUNCTION_HIDE"))
              component.hide();
            if (behavior.functionName.matches("FUNCTION_STOP_VIDEO_AUDIO"))
              component.recycle();
            if (behavior.functionName.matches("FUNCTION_PAUSE_VIDEO_AUDIO"))
              component.pause();
            if (behavior.functionName.matches("FUNCTION_SHOW"))
              component.show2();
            if (behavior.functionName.matches("FUNCTION_RESUME_VIDEO_AUDIO"))
              component.resume();
            // Size changes apply only to scroll-text components; other components ignore them.
            if ((behavior.functionName.matches("FUNCTION_CHANGE_SIZE")) && (ScrollTextViewComponent.class.isInstance(component)))
              ((ScrollTextViewComponent)component).changeSize(behavior.functionValue);
            if (behavior.functionName.matches("FUNCTION_GOTO_URL"))
            {
              try
              {
                if (behavior.functionValue.startsWith("pdffile://"))
                {
                  MediaManager.getInstance().stopAll();
                  String pdfPath = behavior.functionValue.substring(10, behavior.functionValue.length());
                  ResourceLoader.getInstance().prepareFile(this.currentPage.getContext(), pdfPath);
                  Uri localUri = Uri.fromFile(ResourceLoader.getInstance().getFile(this.currentPage.getContext(), pdfPath));
                  Intent pdfIntent = new Intent("android.intent.action.VIEW", localUri);
                  pdfIntent.setClass(this.currentPage.getContext(), MuPDFActivity.class);
                  this.currentPage.getContext().startActivity(pdfIntent);
                }
                else if (!behavior.functionValue.startsWith("video://"))
                {
                  String url = behavior.functionValue;
                  Intent urlIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                  this.currentPage.getContext().startActivity(urlIntent);
                }
              }
              catch (Exception localException)
              {
                localException.printStackTrace();
                Logger.log("ViewPage", "go to URL", localException.toString());
              }
            }
          }
        }
      }
      else if ((homePage != null) && (homePage.trim().length() != 0))
      {
        scheduleShowPage(homePage);
      }
    }
    catch (Exception localException)
    {
      Logger.log("BookController", "runBehavior", localException.toString());
    }
  }

  public void setBook(Book book)
  {
    this.book = book;
  }

  /**
   * Gives viewPage the data of the book's home page from BookDataLoader, without attaching or
   * playing the page.
   */
  public void fillPage(ViewPage viewPage)
  {
	  BookDataLoader loader = BookDataLoader.getInstance();
	  PageData data = loader.loadPage(viewPage.getContext(), book.getHomePageId());
      viewPage.setPageData(data);
  }

  /**
   * Attaches a page the caller has already built and starts it. findPageIndex only sets the
   * section, and the nav buttons get position 0 whatever the page's real position is. Background
   * music starts when the book names a file. currentPageId and pageIds are set only after playback
   * has started.
   */
  public void openPage(ViewPage page, PageData pageData)
  {
    this.currentPage = page;
    this.currentPage.setPageData(pageData);
    String pageId = pageData.getId();
    findPageIndex(pageId);
    getPageLayout().addView(this.currentPage, this.currentPage.getPageLayoutParams());
    startPlay();
    updateNavButtons(0);
    if ((this.book.getBookInfo().backgroundMusic != null) && (this.book.getBookInfo().backgroundMusic.length() > 0))
      playBackgroundMusic();
    this.pageIds = this.currentPage.getPageData().getPageIds();
    this.currentPageId = this.currentPage.getPageData().getId();
    this.visiblePage = this.currentPage;
  }

  /**
   * Works like openPage, except that loadPage replaces page with a new ViewPage in page's context
   * when the book has sections. With null sections, findPageIndex returns -1 and page is attached
   * as it is.
   */
  public void openPageById(ViewPage page, String pageId)
  {
    this.currentPage = page;
    int position = findPageIndex(pageId);
    if (this.book.getSections() != null)
      loadPage(pageId);
    getPageLayout().addView(this.currentPage, this.currentPage.getPageLayoutParams());
    startPlay();
    updateNavButtons(position);
    if ((this.book.getBookInfo().backgroundMusic != null) && (this.book.getBookInfo().backgroundMusic.length() > 0))
      playBackgroundMusic();
    this.pageIds = this.currentPage.getPageData().getPageIds();
    this.currentPageId = this.currentPage.getPageData().getId();
    this.visiblePage = this.currentPage;
  }

  public void setAudioComponent(AudioComponent audioComponent)
  {
    this.audioComponent = audioComponent;
  }

  public void setGallery(AbstractGalley gallery)
  {
    this.gallery = gallery;
  }

  public void setPageFlipView(AbstractPageFlipView pageFlipView)
  {
    this.pageFlipView = pageFlipView;
  }

  /**
   * Posts a PageLoadTask for pageId to the layout's UI-thread queue, so the switch happens later
   * and without a flip animation. Ids that no section lists are ignored.
   */
  public void scheduleShowPage(String pageId)
  {
    if (containsPage(pageId))
      getPageLayout().post(new PageLoadTask(this, pageId));
  }

  /**
   * Runs every behavior of the component whose eventName equals the one given. A behavior whose
   * target is not on the page is redirected to this component, and that change stays in the
   * behavior. Always returns false.
   */
  public boolean runContainerBehavior(ComponentData componentData, String eventName)
  {
    try
    {
      if ((componentData.behaviors != null) && (componentData.behaviors.size() != 0))
      {
        for (BehaviorData behavior : componentData.behaviors)
        {
          // eventName.equals tolerates a null behavior.eventName; a null eventName argument
          // throws, and the error is logged.
          if (eventName.equals(behavior.eventName))
          {
            if (this.currentPage.findComponent(behavior.componentId) == null)
              behavior.componentId = componentData.componentId;
            runBehavior(behavior);
          }
        }
        return false;
      }
    }
    catch (Exception localException)
    {
      Logger.log("Container", "runBehavior", localException.toString());
    }
    return false;
  }

  /**
   * Always goes through BookDataLoader, whereas loadPage may use ActivityRegistry.
   */
  public PageData getPageData(String pageId)
  {
    return BookDataLoader.getInstance().loadPage(getActivity(), pageId);
  }

  /**
   * Starts background music, then schedules the first page of the first section. Both lists must
   * have at least one entry, because get(0) throws on an empty list.
   */
  public void startBook()
  {
    if ((this.book.getBookInfo().backgroundMusic != null) && (this.book.getBookInfo().backgroundMusic.length() > 0))
      playBackgroundMusic();
    if (this.book.getSections() != null)
    {
      this.currentSection = this.book.getSections().get(0);
      if (this.currentSection.pageIds != null)
      {
        String firstPageId = this.currentSection.getPageIds().get(0);
        scheduleShowPage(firstPageId);
      }
    }
  }

  /**
   * -1 goes back, and any other value goes forward. The call is ignored when the current page
   * disables navigation or PlaybackController blocks turning.
   */
  public void turnPage(int direction)
  {
    if ((this.currentPage.getPageData().isNavigationEnabled()) && (PlaybackController.getInstance().canTurnPage()))
    {
      if (direction == -1)
        previousPage();
      else
        nextPage();
    }
  }

  public void setOverlayLayout(RelativeLayout overlayLayout)
  {
    this.overlayLayout = overlayLayout;
  }

  /**
   * Attaches and plays page without removing the previous view, and without updating
   * currentPageId, pageIds or the nav buttons.
   */
  public void replacePage(ViewPage page)
  {
    this.currentPage = page;
    getPageLayout().addView(this.currentPage, this.currentPage.getPageLayoutParams());
    page.prepareComponents();
    page.playComponents();
  }

  public void setSecondaryFlipView(AbstractPageFlipView secondaryFlipView)
  {
    this.secondaryFlipView = secondaryFlipView;
  }

  /**
   * Creates and starts a new AutoPlayTimer on each call while auto-play is on. An earlier timer is
   * cancelled by startPlay.
   */
  public void startAutoPlay()
  {
    if (ScreenConfig.autoPlay)
    {
      this.autoPlayTimer = new AutoPlayTimer(this, 2000L, 1000L);
      this.autoPlayTimer.start();
      return;
    }
  }

  /**
   * A negative direction steps back; zero or a positive direction steps forward. It needs pageIds
   * from a page that has already been opened.
   */
  public void flipByDirection(int direction)
  {
    if ((this.pageIds == null) || (this.pageIds.size() <= 0))
      return;
    if (direction < 0)
    {
      flipToPreviousPage();
      return;
    }
    flipToNextPage();
  }

  public void setCurrentPage(ViewPage page)
  {
    this.currentPage = page;
  }

  /**
   * Linear search over every section. A null book or section list is logged and counts as absent.
   */
  public boolean containsPage(String pageId)
  {
    try
    {
      for (int i = 0; i < getBook().getSections().size(); i++)
      {
        for (int j = 0; j < getBook().getSections().get(i).getPageIds().size(); j++)
        {
          if (getBook().getSections().get(i).getPageIds().get(j).equals(pageId))
            return true;
        }
      }
      return false;
    }
    catch (Exception e)
    {
      Logger.log(getClass().toString(), "getSectionPagePosition", e.toString());
    }
    return false;
  }

  /**
   * Returns the position within the section of the first match, not a count across sections: for
   * [[a,b],[c,d]] and d it returns 1. Unlike findPageIndex, it leaves sectionIndex alone.
   */
  public int indexOfPageInBook(String pageId)
  {
    try
    {
      for (int i = 0; i < getBook().getSections().size(); i++)
      {
        for (int k = 0; k < getBook().getSections().get(i).getPageIds().size(); k++)
        {
          if (getBook().getSections().get(i).getPageIds().get(k).equals(pageId))
            return k;
        }
      }
    }
    catch (Exception e)
    {
      Logger.log(getClass().toString(), "getSectionPagePosition", e.toString());
    }
    return -1;
  }

  /**
   * position counts within the section at sectionIndex; gallery item positions are passed in here.
   */
  public String getPageIdAt(int position)
  {
    return getBook().getSections().get(this.sectionIndex).getPageIds().get(position);
  }

  public boolean canAutoPlay()
  {
    // True only when no orientation change is flagged and the current page has a non-empty link
    // page id.
    return (!PlaybackController.getInstance().orientationChanged) && (this.currentPage.getPageData().getLinkPageId() != null) && (!this.currentPage.getPageData().getLinkPageId().equals(""));
  }

  /**
   * Title of the first entry in the book's page list whose id is pageId, or an empty string when
   * none matches.
   */
  public String getTocTitle(String pageId)
  {
    for (PageSize localPageSize : this.book.getPages())
    {
      if (localPageSize.pageId.equals(pageId))
        return localPageSize.title;
    }
    return "";
  }

  /**
   * Position 0 reports a boundary to PlaybackController instead of flipping. At position 3 the
   * call flips from 3 to 2, which runs backward.
   */
  public void previousPage()
  {
    int position = findPageIndex(this.currentPageId);
    if (position == 0)
      PlaybackController.getInstance().onBoundaryReached();
    else
      flipToPageIndex(position, position - 1);
  }

  /**
   * With 5 pages in the section, position 4 reports the boundary and position 2 flips forward to
   * 3.
   */
  public void nextPage()
  {
    int position = findPageIndex(this.currentPageId);
    if (position == -1 + getBook().getSections().get(this.sectionIndex).pageIds.size())
      PlaybackController.getInstance().onBoundaryReached();
    else
      flipToPageIndex(position, position + 1);
  }

  /**
   * A centred vertical column of black text and a progress bar. The text
   * starts empty, and the progress bar is 100 by 100 px.
   */
  public LinearLayout createLoadingView()
  {
    LinearLayout localLinearLayout = new LinearLayout(this.activity);
    localLinearLayout.setGravity(Gravity.CENTER);
    localLinearLayout.setOrientation(LinearLayout.VERTICAL);
    ProgressBar localProgressBar = new ProgressBar(this.activity);
    localProgressBar.setMax(100);
    TextView localTextView = new TextView(this.activity);
    localTextView.setTextColor(Color.BLACK);
    localLinearLayout.addView(localTextView);
    localLinearLayout.addView(localProgressBar, new LinearLayout.LayoutParams(100, 100));
    return localLinearLayout;
  }

  /**
   * Uses the book's startPageId, or else the first page of currentSection. On tablets, a page
   * whose orientation differs from the screen's and has no link forces the activity into the
   * page's orientation, rebuilds the layout and sets orientationChanged, which makes canAutoPlay
   * false. On a portrait screen, a landscape page with a link is replaced by that link here. On a
   * landscape screen, a portrait page with a link is kept, and loadPage swaps it later.
   */
  public void openCurrentSection()
  {
    String pageId;
    if (StringUtil.isEmpty(this.book.getBookInfo().startPageId))
      pageId = this.currentSection.getPageIds().get(0);
    else
      pageId = this.book.getBookInfo().startPageId;
    if (ScreenConfig.tabletLayout)
    {
      PageData localPageData = getPageData(pageId);
      if ((ScreenConfig.landscape) && (localPageData.getOrientation().equals(ViewPage.PORTRAIT)) && (localPageData.getLinkPageId().equals("")))
      {
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.activity.resetLayout();
        this.activity.rebuildLayout();
        // Set here so checks made later in this flow already see the requested orientation.
        ScreenConfig.landscape = false;
        PlaybackController.getInstance().orientationChanged = true;
      }
      else if ((!ScreenConfig.landscape) && (localPageData.getOrientation().equals(ViewPage.LANDSCAPE)))
      {
        if (localPageData.getLinkPageId().equals(""))
        {
          this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          this.activity.resetLayout();
          this.activity.rebuildLayout();
          ScreenConfig.landscape = true;
          PlaybackController.getInstance().orientationChanged = true;
        }
        else
        {
          pageId = localPageData.getLinkPageId();
        }
      }
    }
    scheduleShowPage(pageId);
  }

  /**
   * Prepares and plays the current page's components. Auto-play starts only when childAnimCount is
   * 0. A turn the previous page had pending is dropped. Errors are printed and swallowed.
   */
  public void startPlay()
  {
    Log.d("BookController.startPlay", "start play page");
    if (this.autoPlayTimer != null)
      this.autoPlayTimer.cancel();
    try
    {
      this.currentPage.invalidate();
      this.currentPage.prepareComponents();
      this.currentPage.playComponents();
      PlaybackController.getInstance().onPageStarted();
      if ((ScreenConfig.autoPlay == true) && (this.currentPage.childAnimCount == 0))
        startAutoPlay();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Refreshes the current page's components and schedules a redraw of its whole view tree.
   */
  public void redrawPage()
  {
    this.currentPage.invalidate();
    this.currentPage.refreshComponents();
    this.currentPage.getRootView().postInvalidate();
  }

  /**
   * Rebuilds the item titles only when the gallery's current page differs from sectionIndex. It
   * then wires the listeners, selects the current page and updates the indicator. Selection uses
   * indexOfPageInBook, a position within the section, which matches the item positions.
   * galleryLoading is cleared only once items exist; errors are logged.
   */
  public void setupGallery()
  {
    try
    {
      if ((this.gallery != null) && (this.gallery.getCurrentPage() != this.sectionIndex))
      {
        this.galleryItems = buildGalleryItems();
        this.gallery.setItems(this.galleryItems);
      }
      if (this.galleryItems != null)
      {
        this.gallery.setClickable(true);
        this.gallery.setPageCount(this.galleryItems.size());
        this.gallery.setOnItemClickListener(new GalleryItemClickListener(this));
        this.gallery.setSelection(getInstance().indexOfPageInBook(this.currentPageId), true);
        this.gallery.setOnItemSelectedListener(new GallerySelectionListener(this));
        this.gallery.updateIndicatorText();
        this.gallery.invalidate();
        this.galleryLoading = false;
      }
    }
    catch (Exception localException)
    {
      Logger.log("BookController", "setGarllary", localException.toString());
    }
  }

  /**
   * One title per page id in the section at sectionIndex, in order. Pages missing from the book's
   * page list get an empty title. The list is also stored in galleryItems.
   */
  public ArrayList buildGalleryItems()
  {
    this.galleryItems = new ArrayList();
    for (String pageId : getBook().getSections().get(this.sectionIndex).getPageIds())
      this.galleryItems.add(getTocTitle(pageId));
    return this.galleryItems;
  }

  public Book getBook()
  {
    return this.book;
  }

  public View getFlipView()
  {
    return this.pageFlipView;
  }

  public ViewPage getCurrentPage()
  {
    return this.currentPage;
  }

  public AudioComponent getAudioComponent()
  {
    return this.audioComponent;
  }

  public WindowManager getWindowManager()
  {
    return this.windowManager;
  }

  public RelativeLayout getPageLayout()
  {
    return this.pageLayout;
  }

  public View getOverlayView()
  {
    return this.overlayView;
  }

  public RelativeLayout getOverlayLayout()
  {
    return this.overlayLayout;
  }

  public AbstractPageFlipView getSecondaryFlipView()
  {
    return this.secondaryFlipView;
  }

  public WellavoActivity getActivity()
  {
    return this.activity;
  }
  
}
