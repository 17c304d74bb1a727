/*
 * The reader's single activity. onCreate fixes the window and orientation, attaches itself to
 * BookController and hands over to a start scheduler. startLoading then shows a loading dialog and
 * unpacks the book in the background, and onDataLoaded builds the views and opens the home page.
 * buildLayout stacks the page layout and the hidden flip views in one frame and keeps the
 * thumbnail gallery in a window of its own. On a turn, resetLayout must run before rebuildLayout,
 * which rebuilds the views against the swapped screen size.
 */
package com.wellavo.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.nd.diandong.AdView;
import com.wellavo.android.attribute.model.Book;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.controller.ActivityRegistry;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.controller.TouchDispatcher;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.view.gallary.GalleyFactory;
import com.wellavo.android.view.gallary.base.AbstractGalley;
import com.wellavo.android.view.layout.WellavoRelativeLayout;
import com.wellavo.android.view.pageflip.AbstractPageFlipView;
import com.wellavo.android.view.pageflip.PageFlipVerticleView;
import com.wellavo.android.view.pageflip.PageFlipView;
import com.wellavo.android.view.pageflip.PageWidget;
import com.wellavo.android.view.pageflip.TurnPageFlipView;
import com.wellavo.android.view.subpage.ViewPage;

/**
 * The reader. It waits out the book's start delay (StartScheduler, OrientationTimer), makes sure
 * the book is on disk (UnzipTask), then builds the views that BookController runs the book in
 * and opens the book's start page.
 */
public class WellavoActivity extends Activity {
	ImageButton prevButton;
	ImageButton nextButton;
	ImageButton galleryButton;
	ImageButton sectionButton;
	Dialog loadingDialog;
	/** The book, whose settings give the start delay. */
	Book book;
	/** Shows the incoming page's snapshot during a slide flip. */
	public View nextPageView;
	private FrameLayout rootLayout;
	AbstractGalley gallery;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartScheduler scheduler = new StartScheduler(this);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ScreenConfig.landscape picks the start orientation; later turns go through resetLayout
		// and rebuildLayout.
		setRequestedOrientation(ScreenConfig.landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		BookController.getInstance().setActivity(this);
		book = BookController.getInstance().getBook();
		rootLayout = new FrameLayout(this);
		setContentView(rootLayout);
		ActivityRegistry.getInstance().register(this);
		scheduler.startDelayed();
	}

	void startLoading() {
		loadingDialog = new Dialog(this);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(BookController.getInstance().createLoadingView());
		loadingDialog.show();
		// The dialog is up before the task starts, so it covers the whole load.
		new UnzipTask(this).execute();
	}

	/**
	 * Runs in the background: the shipped book is copied out of the assets, if not yet done.
	 */
	void unzipData() {
		// When the book is read from a file, nothing is copied here.
		if (!AppConfig.loadFromFile) {
			ResourceLoader.getInstance().getFile(this, "book.xml");
		}
	}

	void onDataLoaded() {
		// The layouts and flip views must be handed to the controller before it opens a page.
		buildLayout();
		BookController.getInstance().openPageById(new ViewPage(this), book.getHomePageId());
	}

	/**
	 * The page layout with the navigation buttons, and above it the flip views, in a screen-sized
	 * frame; the thumbnail gallery in a window of its own, which slides in. All are handed to
	 * BookController.
	 */
	private void buildLayout() {
		BookController controller = BookController.getInstance();
		WellavoRelativeLayout pageLayout = new WellavoRelativeLayout(this);
		// Children of the frame draw in order of addition: the page layout at the bottom, then the
		// snapshot view, then the two flip views on top; all but the page layout start GONE.
		rootLayout.addView(pageLayout, fill());
		controller.setPageLayout(pageLayout);
		controller.setOverlayLayout(pageLayout);
		if (AppConfig.adEnabled) {
			AdView banner = new AdView(this, AppConfig.adAppsec);
			RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			pageLayout.addView(banner, bannerParams);
			controller.setOverlayView(banner);
		}
		// The page layout receives the gestures this detector recognizes.
		TouchDispatcher.getInstance().setGestureDetector(new GestureDetector(this, pageLayout));

		nextPageView = new View(this);
		nextPageView.setVisibility(View.GONE);
		rootLayout.addView(nextPageView, fill());
		// flipMode 0 gives PageWidget, 2 gives TurnPageFlipView, and any other value gives
		// PageFlipView.
		AbstractPageFlipView flipView = ScreenConfig.flipMode == 0 ? new PageWidget(this)
				: ScreenConfig.flipMode == 2 ? new TurnPageFlipView(this) : new PageFlipView(this);
		flipView.setVisibility(View.GONE);
		rootLayout.addView(flipView, fill());
		controller.setPageFlipView(flipView);
		PageFlipVerticleView verticalFlipView = new PageFlipVerticleView(this);
		verticalFlipView.setVisibility(View.GONE);
		rootLayout.addView(verticalFlipView, fill());
		controller.setSecondaryFlipView(verticalFlipView);

		prevButton = addButton(pageLayout, R.drawable.left, RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.CENTER_VERTICAL);
		// Each listener gets the button's own background and a fresh gray drawable for the pressed
		// state, so no drawable is shared between buttons.
		prevButton.setOnTouchListener(new ChannelDownListener(this, prevButton.getBackground(), pressed()));
		nextButton = addButton(pageLayout, R.drawable.right, RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.CENTER_VERTICAL);
		nextButton.setOnTouchListener(new ChannelUpListener(this, nextButton.getBackground(), pressed()));
		galleryButton = addButton(pageLayout, R.drawable.btngarally, RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.ALIGN_PARENT_BOTTOM);
		galleryButton.setOnTouchListener(new ButtonPressListener(this, galleryButton.getBackground(), pressed()));
		sectionButton = addButton(pageLayout, R.drawable.home, RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.ALIGN_PARENT_BOTTOM);
		sectionButton.setOnTouchListener(new SecondButtonPressListener(this, sectionButton.getBackground(), pressed()));
		controller.setNavButtons(prevButton, nextButton, galleryButton, sectionButton);

		// a strip of a quarter of the screen, its thumbnails in the proportions of the book's pages
		ScreenConfig.galleyHeight = ScreenConfig.screenHeight / 4;
		// Example: a screenHeight of 800 gives a strip 200 high; with 600 × 800 samples each item
		// is 200 × 600 / 800 = 150 wide.
		ScreenConfig.galleyItemWidth = ScreenConfig.galleyHeight * ScreenConfig.sampleWidth
				/ ScreenConfig.sampleHeight;
		// The gallery's window is outside rootLayout, which resetLayout clears, so it is added
		// once and only resized afterwards.
		if (gallery == null) {
			gallery = GalleyFactory.createGalley(this);
			gallery.setVisibility(View.GONE);
			getWindowManager().addView(gallery, gallery.createWindowParams());
		} else {
			// turned: the same window, sized for the new orientation
			getWindowManager().updateViewLayout(gallery, gallery.createWindowParams());
		}
		gallery.initView();
		controller.setGallery(gallery);
		controller.setWindowManager(getWindowManager());
	}

	/**
	 * rule1 and rule2 are RelativeLayout verbs that take no anchor, such as ALIGN_PARENT_LEFT with
	 * CENTER_VERTICAL.
	 */
	private ImageButton addButton(RelativeLayout layout, int drawable, int rule1, int rule2) {
		ImageButton button = new ImageButton(this);
		button.setBackgroundResource(drawable);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(rule1);
		params.addRule(rule2);
		layout.addView(button, params);
		return button;
	}

	private static ColorDrawable pressed() {
		return new ColorDrawable(Color.GRAY);
	}

	private static FrameLayout.LayoutParams fill() {
		// A fresh params object for each child, since a view keeps the params it is given.
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Touches that no view took, on the page's empty area, go to the page gestures.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		TouchDispatcher.getInstance().handleTouch(event);
		// Always true: every touch counts as handled.
		return true;
	}

	public void hideMenu() {
		closeOptionsMenu();
	}

	public void hideNavigation() {
		// Android shows the navigation bar again on the next touch, so this lasts until then.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	/**
	 * Takes the views down before the activity turns to the other orientation.
	 */
	public void resetLayout() {
		// The page's components stop before they are released, and both happen before their views
		// leave the frame.
		BookController.getInstance().getCurrentPage().stopComponents();
		BookController.getInstance().getCurrentPage().releaseComponents();
		rootLayout.removeAllViews();
	}

	/**
	 * Builds the views again for the orientation just requested, which is not on the screen yet.
	 */
	public void rebuildLayout() {
		boolean landscape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		int shortEdge = Math.min(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		int longEdge = Math.max(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		// Example: 800 × 1280 becomes 1280 × 800 when landscape is requested, and stays 800 × 1280
		// for portrait.
		ScreenConfig.screenWidth = landscape ? longEdge : shortEdge;
		ScreenConfig.screenHeight = landscape ? shortEdge : longEdge;
		buildLayout();
	}

	@Override
	protected void onDestroy() {
		if (gallery != null) {
			// A view added through the WindowManager outlives the activity unless it is removed
			// here.
			getWindowManager().removeView(gallery);
		}
		super.onDestroy();
	}
}
