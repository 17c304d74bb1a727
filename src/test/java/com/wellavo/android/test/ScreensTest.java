/*
 * Opens the demo activities of this package and checks what each screen builds: GIF frames, an
 * animated image added through the window manager, a fullscreen flip's bitmaps, XOR clip drawing,
 * a rotated image matrix, the book decoder's log, a vertical pager, expandable list context menus,
 * a multi-level list and a sliding mask. Most tests go through open, which brings an activity
 * fully on screen, and content, which takes the view the activity set as its content.
 */
package com.wellavo.android.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.wellavo.android.view.compositeview.AdapterViewPageVer;
import com.wellavo.android.view.widget.multilevellist.MultiExpandablelistview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static <T extends Activity> T open(Class<T> screen) {
		// setup runs create, start, postCreate, resume and visible, so the screen is laid out
		// before it is inspected.
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static View content(Activity activity) {
		// The first child of the content frame is the view passed to setContentView.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void gifAnimatesFourImagesOneSecondEach() {
		ImageView view = (ImageView) content(open(TestGif.class));
		AnimationDrawable gif = (AnimationDrawable) view.getDrawable();
		assertEquals(4, gif.getNumberOfFrames());
		for (int i = 0; i < 4; i++) {
			assertEquals(1000, gif.getDuration(i));
			// Each frame must be a decoded bitmap, not some other drawable.
			assertTrue(gif.getFrame(i) instanceof BitmapDrawable);
		}
		assertTrue(gif.isRunning());
	}

	@Test
	public void animationAddsTheShrunkImageThroughTheWindowManager() {
		// Robolectric's stand-in animation runner takes a view's parent for a View, which a
		// window's root view has not; real view animations run only when a view is drawn.
		ShadowView.setUseRealViewAnimations(true);
		// The flag is static, so finally restores it even if opening fails and later tests keep
		// the default.
		try {
			open(TestAnimation.class);
		} finally {
			ShadowView.setUseRealViewAnimations(false);
		}
		// The image is added as its own window, so it is the first root view the window manager
		// holds.
		ImageView image = (ImageView) WindowManagerGlobal.getInstance().getWindowViews().get(0);
		// The image was shrunk to 4x3.
		assertEquals(4, image.getDrawable().getIntrinsicWidth());
		assertEquals(3, image.getDrawable().getIntrinsicHeight());
		assertEquals(5500, image.getAnimation().getDuration());
	}

	@Test
	public void flipIsFullscreenWithBothImagesDecoded() {
		Test3DFlip flip = open(Test3DFlip.class);
		// The FLAG_FULLSCREEN bit must be set on the activity's window.
		assertTrue((flip.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(240, flip.firstBitmap.getWidth());
		assertEquals(400, flip.secondBitmap.getHeight());
	}

	@Test
	public void clipViewsDrawWithTheXorClip() {
		View clip = content(open(TestClip.class));
		assertTrue(clip instanceof TestClipVIew);
		assertEquals(480, clip.getLayoutParams().width);
		// As the platform does for an app it starts: XOR clips throw from targetSdk 28 on.
		ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion",
				ClassParameter.from(int.class, clip.getContext().getApplicationInfo().targetSdkVersion));
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		clip.draw(canvas);
		new CopyOfTestClipVIew(clip.getContext()).draw(canvas);
		// A canvas starts at save count 1, so both views restored every save they made while
		// drawing.
		assertEquals(1, canvas.getSaveCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void clipViewsDrawTheirShiftedDemo() {
		View clip = content(open(TestClip.class));
		for (View view : new View[] { clip, new CopyOfTestClipVIew(clip.getContext()) }) {
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			// the second demo's white, 10, 310 down
			assertEquals(Color.WHITE, bitmap.getPixel(30, 315));
		}
	}

	@Test
	public void imageViewWithoutABitmapDraws() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		// Drawing without a bitmap must not throw; there is nothing else to assert.
		new MyImageView(open(Activity.class)).draw(canvas);
	}

	@Test
	public void imageIsRotated45Degrees() {
		ViewGroup layout = (ViewGroup) content(open(TestImageViewRotateActivity.class));
		ImageView image = (ImageView) layout.getChildAt(0);
		assertEquals(200, image.getDrawable().getIntrinsicWidth());
		float[] point = { 100, 0 };
		// (100, 0) turned 45 degrees maps to (100·cos45, 100·sin45) = (70.71, 70.71).
		image.getImageMatrix().mapPoints(point);
		assertEquals(70.71f, point[0], 0.01f);
		assertEquals(70.71f, point[1], 0.01f);
	}

	@Test
	public void bookDecoderLogsTheBookName() {
		ShadowLog.clear();
		open(TestBookDecoder.class);
		// The first log line under the decoder's tag is the shipped book's name.
		assertEquals("Sample", ShadowLog.getLogsForTag("TestBookDecoder").get(0).msg);
	}

	@Test
	public void pagerHoldsFourImagesAndPagesUpward() {
		AdapterViewPageVer pager = (AdapterViewPageVer) content(open(PageViewActivity.class));
		assertEquals(4, pager.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(480, ((ImageView) pager.getChildAt(i)).getDrawable().getIntrinsicWidth());
		}
		int height = pager.getHeight();
		assertTrue(height > 0);
		long now = SystemClock.uptimeMillis();
		// Both events share one timestamp; the drag runs from 10 px above the bottom up to y 10,
		// an upward swipe.
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, height - 10, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		// One upward swipe scrolls by exactly one page height and selects the second child.
		assertEquals(height, pager.getScrollY());
		assertEquals(pager.getChildAt(1), pager.getSelectedView());
	}

	@Test
	public void contextMenuToastsTheClickedChildOrGroup() {
		ExpandableList1 screen = open(ExpandableList1.class);
		ExpandableListView list = screen.getExpandableListView();
		list.expandGroup(1);
		// Runs pending layout so that the expanded group's rows exist as child views.
		shadowOf(Looper.getMainLooper()).idle();
		// With group 1 expanded, flat positions are 0 group 0, 1 group 1 and 2 its child 0.
		screen.onContextItemSelected(itemAt(list, 2));
		assertEquals("Child 0: Child 0 clicked in group 1", ShadowToast.getTextOfLatestToast());
		screen.onContextItemSelected(itemAt(list, 1));
		assertEquals("Group 1: Group 1 clicked", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressOnARowShowsTheMenu() {
		ExpandableListView list = open(ExpandableList1.class).getExpandableListView();
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(1).performLongClick();
		// A long press shows the context menu as a dialog.
		assertNotNull(ShadowDialog.getLatestDialog());
	}

	// The menu item of a long press on the list's row at flatPosition.
	private static RoboMenuItem itemAt(ExpandableListView list, int flatPosition) {
		final ContextMenuInfo info = new ExpandableListContextMenuInfo(list.getChildAt(flatPosition),
				list.getExpandableListPosition(flatPosition), 0);
		return new RoboMenuItem() {
			@Override
			public ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}

	@Test
	public void multiLevelListExpandsItsLevels() {
		MultiExpandablelistview list = (MultiExpandablelistview) content(open(TestExpandableList.class));
		ListAdapter adapter = list.getAdapter();
		assertEquals(3, adapter.getCount());
		// After the first click opens item 0, position 2 is one of its children, Item 0.1, so the
		// second click opens a third level.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 2, 2);
		assertEquals(7, adapter.getCount());
		// Item 0.1.0 lands directly after its parent at position 2.
		assertEquals("Item 0.1.0", adapter.getItem(3));
		// Clicking item 0 again collapses it together with its open nested level, back to the
		// three top items.
		list.performItemClick(null, 0, 0);
		assertEquals(3, adapter.getCount());
	}

	@Test
	public void maskSlidesDownThenHides() {
		// Only create runs here, so the mask has its 2000 ms animation but the screen is not shown
		// yet.
		ActivityController<DrawMask> controller = Robolectric.buildActivity(DrawMask.class).create();
		View mask = controller.get().maskView;
		assertEquals(View.VISIBLE, mask.getVisibility());
		assertEquals(2000, mask.getAnimation().getDuration());
		// Showing the screen runs its frames, which move the clock on until the slide ends.
		controller.start().resume().visible();
		// When the slide ends, the mask is hidden.
		assertEquals(View.GONE, mask.getVisibility());
	}
}
