/*
 * Builds a small book in a temporary folder with four solid-colour 40 x 40 frames, opens it in the
 * reader through the Reader helpers, and checks how page components described in XML draw
 * themselves, move and run their behaviors. setUp writes the frames into the `book` folder. The
 * string helpers build component, module, attribute and behavior elements, and open wraps them
 * into pages b1 and b2. Tests then drive views with synthetic MotionEvents and let time pass on
 * the main looper with idle or run before asserting. Tests that cover several variants call setUp
 * again inside their loop so that each variant gets a fresh reader state and a new folder. The
 * last tests skip the book and build components directly on the application through built.
 */
package com.wellavo.android;

import static com.wellavo.android.Reader.idle;
import static com.wellavo.android.Reader.page;
import static com.wellavo.android.Reader.pageId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.attribute.model.ComponentModel;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.view.component.ImageGifComponent;
import com.wellavo.android.view.component.ImageWipeGifComponent;
import com.wellavo.android.view.component.ImageZoomComponent;
import com.wellavo.android.view.component.ScrollTextViewComponent;
import com.wellavo.android.view.component.WebComponent;
import com.wellavo.android.view.component.WellavoVideoView;
import com.wellavo.android.view.component.moudle.imageseq.Wellavo3DViewHorFlipperS;
import com.wellavo.android.view.component.moudle.imageseq.Wellavo3DViewVerFlipper;
import com.wellavo.android.view.component.moudle.slide.HorizontalSlideClickThree;
import com.wellavo.android.view.component.moudle.slide.VerticleSlideClickThree;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The page components that ComponentBuilder and ModuleComponentResolver create by name, each on a
 * page of a book of the test's making, in the running reader.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class ComponentJobsTest {
	/**
	 * Prefix joined to the short class name in component(), so "html::WellavoHtml5Component" is
	 * written as OBJECTS followed by that text.
	 */
	static final String OBJECTS = "com.wellavo.flex.components.objects.";
	/**
	 * Index i is the colour of frame fi.png: f0 red, f1 green, f2 blue, f3 yellow. Tests assert on
	 * these colours by index. The array length also sets how many sourceID attributes module adds
	 * and how many mouseDownSourceID attributes pressed adds.
	 */
	static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW };
	/** A red pixel. */
	static final String GIF = "R0lGODlhAQABAIAAAP8AAAAAACH5BAAAAAAALAAAAAABAAEAAAICRAEAOw==";

	/**
	 * The rule gives each test its own directory and removes it afterwards. newFolder makes a new
	 * subfolder on every call, so a second setUp inside a test points book at a directory that is
	 * empty until its frames are written.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Root of the book under test. setUp assigns it, and tests write extra files such as clips,
	 * text and GIFs into it before calling open.
	 */
	File book;

	@Before
	public void setUp() throws Exception {
		// Runs before the frames are written. It runs again whenever a test calls setUp itself to
		// open another book.
		Reader.reset();
		book = folder.newFolder();
		// frames f0..f3, each a solid colour
		for (int i = 0; i < COLORS.length; i++) {
			// 40 x 40 matches the zoom test's component size. Because the frame is one solid
			// colour, color() reads the same value wherever it samples.
			Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(COLORS[i]);
			try (FileOutputStream out = new FileOutputStream(new File(book, "f" + i + ".png"))) {
				// PNG is lossless, so the quality argument has no effect on the pixels written.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	/** Opens a book at page b1, and a second page b2 that behaviors go to. */
	private void open(String body) throws Exception {
		// Page b2 gets an empty body here.
		open(body, "");
	}

	/**
	 * body2 fills page b2. The filmstrip tests put their module there and then schedule b2, so the
	 * module is only built once that page is shown.
	 */
	private void open(String body, String body2) throws Exception {
		Reader.open(Reader.book(book, "", "flipType=\"slider_flip\"",
				"<section id=\"s1\"><pageId>b1</pageId><pageId>b2</pageId></section>",
				Reader.page("b1", "", body), Reader.page("b2", "", body2)));
	}

	/**
	 * Lets ms pass a task at a time: a strip that lays itself out on every frame keeps the looper
	 * from ever being idle.
	 */
	static void run(long ms) {
		// The end time is fixed once, from the clock at entry.
		long end = SystemClock.uptimeMillis() + ms;
		// The loop stops when the clock reaches end or after 100000 tasks, whichever comes first.
		// The cap lets the method return even if tasks keep coming without moving the clock past
		// end.
		for (int i = 0; i < 100000 && SystemClock.uptimeMillis() < end; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	/**
	 * left and top are fixed at 40 and 100. attributes is pasted in as raw text, so it must
	 * already be well-formed XML attribute text. body goes between the tags.
	 */
	static String component(String id, String className, String attributes, String body) {
		return "<component id=\"" + id + "\" className=\"" + OBJECTS + className + "\" left=\"40\" top=\"100\" "
				+ attributes + ">" + body + "</component>";
	}

	/** A template module of 400 x 300 with the frames as its images, and its item behaviors. */
	static String module(String id, String module, String attributes) {
		// Caller attributes come right after ModuleID and before the four sourceID entries. So
		// module("h", m, "") yields ModuleID followed by f0.png to f3.png, in colour order.
		String body = "<attribute key=\"ModuleID\" value=\"moduleuicomponent." + module + "\"/>" + attributes;
		for (int i = 0; i < COLORS.length; i++) {
			body += "<attribute key=\"sourceID\" value=\"f" + i + ".png\"/>";
		}
		// Every module is a WellavoTemplateComponent of 400 x 300. Assertions such as "300 wide"
		// and "133 per button" are derived from this size.
		return component(id, "template::WellavoTemplateComponent", "width=\"400\" height=\"300\"", body);
	}

	static String attribute(String key, String value) {
		return "<attribute key=\"" + key + "\" value=\"" + value + "\"/>";
	}

	/**
	 * functionValue is passed through as written, for example "1;b2" in ITEM_CLICK.
	 */
	static String behavior(String event, String eventValue, String function, String value) {
		return "<behavior eventName=\"" + event + "\" eventValue=\"" + eventValue + "\" functionName=\"" + function
				+ "\" functionValue=\"" + value + "\"/>";
	}

	/** Item 1 goes to page b2 when clicked. */
	static final String ITEM_CLICK = behavior("BEHAVIOR_ON_TEMPLATE_ITEM_CLICK", "", "FUNCTION_GOTO_PAGE", "1;b2");

	/**
	 * The cast to T is unchecked. A wrong type only fails, with ClassCastException, where the
	 * caller assigns or uses the result.
	 */
	static <T> T find(String id) {
		return (T) page().findComponent(id);
	}

	static int color(Drawable drawable) {
		// The drawable must be a BitmapDrawable, or this cast throws.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// Samples the centre pixel, for example (20, 20) on a 40 x 40 frame.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both the current clock, with one pointer and meta state 0.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	static void drag(View view, float x1, float y1, float x2, float y2) {
		// A whole gesture has only one move, straight to the end point, and the up is at that same
		// point.
		touch(view, MotionEvent.ACTION_DOWN, x1, y1);
		touch(view, MotionEvent.ACTION_MOVE, x2, y2);
		touch(view, MotionEvent.ACTION_UP, x2, y2);
		// One second on the looper lets whatever the gesture started finish before the caller
		// asserts.
		idle(1000);
	}

	@Test
	public void zoomableImagePinchesAndDoubleTaps() throws Exception {
		open(component("zoom", "wellavoImage::WellavoLocalImageComponent", "width=\"40\" height=\"40\" src=\"f0.png\" zoomable=\"true\"", ""));
		ImageZoomComponent zoom = find("zoom");
		// the picture has the component's size: the one decoded is the one shown
		assertEquals(Color.RED, color(zoom.getDrawable()));
		// two fingers move apart: the pinch starts at 300 px and ends at 600 px
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		// The first pointer keeps id 0 and the second gets id 1, so the two fingers are told apart
		// across events.
		fingers[1].id = 1;
		long t = SystemClock.uptimeMillis();
		// Each row holds the x of finger 0 and finger 1 for one event. The gaps are 200, 200, 300,
		// 400, 600 and 600 px, and 600 / 300 gives the asserted scale of 2.
		float[][] spans = { { 0, 200 }, { 0, 200 }, { -50, 250 }, { -100, 300 }, { -200, 400 }, { -200, 400 } };
		// Shifts pointer index 1 into the action bits, so POINTER_DOWN and POINTER_UP refer to the
		// second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | second, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | second };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			at[0].x = spans[i][0];
			at[1].x = spans[i][1];
			at[0].y = at[1].y = 100;
			// The first down carries one pointer; every later event carries both.
			int count = i == 0 ? 1 : 2;
			// Events are 20 ms apart. The trailing arguments are meta state, button state, x and y
			// precision 1, device, edge flags, source and flags.
			zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], count, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		assertEquals(2f, zoom.getScale(), 0.01f);
		// a double tap zooms back out, another one in to 2x
		for (int tap = 0; tap < 2; tap++) {
			// Each pair of taps starts 1000 ms after the previous pair. Within a pair the taps are
			// 100 ms apart, and each press lasts 50 ms.
			t = SystemClock.uptimeMillis() + 1000 * tap;
			for (int i = 0; i < 2; i++) {
				zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_DOWN, 100, 100, 0));
				zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100 + 50, MotionEvent.ACTION_UP, 100, 100, 0));
			}
			// The first double tap takes the scale from 2 back to 1; the second takes it to 2
			// again.
			assertEquals(tap == 0 ? 1f : 2f, zoom.getScale(), 0.01f);
		}
	}

	@Test
	public void videoPlaysAndShowsItsControlsOnATap() throws Exception {
		// The file is empty. The assertions only need its path, which the shadow records.
		Reader.write(new File(book, "clip.mp4"), "");
		open(component("clip", "wellavoVideo::WellavoLocalVideoComponent", "width=\"400\" height=\"300\" src=\"clip.mp4\" playAtBegin=\"true\"", ""));
		WellavoVideoView video = find("clip");
		ShadowVideoView player = shadowOf(video);
		assertEquals(new File(book, "clip.mp4").getPath(), player.getVideoPath());
		assertTrue(video.isPlaying());
		// With a duration of 120000 ms, seeking to 30000 is 25 %. That gives seek bar progress 25,
		// elapsed "00:30" and remaining 90 s, shown as "-01:30".
		player.setDuration(120000);
		video.seekTo(30000);
		Reader.tap(video);
		// Reads the private field named popup reflectively.
		PopupWindow popup = ReflectionHelpers.getField(video, "popup");
		assertTrue(popup.isShowing());
		ViewGroup controls = (ViewGroup) popup.getContentView();
		// Child 0 is the play button, 1 the elapsed time, 2 the seek bar and 3 the remaining time.
		assertEquals(25, ((SeekBar) controls.getChildAt(2)).getProgress());
		assertEquals("00:30", ((TextView) controls.getChildAt(1)).getText().toString());
		assertEquals("-01:30", ((TextView) controls.getChildAt(3)).getText().toString());
		// the seek bar moved by a step of 5 % seeks the video
		controls.getChildAt(2).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// A step of 5 % takes 25 % to 30 %, and 30 % of 120000 ms is 36000. That leaves 84 s,
		// shown as "-01:24".
		assertEquals(36000, video.getCurrentPosition());
		assertEquals("-01:24", ((TextView) controls.getChildAt(3)).getText().toString());
		// the play button pauses and shows "play", then plays and shows "pause"
		View button = controls.getChildAt(0);
		// The first click pauses, so the button shows the play icon. The second click resumes, so
		// it shows pause.
		for (int drawable : new int[] { R.drawable.ios_media_play, R.drawable.ios_media_pause }) {
			button.performClick();
			assertEquals(drawable == R.drawable.ios_media_pause, video.isPlaying());
			// Comparing constant states checks that the background comes from the same drawable
			// resource.
			assertSame(video.getContext().getDrawable(drawable).getConstantState(), button.getBackground().getConstantState());
		}
		// A second tap on the video hides the controls it showed.
		Reader.tap(video);
		assertFalse(popup.isShowing());
		// the controls do not stay once the page is left
		Reader.tap(video);
		BookController.getInstance().scheduleShowPage("b2");
		idle(2000);
		assertFalse(popup.isShowing());
	}

	@Test
	public void horizontalFilmstripScrollsByItselfAndRunsAnItem() throws Exception {
		// The module sits on b2, and item 1 goes back to b1.
		open("", module("h", "module.magazine::WellavoHorSlideshowImageUIComponent",
				behavior("BEHAVIOR_ON_TEMPLATE_ITEM_CLICK", "", "FUNCTION_GOTO_PAGE", "1;b1")));
		BookController.getInstance().scheduleShowPage("b2");
		// run is used instead of idle because this strip keeps the looper busy.
		run(1000);
		ViewGroup h = find("h");
		// the pictures are scaled to the strip's height
		assertEquals(300, h.getChildAt(0).getWidth());
		int left = h.getChildAt(0).getLeft();
		run(3000);
		// After 3 s the first picture has moved more than 20 px to the left.
		assertTrue(h.getChildAt(0).getLeft() < left - 20);
		// the second picture is tapped
		touch(h, MotionEvent.ACTION_DOWN, h.getChildAt(1).getLeft() + 10, 150);
		touch(h, MotionEvent.ACTION_UP, h.getChildAt(1).getLeft() + 10, 150);
		run(1500);
		assertEquals("b1", pageId());
	}

	@Test
	public void verticalFilmstripScrollsByItselfAndRunsAnItem() throws Exception {
		open(module("v", "module.magazine::WellavoVerSlideshowImageUIComponent", ITEM_CLICK
				+ attribute("itemWidth", "100") + attribute("itemHeight", "100") + attribute("TimerDelay", "50")));
		ViewGroup v = find("v");
		// the pictures fill the column's width, 400 x 400
		ViewGroup column = (ViewGroup) v.getChildAt(0);
		// One picture for each of the four sourceID frames.
		assertEquals(4, column.getChildCount());
		assertEquals(400, column.getChildAt(0).getHeight());
		idle(3000);
		// Three seconds of timer steps have scrolled the column more than 40 px.
		assertTrue(v.getScrollY() > 40);
		// Child 1 is item 1, the one ITEM_CLICK sends to b2.
		column.getChildAt(1).performClick();
		idle(1000);
		assertEquals("b2", pageId());
	}

	@Test
	public void imageSequencesStepWithTheFingerWithinTheirEnds() throws Exception {
		open(module("h", "module.realEstate::WellavoHorImageSequenceFrameUIComponent", "")
				+ module("v", "module.realEstate::WellavoVerImageSequenceFrameUIComponent", ""));
		for (String id : new String[] { "h", "v" }) {
			ImageView frames = find(id);
			// The h sequence is moved along x, the v sequence along y.
			boolean across = id.equals("h");
			assertEquals(Color.RED, color(frames.getDrawable()));
			touch(frames, MotionEvent.ACTION_DOWN, 200, 150);
			// each move away from the finger's start steps forward, up to the last frame
			for (int i = 0; i < 5; i++) {
				// Every move goes to the same point, 50 px left for h or 50 px up for v. Three
				// steps take f0 to f3, and the fourth and fifth leave it on f3, the last frame.
				touch(frames, MotionEvent.ACTION_MOVE, across ? 150 : 200, across ? 150 : 100);
			}
			idle(100);
			assertEquals(Color.YELLOW, color(frames.getDrawable()));
			// A new gesture moves 50 px the other way, which steps back one frame, from f3 to blue
			// f2.
			touch(frames, MotionEvent.ACTION_DOWN, 200, 150);
			touch(frames, MotionEvent.ACTION_MOVE, across ? 250 : 200, across ? 150 : 200);
			idle(100);
			// The id is the assertion message, so a failure names the sequence that failed.
			assertEquals(id, Color.BLUE, color(frames.getDrawable()));
		}
	}

	@Test
	public void rotationWrapsAroundAndRunsTheFramesBehaviors() throws Exception {
		open(module("turn", "module.magazine::WellavoMouee360RotatingImageUIComponent",
				behavior("BEHAVIOR_ON_TEMPLATE_ITEM_CHANGE_COMPLETE", "2", "FUNCTION_GOTO_PAGE", "b2")));
		ImageView turn = find("turn");
		// The expected colour after each gesture. Right from f0 wraps to f3 (yellow). Left from f3
		// wraps to f0 (red), and left again gives f1 (green).
		int[] right = { Color.YELLOW, Color.RED, Color.GREEN };
		for (int i = 0; i < right.length; i++) {
			// right, then left, left
			touch(turn, MotionEvent.ACTION_DOWN, 200, 150);
			// Each gesture starts with a new down at x 200. The first moves to 250, the later ones
			// to 150.
			touch(turn, MotionEvent.ACTION_MOVE, i == 0 ? 250 : 150, 150);
			assertEquals(right[i], color(turn.getDrawable()));
		}
		// f1 does not match the behavior's eventValue of 2, so the page is still b1.
		assertEquals("b1", pageId());
		// The same gesture continues 50 px further left, stepping from f1 to f2. That frame runs
		// the behavior, and idle lets the page change.
		touch(turn, MotionEvent.ACTION_MOVE, 100, 150);
		idle(1000);
		assertEquals("b2", pageId());
	}

	static String pressed() {
		// One mouseDownSourceID per frame, all f3.png, so every pressed button shows yellow.
		String pressed = "";
		for (int i = 0; i < COLORS.length; i++) {
			pressed += attribute("mouseDownSourceID", "f3.png");
		}
		return pressed;
	}

	@Test
	public void mouseScrollListsShowThePressedImageAndRunAnItemOnRelease() throws Exception {
		// Each pair is the list's class and the size attribute along its scroll axis.
		String[][] lists = { { "WellavoMouseHorScrollUIComponent", "itemWidth" }, { "WellavoMouseVerScrollUIComponent", "itemHeight" } };
		for (String[] list : lists) {
			// Starts each list on a fresh reader and folder. The first list also had @Before run
			// before it.
			setUp();
			open(module("list", "mousescroll::" + list[0], ITEM_CLICK + pressed() + attribute(list[1], "200")));
			ViewGroup scroll = find("list");
			ViewGroup row = (ViewGroup) scroll.getChildAt(0);
			assertEquals(4, row.getChildCount());
			// Each item is 200 px along the list's axis: width for the horizontal list, height for
			// the vertical one.
			assertEquals(200, list[1].equals("itemWidth") ? row.getChildAt(0).getWidth() : row.getChildAt(0).getHeight());
			// Only the horizontal list is checked for scrolling by itself.
			if (list[1].equals("itemWidth")) {
				// the row scrolls by itself
				idle(2000);
				assertTrue(scroll.getScrollX() > 5);
			}
			View button = row.getChildAt(1);
			// (5, 5) is inside the button.
			touch(button, MotionEvent.ACTION_DOWN, 5, 5);
			idle(400);
			// While pressed, the button shows the pressed picture, f3 (yellow).
			assertEquals(Color.YELLOW, color(button.getBackground()));
			touch(button, MotionEvent.ACTION_UP, 5, 5);
			// On release the button goes back to its own picture, f1 (green).
			assertEquals(Color.GREEN, color(button.getBackground()));
			idle(1000);
			// Item 1's click behavior has taken the page to b2.
			assertEquals("b2", pageId());
		}
	}

	@Test
	public void drawersSlideTheirButtonsInAndOut() throws Exception {
		for (String drawer : new String[] { "WellavoHorRightUIComponent", "WellavoVerBottomUIComponent" }) {
			setUp();
			open(module("drawer", "drawer::" + drawer, ITEM_CLICK + pressed()));
			ViewGroup component = find("drawer");
			ViewGroup title = (ViewGroup) component.getChildAt(0);
			ViewGroup buttons = (ViewGroup) component.getChildAt(1);
			// The first child of the title row is 40 px wide.
			assertEquals(40, title.getChildAt(0).getWidth());
			// At the start of each pass the drawer's buttons are hidden.
			for (int item = 0; item < 2; item++) {
				assertEquals(View.INVISIBLE, buttons.getVisibility());
				title.getChildAt(0).performClick();
				// The wait is two idles, 100 ms then 1500 ms.
				idle(100);
				idle(1500);
				assertEquals(View.VISIBLE, buttons.getVisibility());
				assertEquals(View.INVISIBLE, title.getVisibility());
				// three buttons share the drawer
				View button = buttons.getChildAt(item);
				// Three buttons share 300 px of height in the right drawer, giving 100 each. In
				// the bottom drawer they share 400 px of width, giving about 133, within 1.
				assertEquals(drawer.contains("Right") ? 100 : 133, drawer.contains("Right") ? button.getHeight() : button.getWidth(), 1);
				// the first button has no behavior and closes the drawer; the second goes to b2
				button.performClick();
				idle(100);
				idle(1500);
				assertEquals(item == 0 ? "b1" : "b2", pageId());
			}
		}
	}

	@Test
	public void carouselDrawsTheSelectedImageOnTop() throws Exception {
		String more = "";
		// Twelve more sourceIDs cycle through f0 to f3. With the module's own four, the adapter
		// counts 16.
		for (int i = 0; i < 12; i++) {
			more += attribute("sourceID", "f" + (i % 4) + ".png");
		}
		open(module("carousel", "module.magazine::WellavoCarouselImageUIComponent", more));
		android.widget.Gallery carousel = find("carousel");
		assertEquals(16, carousel.getAdapter().getCount());
		assertEquals(Color.RED, color(carousel.getChildAt(0).getBackground()));
		// Selecting position 12 scrolls the carousel, so the first visible position is no longer
		// 0.
		carousel.setSelection(12);
		idle(100);
		assertTrue(carousel.getFirstVisiblePosition() > 0);
		int count = carousel.getChildCount();
		// getChildDrawingOrder is protected on ViewGroup, so it is called reflectively. Asking for
		// the last of count slots gives the index of the child drawn on top.
		int last = ReflectionHelpers.callInstanceMethod(carousel, "getChildDrawingOrder",
				ReflectionHelpers.ClassParameter.from(int.class, count), ReflectionHelpers.ClassParameter.from(int.class, count - 1));
		assertEquals(carousel.indexOfChild(carousel.getSelectedView()), last);
	}

	@Test
	public void rotatedComponentsTakeTheirBoundingBox() throws Exception {
		open(Reader.image("a", 200, 300, "rotation=\"135\"", "") + Reader.image("b", 200, 300, "rotation=\"-135\"", "")
				+ Reader.image("c", 200, 300, "rotation=\"-180\"", ""));
		// a 128 x 128 square turned by 135 degrees about its corner spans 181 x 181
		int[][] boxes = { { 18, 209, 181, 181 }, { 109, 118, 181, 181 }, { 72, 172, 128, 128 } };
		String[] ids = { "a", "b", "c" };
		for (int i = 0; i < ids.length; i++) {
			View view = find(ids[i]);
			assertEquals(ids[i], boxes[i][0], view.getLeft());
			assertEquals(ids[i], boxes[i][1], view.getTop());
			assertEquals(ids[i], boxes[i][2], view.getWidth());
			assertEquals(ids[i], boxes[i][3], view.getHeight());
		}
	}

	@Test
	public void picturesThatDoNotDecodeLeaveTheirComponentsPlaying() throws Exception {
		// The file holds text, so decoding it as a picture fails.
		Reader.write(new File(book, "bad.png"), "not a picture");
		open(component("wipe", "wellavoImage::WellavoLocalImageComponent", "width=\"100\" height=\"100\" src=\"bad.png\"",
				"<animation animationType=\"ANIMATION_WIPEIN\" duration=\"300\" repeatCount=\"1\"/>")
				+ component("zoom", "wellavoImage::WellavoLocalImageComponent", "width=\"100\" height=\"100\" src=\"bad.png\" zoomable=\"true\" rotation=\"30\"",
						"<animation animationType=\"ANIMATION_FADEIN\" duration=\"300\" repeatCount=\"1\"/>")
				+ "<sequence><step><id>wipe</id><id>zoom</id></step></sequence>");
		// both play their animations to the end, and the wipe shows its empty picture
		idle(2000);
		// The wipe component holds a single child.
		assertEquals(1, ((ViewGroup) find("wipe")).getChildCount());
	}

	@Test
	public void flippersKeepAPictureOfTheirOwnSize() throws Exception {
		Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(new File(book, "f0.png"))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		open(module("turn", "module.magazine::WellavoMouee360RotatingImageUIComponent", "")
				+ module("slider", "photo.multipleleaf::WellavoHorSliderImageUIComponent", ""));
		Bitmap turned = ((com.wellavo.android.view.component.moudle.Wellavo3DViewFlipper) find("turn")).loadBitmap("f0.png");
		Bitmap slid = ReflectionHelpers.callInstanceMethod(find("slider"), "loadBitmap", ReflectionHelpers.ClassParameter.from(String.class, "f0.png"));
		assertFalse(turned.isRecycled());
		assertFalse(slid.isRecycled());
	}

	@Test
	public void embeddedPageAdapterLoadsARecycledPageWithItsOwnPage() throws Exception {
		open(Reader.image("a", 10, 10, "", ""));
		com.wellavo.android.view.component.moudle.enbedpage.PageAdapter pages = new com.wellavo.android.view.component.moudle.enbedpage.PageAdapter(
				Reader.current, new java.util.ArrayList<String>(java.util.Arrays.asList("b1", "b2")));
		// Position 0 is built fresh. Its view is then handed back as the convertView for position
		// 1.
		View first = pages.getView(0, null, null);
		com.wellavo.android.view.subpage.ViewPage second = (com.wellavo.android.view.subpage.ViewPage) pages.getView(1, first, null);
		assertEquals("b2", second.getPageData().getId());
		// The reused view shows b2, so component a from b1 is not found in it.
		assertEquals(null, second.findComponent("a"));
	}

	@Test
	public void wipingGifTellsThePageOnceItsRepeatsHavePlayed() throws Exception {
		// Flag 0 is Base64.DEFAULT.
		Files.write(new File(book, "a.gif").toPath(), Base64.decode(GIF, 0));
		// the page's sequence starts and refreshes it
		open(component("wipe", "wellavoImage::WellavoGIFComponent", "width=\"100\" height=\"100\" src=\"a.gif\"",
				"<animation animationType=\"ANIMATION_WIPEIN\" duration=\"300\" repeatCount=\"3\"/>")
				+ "<sequence><step><id>wipe</id></step></sequence>");
		idle(2000);
		assertEquals(1, ((ViewGroup) find("wipe")).getChildCount());
		// two passes, one report
		assertEquals(1, (int) ReflectionHelpers.getField(page(), "finishedCount"));
	}

	@Test
	public void mappedNamesShowTheirContent() throws Exception {
		Reader.write(new File(book, "page.html"), "<p>Hi</p>");
		Reader.write(new File(book, "text.txt"), "Hello");
		// a red pixel
		Files.write(new File(book, "a.gif").toPath(), Base64.decode(GIF, 0));
		String wipe = "<animation animationType=\"ANIMATION_WIPEIN\" duration=\"300\" repeatCount=\"1\"/>";
		open(component("html", "html::WellavoHtml5Component", "width=\"100\" height=\"100\" src=\"page.html\"", "")
				+ component("en", "wellavoText.wellavoEnglishRollingText::WellavoEnglishRollingTextComponent", "width=\"100\" height=\"100\" src=\"text.txt\"", "")
				+ component("gif", "wellavoImage::WellavoGIFComponent", "width=\"100\" height=\"100\" src=\"a.gif\"", "")
				+ component("swf", "swf::WellavoSWFComponent", "width=\"100\" height=\"100\" src=\"a.gif\"", "")
				+ component("wipe", "wellavoImage::WellavoGIFComponent", "width=\"100\" height=\"100\" src=\"a.gif\" playAtBegin=\"true\"", wipe)
				+ component("swfwipe", "swf::WellavoSWFComponent", "width=\"100\" height=\"100\" src=\"a.gif\"", wipe)
				+ component("text", "wellavoText.wellavoRollingText::WellavoRollingTextComponent", "width=\"100\" height=\"100\" src=\"text.txt\"", wipe));
		// shadowOf accepts the WebComponent as a WebView. Its last loaded URL is the file URI of
		// page.html.
		assertEquals(android.net.Uri.fromFile(new File(book, "page.html")).toString(), shadowOf((WebComponent) find("html")).getLastLoadedUrl());
		assertEquals("Hello", ((TextView) ((ScrollTextViewComponent) find("en")).getChildAt(0)).getText().toString());
		// the GIF shows its picture
		assertEquals(Color.RED, color(((ImageGifComponent) find("gif")).getDrawable()));
		// An swf name without an animation gives an ImageGifComponent.
		assertEquals(ImageGifComponent.class, find("swf").getClass());
		ImageWipeGifComponent gif = find("wipe");
		// The wiping GIF holds an ImageGifComponent as its first child.
		assertEquals(ImageGifComponent.class, gif.getChildAt(0).getClass());
		// With a wipe animation, the swf name gives an ImageWipeGifComponent instead.
		assertEquals(ImageWipeGifComponent.class, find("swfwipe").getClass());
		// a wipe animation on a text leaves it a text
		assertEquals(ScrollTextViewComponent.class, find("text").getClass());
	}

	@Test
	public void pdfComponentShowsItsPageOfTheBooksPdf() throws Exception {
		// the component opens its file only with the storage mounted, as a phone has it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Reader.pdf(new File(book, "two.pdf"));
		open(component("doc", "wellavoSwf::WellavoLocalPDFComponent", "width=\"200\" height=\"200\" fileName=\"two.pdf\" page=\"2\"", ""));
		// Window coordinates of the component. Adding 100 to each samples the centre of the 200 x
		// 200 view.
		int[] at = new int[2];
		((View) find("doc")).getLocationInWindow(at);
		assertEquals(Color.BLUE, Reader.frame(Reader.current).getPixel(at[0] + 100, at[1] + 100));
	}

	@Test
	public void horizontalSliderFlipsByItself() throws Exception {
		// With TimerDelay 2000 the flips come at 2000, 4000, 6000 and 8000 ms, giving indices 1,
		// 2, 3 and 0. So at 2500 ms the index is 1, and at 8500 ms it is back to 0.
		open(module("slider", "photo.multipleleaf::WellavoHorSliderImageUIComponent", attribute("TimerDelay", "2000")));
		com.wellavo.android.view.component.moudle.WellavoViewFlipperInter slider = find("slider");
		assertEquals(0, slider.getCurrentIndex());
		idle(2500);
		assertEquals(1, slider.getCurrentIndex());
		assertEquals(Color.GREEN, color(((ImageView) slider.getCurrentView()).getDrawable()));
		idle(6000);
		assertEquals(0, slider.getCurrentIndex());
	}

	@Test
	public void verticalSliderSwipesUpAndDownAndRunsAnItem() throws Exception {
		// The change-complete behavior carries functionValue "3;x", and reaching index 3 hides the
		// slider.
		open(module("slider", "photo.multipleleaf::WellavoVerSliderImageUIComponent", ITEM_CLICK
				+ behavior("BEHAVIOR_ON_TEMPLATE_ITEM_CHANGE_COMPLETE", "", "FUNCTION_HIDE", "3;x")));
		com.wellavo.android.view.component.moudle.WellavoViewFlipperInter slider = find("slider");
		// A 200 px upward drag moves to the next image. The one it leaves becomes GONE.
		drag(slider, 200, 250, 205, 50);
		assertEquals(1, slider.getCurrentIndex());
		assertEquals(View.VISIBLE, slider.getCurrentView().getVisibility());
		assertEquals(View.GONE, slider.getChildAt(0).getVisibility());
		// Two downward drags go from 1 to 0 and then wrap to 3.
		drag(slider, 200, 50, 205, 250);
		drag(slider, 200, 50, 205, 250);
		// back around to the last image, whose arrival hides the slider
		idle(500);
		assertEquals(3, slider.getCurrentIndex());
		assertEquals(View.GONE, slider.getVisibility());
		// Shows the slider again so that it takes the next drags.
		slider.setVisibility(View.VISIBLE);
		// Two upward drags go from 3 to 0 to 1. The tap then runs item 1's click, which goes to
		// b2.
		drag(slider, 200, 250, 205, 50);
		drag(slider, 200, 250, 205, 50);
		Reader.tap(slider);
		assertEquals("b2", pageId());
	}

	/** A template module of 400 x 300 with the given images. */
	static String strip(String id, String module, String... images) {
		// Unlike module, strip adds only the given images, so a test controls how many frames
		// there are and which files they name.
		String body = attribute("ModuleID", "moduleuicomponent." + module);
		for (String image : images) {
			body += attribute("sourceID", image);
		}
		return component(id, "template::WellavoTemplateComponent", "width=\"400\" height=\"300\"", body);
	}

	/** A component of the given images, sized width x height, built on the application. */
	static <T extends View> T built(Class<T> type, int width, int height, String... images) throws Exception {
		// The model only holds itemHeight 100 and the image paths. No book page is involved.
		ComponentModel model = new ComponentModel();
		model.setItemHeight(100);
		model.getImagePaths().addAll(java.util.Arrays.asList(images));
		// Looks up the (Context, ComponentData) constructor reflectively and builds the view on
		// the application context.
		T view = type.getConstructor(android.content.Context.class, ComponentData.class)
				.newInstance(RuntimeEnvironment.getApplication(), model);
		// The view gets layout params but is never attached or laid out.
		view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		return view;
	}

	@Test
	public void horizontalFilmstripNarrowerThanItselfStaysAtItsStart() throws Exception {
		// one picture, 300 wide in a strip of 400
		open("", strip("h", "module.magazine::WellavoHorSlideshowImageUIComponent", "f0.png"));
		BookController.getInstance().scheduleShowPage("b2");
		run(3000);
		ViewGroup h = find("h");
		// One 300-wide picture fits in the 400-wide strip, so after 3 s it is still at left 0.
		assertEquals(0, h.getChildAt(0).getLeft());
	}

	@Test
	public void horizontalFilmstripShowsPicturesOfItsOwnHeight() throws Exception {
		// 300 x 300 already matches the strip's 300 px height.
		Bitmap tall = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(new File(book, "tall.png"))) {
			tall.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		open("", strip("h", "module.magazine::WellavoHorSlideshowImageUIComponent", "tall.png", "tall.png"));
		BookController.getInstance().scheduleShowPage("b2");
		run(1000);
		ViewGroup h = find("h");
		assertFalse(((BitmapDrawable) ((ImageView) h.getChildAt(0)).getDrawable()).getBitmap().isRecycled());
	}

	@Test
	public void verticalSequenceStepsOntoAnUnreadableFrame() throws Exception {
		// none.png does not exist in the book.
		open(strip("v", "module.realEstate::WellavoVerImageSequenceFrameUIComponent", "f0.png", "none.png"));
		ImageView frames = find("v");
		touch(frames, MotionEvent.ACTION_DOWN, 200, 150);
		// A 50 px upward move steps from f0 onto the missing frame.
		touch(frames, MotionEvent.ACTION_MOVE, 200, 100);
		idle(100);
		Bitmap shown = ((BitmapDrawable) frames.getDrawable()).getBitmap();
		// Either no bitmap is shown, or the one shown is still usable.
		assertTrue(shown == null || !shown.isRecycled());
	}

	@Test
	public void sequencesKeepAnImageOfTheirSize() throws Exception {
		Wellavo3DViewHorFlipperS surface = built(Wellavo3DViewHorFlipperS.class, 40, 40, "f0.png");
		// The 40 x 40 frame matches the 40 x 40 view. The decoded result is kept in the private
		// frameBitmap field.
		surface.decodeFrame(new FileInputStream(new File(book, "f0.png")));
		assertFalse(((Bitmap) ReflectionHelpers.getField(surface, "frameBitmap")).isRecycled());
		Wellavo3DViewVerFlipper frames = built(Wellavo3DViewVerFlipper.class, 40, 40, "f0.png");
		assertFalse(frames.decodeBitmap(new FileInputStream(new File(book, "f0.png"))).isRecycled());
	}

	@Test
	public void sequencesSkipAnUnreadableImage() throws Exception {
		Wellavo3DViewHorFlipperS surface = built(Wellavo3DViewHorFlipperS.class, 40, 40, "f0.png");
		// Three bytes that do not decode as an image.
		surface.decodeFrame(new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		assertEquals(null, ReflectionHelpers.getField(surface, "frameBitmap"));
		Wellavo3DViewVerFlipper frames = built(Wellavo3DViewVerFlipper.class, 40, 40, "f0.png");
		assertEquals(null, frames.decodeBitmap(new ByteArrayInputStream(new byte[] { 1, 2, 3 })));
	}

	@Test
	public void framesAndButtonsCloseTheirStreams() throws Exception {
		FileInputStream frame = new FileInputStream(new File(book, "f0.png"));
		built(Wellavo3DViewHorFlipperS.class, 40, 40, "f0.png").decodeFrame(frame);
		FileInputStream button = new FileInputStream(new File(book, "f0.png"));
		built(HorizontalSlideClickThree.class, 400, 300, "f0.png").loadImage(button);
		// Closing a FileInputStream also closes its channel, so these checks show that the
		// components closed the streams they were given.
		assertFalse(frame.getChannel().isOpen());
		assertFalse(button.getChannel().isOpen());
	}

	@Test
	public void clickThreeColumnOfAnOddNumberOfPathsTakesATap() throws Exception {
		// None of these three paths exists in the book folder.
		VerticleSlideClickThree column = built(VerticleSlideClickThree.class, 400, 300, "leaf.png", "sun.png", "go.png");
		column.load();
		ViewGroup buttons = (ViewGroup) column.getChildAt(0);
		assertEquals(3, buttons.getChildCount());
		buttons.getChildAt(1).performClick();
		// selectedIndex, read reflectively, follows the tapped middle button.
		assertEquals(1, (int) ReflectionHelpers.getField(column, "selectedIndex"));
	}

	@Test
	public void clickThreeColumnOfABookOnDiskShowsTheTappedButtonsSecondPicture() throws Exception {
		// These are static fields, so they stay set after this test unless something resets them.
		AppConfig.loadFromFile = true;
		ScreenConfig.bookPath = book.getPath();
		VerticleSlideClickThree column = built(VerticleSlideClickThree.class, 400, 300, "f0.png", "f1.png", "f2.png", "f3.png");
		column.load();
		View button = ((ViewGroup) column.getChildAt(0)).getChildAt(1);
		button.performClick();
		// After the click, the tapped button's background pixel is COLORS[3], yellow.
		assertEquals(COLORS[3], ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(5, 5));
	}

	@Test
	public void clickThreeColumnGivesAnUnreadableImageAnEmptyButton() throws Exception {
		VerticleSlideClickThree column = built(VerticleSlideClickThree.class, 400, 300, "none.png");
		column.load();
		// One unreadable path still gives one button.
		assertEquals(1, ((ViewGroup) column.getChildAt(0)).getChildCount());
	}

	@Test
	public void clickThreeOfFewerThanThreePathsShowsThemAndTakesTaps() throws Exception {
		HorizontalSlideClickThree three = built(HorizontalSlideClickThree.class, 400, 300, "leaf.png", "sun.png");
		three.load();
		ViewGroup buttons = (ViewGroup) three.getChildAt(0);
		assertEquals(2, buttons.getChildCount());
		// Both buttons are pressed and released in order, so the last one tapped is index 1.
		for (int i = 0; i < 2; i++) {
			touch(buttons.getChildAt(i), MotionEvent.ACTION_DOWN, 5, 5);
			touch(buttons.getChildAt(i), MotionEvent.ACTION_UP, 5, 5);
		}
		assertEquals(1, (int) ReflectionHelpers.getField(three, "selectedIndex"));
	}
}
