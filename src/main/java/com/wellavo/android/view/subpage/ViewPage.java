/*
 * Lays out and plays one page of a book. setPageData computes the shared screen scale and builds
 * components from the page model, holding deferred ones aside until prepareComponents.
 * playComponents then either steps through the model's sequence, driven by taps in
 * dispatchTouchEvent and by the SequenceTimer in auto-play, or starts each child and counts the
 * animations it expects. Children report back through onAction; once every counted animation has
 * finished in auto-play, a PageTimeoutTimer turns the page. The pause, stop and release calls undo
 * this state, and viewState carries the paused flag that prepareComponents reads.
 */
package com.wellavo.android.view.subpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.wellavo.android.attribute.model.AnimationItem;
import com.wellavo.android.attribute.model.Book;
import com.wellavo.android.attribute.model.ComponentSpec;
import com.wellavo.android.attribute.model.PageData;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.controller.TouchDispatcher;
import com.wellavo.android.util.resource.BitmapRecycler;
import com.wellavo.android.view.ViewState;
import com.wellavo.android.view.component.ImageWipeComponent;
import com.wellavo.android.view.component.ImageWipeGifComponent;
import com.wellavo.android.view.component.PDFDocumentViewComponent;
import com.wellavo.android.view.component.WebComponent;
import com.wellavo.android.view.component.base.Updatable;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ActionListener;
import com.wellavo.android.view.component.factory.ComponentBuilder;
import com.wellavo.android.view.component.moudle.WellavoViewFlipperInter;

import java.util.ArrayList;

/**
 * A book page that places each child at its component's own x/y. It plays either a
 * step-by-step sequence, advanced by touch or by the auto-play timer, or starts all component
 * animations at once.
 */
public class ViewPage extends ViewGroup implements ActionListener {
	public static final String LANDSCAPE = "PAGE_TYPE_HOR";
	public static final String PORTRAIT = "PAGE_TYPE_VER";

	private Book config;
	private PageData pageModel;
	private int pageIndex;

	private int viewWidth;
	private int viewHeight;
	private int offsetY;

	/**
	 * True only when the model has at least one sequence step; it selects sequence play over
	 * starting every child.
	 */
	private boolean sequenceActive;
	/**
	 * Index of the next step to play. Once it equals the step count, playSequence waits for
	 * sequenceEndTime and then leaves the page.
	 */
	private int sequenceIndex;
	/**
	 * Longest start offset plus animation duration, in milliseconds, among the last step's
	 * components.
	 */
	private long sequenceDuration;
	/**
	 * Wall-clock time in milliseconds when the last step's animations are expected to end.
	 */
	private long sequenceEndTime;
	/**
	 * Fires every 2000 ms during auto-play, because SequenceTimer restarts itself on finish;
	 * resetSequence cancels it.
	 */
	private final SequenceTimer playTimer = new SequenceTimer(this, 2000, 1000);
	/**
	 * Created anew by onAction and cancelled in stopComponents, so a stopped page does not turn.
	 */
	PageTimeoutTimer timeoutTimer;

	/**
	 * Number of animations playComponents expects to hear about through onAction; setPageData
	 * resets it to 0.
	 */
	public int childAnimCount = 0;

	/**
	 * Count of onAction calls since setPageData, compared against childAnimCount.
	 */
	private int finishedCount = 0;
	private ArrayList deferredViews;

	private ViewState viewState;

	/**
	 * Screen-sized bitmap reused by every captureBitmap call until releaseComponents recycles it.
	 */
	private Bitmap cachedBitmap;

	public ViewPage(Context context) {
		super(context);
	}

	@SuppressWarnings("deprecation")
	public ViewPage(Context context, PageData pageModel, Book config) {
		super(context);
		this.pageModel = pageModel;
		this.config = config;

		// Sizes default to the full screen; setViewWidth and setViewHeight can replace them.
		viewHeight = ScreenConfig.screenHeight;
		viewWidth = ScreenConfig.screenWidth;

		setBackgroundColor(Color.WHITE);
		setDrawingCacheEnabled(true);
		viewState = new ViewState();
		TouchDispatcher.getInstance().reset();

	}

	/**
	 * For a banner-ad component, matched by class name, pins BookController's overlay view to the
	 * top or bottom using the component's anchorY. For example, on a 1280-pixel screen an anchorY
	 * of 600 is at most 640 and gives top, while 700 gives bottom. Any exception, such as a null
	 * data field, is ignored.
	 */
	private void adjustBannerLayout(ComponentSpec model) {
		try {
			if (model.data.className.contains("WellavoAdBannerViewComponent")) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				if (model.anchorY <= ScreenConfig.screenHeight / 2) {
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				} else {
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				}
				BookController.getInstance().getOverlayView()
						.setLayoutParams(params);

				getRootView().invalidate();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Writes the shared ScreenConfig scale fields from the page model's size. With fitToScreen it
	 * sets separate x and y factors; otherwise one factor, taken from height when useScale is set
	 * and from width when it is not. Does nothing without a model; getPageLayoutParams reads these
	 * statics.
	 */
	private void updateScale() {

		if (pageModel != null) {
			if (AppConfig.fitToScreen) {
				ScreenConfig.scaleX = ScreenConfig.screenWidth
						/ pageModel.getWidth();
				ScreenConfig.scaleY = ScreenConfig.screenHeight
						/ pageModel.getHeight();
			} else {
				if (ScreenConfig.useScale) {
					ScreenConfig.scale = ScreenConfig.screenHeight
							/ pageModel.getHeight();
				} else {
					ScreenConfig.scale = ScreenConfig.screenWidth
							/ pageModel.getWidth();
				}
			}
		}
	}

	/**
	 * Adds the background component before any other child, so it sits at index 0 and is drawn
	 * beneath the rest. With no model, no background or an empty extra, the page is plain white.
	 */
	private void loadBackground() {
		try {
			if (pageModel != null) {
				if (pageModel.getBackground() != null
						&& pageModel.getBackground().getExtra() != null
						&& !pageModel.getBackground().getExtra().equals("")) {
					ViewComponent background = ComponentBuilder
							.createComponent(pageModel.getBackground(), this);
					addView((View) background);

				} else {
					setBackgroundColor(Color.WHITE);
				}
			} else {
				setBackgroundColor(Color.WHITE);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds one component per spec, in model order. Needs pageModel to be set; a failure midway
	 * is printed and leaves in place the components built so far, with sequenceActive unchanged.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		// Deferred components are kept here rather than added as children. prepareComponents adds
		// the first one later.
		deferredViews = new ArrayList();

		loadBackground();

		try {
			for (ComponentSpec model : pageModel
					.getComponents()) {

				ViewComponent vs = ComponentBuilder
						.createComponent(model, this);

				// Runs for every spec, even when the builder returned null.
				adjustBannerLayout(model);

				if (vs != null) {
					if (vs.getData().isDeferred()) {
						deferredViews.add(vs);
					} else {
						addView((View) vs);
					}

					// Applies to deferred components too, so they stay invisible until
					// prepareComponents makes the first one visible.
					if (vs.getData().hideAtBegin) {
						((View) vs).setVisibility(View.INVISIBLE);
					}

				}

			}

			// Sequence mode is used only when at least one step exists; otherwise playComponents
			// starts every child directly.
			if (pageModel.getSequence() != null
					&& pageModel.getSequence().steps.size() > 0) {
				sequenceActive = true;
				sequenceIndex = 0;
				sequenceDuration = 0;
			} else {
				sequenceActive = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rewinds to the first step and stops the auto-play timer; sequenceDuration and
	 * sequenceEndTime keep their values.
	 */
	private void resetSequence() {
		sequenceIndex = 0;
		if (playTimer != null) {
			playTimer.cancel();
		}
	}

	/**
	 * Plays the step at sequenceIndex: each id naming an attached child with extra data is
	 * started, and each found child is refreshed. Once past the last step, a later call resets the
	 * sequence and goes to the next page only when more than 1000 ms have passed since
	 * sequenceEndTime; earlier calls do nothing. Does nothing unless sequenceActive, and errors
	 * are only logged.
	 */
	final void playSequence() {
		try {
			if (sequenceActive) {
				if (sequenceIndex < pageModel.getSequence().steps.size()) {
					for (String id : pageModel
							.getSequence().steps.get(sequenceIndex).ids) {

						// Only attached children are searched, so the id of a deferred component
						// not yet added gives null and is skipped.
						ViewComponent vs = this.findComponent(id);

						if (vs != null) {
							if (vs.getData().getExtra() != null) {
								// started first: the step's animation is measured below
								vs.start2();

								// Only the last step's timings count toward sequenceEndTime. For
								// example, a 500 ms animation with a 200 ms start offset raises
								// sequenceDuration to 700.
								if (sequenceIndex == pageModel.getSequence().steps
										.size() - 1) {
									long duration = 0;
									long startOff;
									try {
										duration = ((View) vs).getAnimation()
												.getDuration();
										startOff = ((View) vs).getAnimation()
												.getStartOffset();
									} catch (Exception ex) {
										// With no animation, the exception leaves both duration
										// and offset at 0, adding nothing.
										startOff = 0;
										ex.printStackTrace();
									}
									// sequence duration is the longest time
									// of a single step.
									sequenceDuration = Math.max(
											sequenceDuration, duration
													+ startOff);
								}
							}
						}

						// Recomputed for every id of the last step, found or not, so the end time
						// is now plus the longest duration seen so far.
						if (sequenceIndex == pageModel.getSequence().steps
								.size() - 1) {
							// the next sequence should wait util all of the
							// sequence steps finished.
							sequenceEndTime = System.currentTimeMillis()
									+ sequenceDuration;
						}

						if (vs != null) {
							vs.refresh();
						}
					}
					// Advances even when some of the step's ids were not found.
					sequenceIndex++;
					invalidate();
				} else {
					// sequence play finished
					if (sequenceEndTime + 1000 < System.currentTimeMillis()) {
						// Rewinding before nextPage means a later play of this page begins again
						// at step 0.
						this.resetSequence();
						BookController.getInstance().nextPage();
					}
				}

			}

		} catch (Exception ex) {
			Logger.log(getClass().toString(), "PlaySequence", ex.toString());
		}
	}

	public PageData getPageData() {
		return this.pageModel;
	}

	/**
	 * Linear search over the current children for the first whose data id equals componentId.
	 * Non-component children are skipped, and null is returned when none matches or the lookup
	 * throws.
	 */
	public ViewComponent findComponent(String componentId) {
		try {
			for (int i = 0; i < getChildCount(); ++i) {
				if (getChildAt(i) instanceof ViewComponent) {
					if (((ViewComponent) getChildAt(i)).getData().getId()
							.equals(componentId)) {
						return (ViewComponent) getChildAt(i);
					}
				}
			}
		} catch (Exception ex) {
			Logger.log("ViewPage", "getContainerByID", ex.toString());
		}
		return null;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setConfig(Book config) {
		this.config = config;
	}

	public void setPageModel(PageData pageModel) {
		this.pageModel = pageModel;
	}

	public void setViewState(ViewState viewState) {
		this.viewState = viewState;
	}

	/**
	 * With fitToScreen the page fills its parent. Otherwise updateScale runs and the page gets its
	 * model size times ScreenConfig.scale, centred vertically; for example, a 1024 by 768 page at
	 * scale 1.25 becomes 1280 by 960, with the int casts truncating. Needs page data when
	 * fitToScreen is off.
	 */
	public LayoutParams getPageLayoutParams() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		if (AppConfig.fitToScreen == false) {
			updateScale();
			lp.width = (int) (getPageData().getWidth() * ScreenConfig.scale);
			lp.height = (int) (getPageData().getHeight() * ScreenConfig.scale);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
		}
		return lp;
	}

	public void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;
	}

	/**
	 * Must be called before playComponents on pages built without a model, as PageAdapter builds
	 * them. The counters are cleared first so onAction counting starts fresh, and the scale is set
	 * before the components are built.
	 */
	public void setPageData(PageData pageModel) {
		this.pageModel = pageModel;
		childAnimCount = 0;
		finishedCount = 0;
		this.updateScale();
		this.initComponents();
	}

	/**
	 * In sequence mode, plays the first step at once and, with auto-play, starts the timer for the
	 * rest. Otherwise visits every child, each of which must be a ViewComponent. advance is called
	 * on its data first, and the refreshNeeded and startNeeded flags then decide what runs; each
	 * flag that is set adds one to childAnimCount. PDF, web and flipper components are refreshed
	 * regardless.
	 */
	public void playComponents() {
		if (sequenceActive) {
			playSequence();
			if (ScreenConfig.autoPlay) {
				playTimer.start();
			}
		} else {

			for (int i = 0; i < this.getChildCount(); i++) {
				ViewComponent vs = (ViewComponent) getChildAt(i);
				vs.getData().advance();

				if (vs.getData().refreshNeeded) {
					vs.refresh();
					childAnimCount++;
				}

				if (vs.getData().startNeeded) {
					if (vs.getData().getExtra() != null) {
						if (vs instanceof ImageWipeComponent
								|| vs instanceof ImageWipeGifComponent) {
							// wipe components start after the last animation's delay
							float delay = 0;
							// The last item's delay is kept, and each item's delay string is set
							// to "0" in the model, so a second call finds 0 and starts at once.
							// For example, delays "0.5" and "1.5" give a 1500 ms countdown.
							for (AnimationItem ai : (ArrayList<AnimationItem>) vs
									.getData().getExtra()) {
								delay = Float.valueOf(ai.delay);
								ai.delay = "0";
							}
							// start2 for this child runs when the countdown ends rather than here.
							ComponentResumeTimer timer = new ComponentResumeTimer(
									this, (int) (delay * 1000), 100, vs);
							timer.start();

						} else {
							vs.start2();
						}
					}
					// Counted whether or not the child was started; onAction must be called this
					// many times before the timeout timer can start.
					childAnimCount++;
				}

				if (vs instanceof PDFDocumentViewComponent) {
					vs.refresh();
				}

				if (vs instanceof WebComponent) {
					vs.refresh();
				}

				if (vs instanceof WellavoViewFlipperInter) {
					vs.refresh();
					((WellavoViewFlipperInter) vs).requestLayout();
				}
			}
		}
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
	}

	/**
	 * Handles only the first deferred component. While paused, it is refreshed in place; otherwise
	 * it is added as a child, made visible and put on top in Z order. It must be a SurfaceView for
	 * the casts to succeed.
	 */
	public void prepareComponents() {
		if (deferredViews != null && deferredViews.size() > 0) {
			if (viewState.paused) {
				((ViewComponent) deferredViews.get(0)).refresh();
			} else {
				if (deferredViews != null && deferredViews.size() > 0) {
					addView((View) deferredViews.get(0));
					((SurfaceView) deferredViews.get(0))
							.setVisibility(View.VISIBLE);
					((SurfaceView) deferredViews.get(0)).setZOrderOnTop(true);
				}
			}

		}
	}

	public void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
	}

	/**
	 * Draws the parent view, not just this page, into one screen-sized bitmap, so each call
	 * overwrites and returns the same object. If RGB_565 allocation runs out of memory, an ALPHA_8
	 * bitmap is tried instead. Any exception returns null, and a parent is required.
	 */
	public Bitmap captureBitmap() {
		try {

			if (cachedBitmap == null) {
				try {
					cachedBitmap = Bitmap.createBitmap(ScreenConfig.screenWidth,
							ScreenConfig.screenHeight, Bitmap.Config.RGB_565);
				} catch (OutOfMemoryError ex) {
					cachedBitmap = Bitmap.createBitmap(ScreenConfig.screenWidth,
							ScreenConfig.screenHeight, Bitmap.Config.ALPHA_8);
				}
			}
			final View v = (View) this.getParent();

			Canvas c = new Canvas(cachedBitmap);
			v.draw(c);
			return cachedBitmap;

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Pauses each child and sets the paused flag that prepareComponents reads. An active sequence
	 * is rewound to step 0 with its timer stopped, so the next playSequence starts from the first
	 * step.
	 */
	public void pauseComponents() {
		try {

			viewState.paused = true;

			if (this.getChildCount() > 0) {
				for (int i = 0; i < this.getChildCount(); ++i) {
					((ViewComponent) this.getChildAt(i)).pause();
				}
			}

			if (this.sequenceActive) {
				this.resetSequence();
			}

		} catch (Exception ex) {
			Logger.log(this.getClass().toString(), "stop", ex.toString());
		}
	}

	/**
	 * Calls resume on each child; it neither clears viewState.paused nor restarts a sequence.
	 */
	public void refreshComponents() {
		try {
			if (this.getChildCount() > 0) {
				for (int i = 0; i < this.getChildCount(); ++i) {
					((ViewComponent) this.getChildAt(i)).resume();
				}
			}

		} catch (Exception ex) {
			Logger.log(this.getClass().toString(), "stop", ex.toString());
		}
	}

	/**
	 * Each child is finished, then recycled, and a pending page turn is dropped. viewState is reset
	 * even if the loop throws.
	 */
	public void stopComponents() {

		try {
			// Cancelled first, so a page turn queued by onAction cannot fire after the page is
			// stopped.
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
			}

			if (this.getChildCount() > 0) {
				for (int i = 0; i < this.getChildCount(); ++i) {
					ViewComponent vs = (ViewComponent) this.getChildAt(i);
					vs.finish();
					vs.recycle();
				}
			}

			if (this.sequenceActive) {
				this.resetSequence();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(this.getClass().toString(), "stop", ex);
		}

		viewState.reset();
	}

	/**
	 * True when the model lists at least one link; needs a model.
	 */
	public boolean hasLinks() {
		return (this.pageModel.getLinks() != null && this.pageModel.getLinks()
				.size() > 0);
	}

	/**
	 * Readies the page for reuse, as PageAdapter does with a recycled view. Each child loses its
	 * animation and is hidden, Updatable children are released, and the cached bitmap is recycled
	 * so captureBitmap allocates a new one. Children stay attached; clearViews removes them.
	 */
	public void releaseComponents() {
		try {

			for (int i = 0; i < this.getChildCount(); ++i) {
				getChildAt(i).clearAnimation();
				getChildAt(i).setVisibility(View.GONE);
				if (getChildAt(i) instanceof Updatable) {
					((Updatable) getChildAt(i)).release();
				}
			}
			if (cachedBitmap != null) {
				BitmapRecycler.recycle(cachedBitmap);
				cachedBitmap = null;
			}
			clearAnimation();
			System.gc();

		}

		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void clearViews() {
		try {

			// iterate backwards so removals do not skip children
			for (int i = this.getChildCount() - 1; i >= 0; --i) {

				removeView(getChildAt(i));

			}
		}

		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getViewWidth() {
		return this.viewWidth;
	}

	public int getOffsetY() {
		return this.offsetY;
	}

	public int getViewHeight() {
		return this.viewHeight;
	}

	/**
	 * Each child is measured at exactly its layout-param size, which is where onLayout puts it.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sets this page's own size from the incoming specs before the children are measured.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			view.measure(MeasureSpec.makeMeasureSpec(view.getLayoutParams().width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(view.getLayoutParams().height, MeasureSpec.EXACTLY));
		}
	}

	/**
	 * Places each child at its data x and y with its layout-param size, ignoring this page's own
	 * bounds. For example, x 100, y 50, width 200 and height 80 give left 100, top 50, right 300
	 * and bottom 130. A child that is not a ViewComponent ends the loop through the catch, leaving
	 * later children unplaced.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		try {
			for (int i = 0; i < this.getChildCount(); i++) {
				View view = this.getChildAt(i);

				int childRight = ((ViewComponent) view).getData().x
						+ view.getLayoutParams().width;
				int childBottom = ((ViewComponent) view).getData().y
						+ view.getLayoutParams().height;
				int childLeft = ((ViewComponent) view).getData().x;
				int childTop = ((ViewComponent) view).getData().y;
				view.layout(childLeft, childTop, childRight, childBottom);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event != null) {
			// Each tap advances the sequence by one step, also where a component (the background)
			// takes the touch.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.playSequence();
			}
		}
		// The event is still dispatched normally, so children receive the tap after the step
		// plays.
		return super.dispatchTouchEvent(event);
	}

	public Book getConfig() {
		return config;
	}

	public boolean hasSequence() {
		return this.sequenceActive;
	}

	public void onShow() {

	}

	public void onHide() {

	}

	public ViewState getViewState() {
		return this.viewState;
	}

	/**
	 * Called once per finished child animation; only the call that makes finishedCount equal
	 * childAnimCount can start the timer. For example, with 3 counted animations, the third call
	 * starts a 2000 ms countdown to the next page when auto-play is on. Further calls pass the
	 * count and do nothing.
	 */
	@Override
	public void onAction() {
		finishedCount++;
		if (childAnimCount == finishedCount) {
			if (ScreenConfig.autoPlay) {
				timeoutTimer = new PageTimeoutTimer(this, 2000, 1000);
				timeoutTimer.start();
			}
		}
	}
}
