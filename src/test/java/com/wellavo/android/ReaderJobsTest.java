/*
 * Exercises the reader end to end. Each test builds a small book with Reader's helpers, opens it
 * as another app would, then drives swipes, taps and looper time and checks the page shown, views'
 * visibility and positions, gallery items, media players and started intents. setUp calls
 * Reader.reset so static settings one test changes do not reach the next. threePages gives the
 * common book: section s1 of b1 (with an image leaf), b2 and b3, and section s2 of c1. The private
 * button and tap helpers build click components and touch them on the current page.
 */
package com.wellavo.android;

import static com.wellavo.android.Reader.idle;
import static com.wellavo.android.Reader.open;
import static com.wellavo.android.Reader.image;
import static com.wellavo.android.Reader.page;
import static com.wellavo.android.Reader.pageId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;

import com.wellavo.android.animation.ChainedAnimationListener;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.moudle.WellavoViewFlipperInter;
import com.wellavo.android.view.gallary.Galley3D;
import com.wellavo.android.view.gallary.GalleyCommon;
import com.wellavo.android.view.gallary.base.AbstractGalley;
import com.wellavo.android.view.pageflip.PageFlipView;
import com.wellavo.android.view.pageflip.PageWidget;
import com.wellavo.android.view.pageflip.TurnPageFlipView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The reader's jobs, each from the app's start on a book of the test's making, opened from its
 * folder as another app does with WellavoReader.show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the wall clock the page's sequence reads follows Robolectric's clock
@Config(qualifiers = "w480dp-h800dp", instrumentedPackages = "com.wellavo.android.view.subpage")
public class ReaderJobsTest {
	/**
	 * A new temporary folder per test holds its books and is removed afterward.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		Reader.reset();
	}

	private File threePages(String settings, String startPage) throws Exception {
		// startPage goes into the book's startPageId; with an empty one the tests see b1 first.
		return Reader.book(folder.newFolder(), "startPageId=\"" + startPage + "\"", settings,
				"<section id=\"s1\"><pageId>b1</pageId><pageId>b2</pageId><pageId>b3</pageId></section>"
						+ "<section id=\"s2\"><pageId>c1</pageId></section>",
				Reader.page("b1", "", image("leaf", 40, 40, "", "")),
				Reader.page("b2", "", ""), Reader.page("b3", "", ""), Reader.page("c1", "", ""));
	}

	@Test
	public void opensABookFolderFromAnotherApp() throws Exception {
		// b2 sits between b1 and b3, so both prev and next show.
		WellavoActivity reader = open(threePages("flipType=\"slider_flip\"", "b2"));
		assertEquals("b2", pageId());
		// the start page is the second of its section: both buttons show
		assertEquals(View.VISIBLE, reader.prevButton.getVisibility());
		assertEquals(View.VISIBLE, reader.nextButton.getVisibility());
	}

	@Test
	public void turnsPagesBySwipeAndButtonsWithEachFlip() throws Exception {
		String[] types = { "slider_flip", "corner_flip", "hard_flip" };
		// views[i] is the flip view class expected for types[i].
		Class[] views = { PageFlipView.class, PageWidget.class, TurnPageFlipView.class };
		for (int i = 0; i < types.length; i++) {
			// Each pass opens a new reader on a new book, and Reader.current follows the latest.
			WellavoActivity reader = open(threePages("flipType=\"" + types[i] + "\"", ""));
			assertEquals(views[i], BookController.getInstance().getFlipView().getClass());
			assertEquals("b1", pageId());
			assertEquals(View.INVISIBLE, reader.prevButton.getVisibility());
			// A right-to-left drag of 300 px turns forward; the 10 px change in y keeps it close
			// to horizontal.
			Reader.swipe(reader, 400, 400, 100, 410);
			assertEquals("b2", pageId());
			Reader.tap(reader.nextButton);
			assertEquals("b3", pageId());
			// b3 ends section s1, so next hides and a further swipe stays on b3 instead of
			// entering s2.
			assertEquals(View.INVISIBLE, reader.nextButton.getVisibility());
			// the section's end: no flip
			Reader.swipe(reader, 400, 400, 100, 410);
			assertEquals("b3", pageId());
			// prev returns to b2, then a left-to-right swipe reaches b1.
			Reader.tap(reader.prevButton);
			Reader.swipe(reader, 100, 400, 400, 410);
			assertEquals("b1", pageId());
			// After a flip the flip view is gone; types[i] names the pass that failed.
			assertEquals(types[i], View.GONE, BookController.getInstance().getFlipView().getVisibility());
		}
	}

	@Test
	public void turnsOverThePageSnapshotsWithEachFlip() throws Exception {
		for (String type : new String[] { "slider_flip", "corner_flip", "hard_flip" }) {
			// Each page has a snapshot image taken from the copied assets.
			WellavoActivity reader = open(Reader.book(folder.newFolder(), "", "flipType=\"" + type + "\"",
					"<section id=\"s1\"><pageId>b1</pageId><pageId>b2</pageId></section>",
					Reader.page("b1", "snapshot=\"p1_bg.png\"", ""), Reader.page("b2", "snapshot=\"p2_bg.png\"", "")));
			Reader.tap(reader.nextButton);
			// the page comes once the flip over its snapshot has ended
			assertEquals(type, "b2", pageId());
			assertTrue(page().isShown());
			assertEquals(View.GONE, BookController.getInstance().getFlipView().getVisibility());
			Reader.tap(reader.prevButton);
			assertEquals(type, "b1", pageId());
			// After the backward flip the view of the next page is hidden again.
			assertEquals(View.GONE, reader.nextPageView.getVisibility());
		}
	}

	@Test
	public void animationsMoveFadeAndRotateOut() throws Exception {
		// %s takes the animation type; each lasts 300 ms.
		String anim = "<animation animationType=\"%s\" duration=\"300\"/>";
		open(Reader.book(folder.newFolder(), "", "flipType=\"slider_flip\"", "<section id=\"s1\"><pageId>b1</pageId></section>",
				Reader.page("b1", "", image("right", 0, 100, "playAtBegin=\"true\"", String.format(anim, "MOVE_RIGHT"))
						+ image("down", 0, 300, "playAtBegin=\"true\"", String.format(anim, "MOVE_DOWN"))
						+ image("fade", 200, 300, "hidden=\"true\" playAtBegin=\"true\"", String.format(anim, "ANIMATION_FADEIN"))
						+ image("out", 300, 300, "playAtBegin=\"true\"", String.format(anim, "ANIMATION_ROTATEOUT")))));
		// 1 s covers the 300 ms animations with room to spare.
		idle(1000);
		// a move ends at the screen's edge, where the component then stays
		assertEquals(480 - 128, ((View) page().findComponent("right")).getLeft());
		assertEquals(800 - 128, ((View) page().findComponent("down")).getTop());
		// fade begins hidden and is visible after its fade-in; out is gone after rotating out.
		assertEquals(View.VISIBLE, ((View) page().findComponent("fade")).getVisibility());
		assertEquals(View.GONE, ((View) page().findComponent("out")).getVisibility());
	}

	@Test
	public void chainedAnimationPlaysItsRepeatsThenEnds() throws Exception {
		open(Reader.book(folder.newFolder(), "", "flipType=\"slider_flip\"", "<section id=\"s1\"><pageId>b1</pageId></section>",
				Reader.page("b1", "", image("leaf", 40, 40, "", ""))));
		// false keeps each child's own interpolator instead of sharing the set's.
		AnimationSet set = new AnimationSet(false);
		for (int i = 0; i < 2; i++) {
			// Two 100 ms alpha children, each from 1 to 0.5.
			set.addAnimation(new AlphaAnimation(1, 0.5f));
			set.getAnimations().get(i).setDuration(100);
		}
		ChainedAnimationListener chain = new ChainedAnimationListener();
		chain.setAnimationSet(set);
		chain.setRepeatTotal(2);
		chain.setOffsetX(60);
		ViewComponent leaf = page().findComponent("leaf");
		chain.play((View) leaf);
		// the ends of both children in both passes, as the view reports them
		for (int i = 0; i < 4; i++) {
			// The ends are called directly, so the listener sees them in order with no looper time
			// passing: child 0, child 1, child 0, child 1.
			chain.onAnimationEnd(set.getAnimations().get(i % 2));
		}
		// the component stays where the chain ends
		assertEquals(100, leaf.getData().x);
	}

	@Test
	public void bookMadeForLandscapeOpensInLandscape() throws Exception {
		// the launcher on a book of its own whose settings ask for landscape
		AppConfig.loadFromFile = true;
		ScreenConfig.bookPath = Reader.book(folder.newFolder(), "", "orientation=\"only_hor\" flipType=\"slider_flip\"",
				"<section id=\"s1\"><pageId>b1</pageId></section>", Reader.page("b1", "", "")).getPath();
		BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
		// The orientation is asked for before the reader starts, and the reader keeps it.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, begin.getRequestedOrientation());
		WellavoActivity reader = Reader.reader(begin);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
		// In landscape the 800 side becomes the width.
		assertEquals(800, ScreenConfig.screenWidth);
	}

	@Test
	public void flingsThroughSubPages() throws Exception {
		// b1a and b1b have page files but are listed only as b1's sub-pages, not in the section.
		File book = Reader.book(folder.newFolder(), "", "flipType=\"slider_flip\"",
				"<section id=\"s1\"><pageId>b1</pageId></section>",
				Reader.page("b1", "", "<subPages><pageId>b1a</pageId><pageId>b1b</pageId></subPages>"),
				Reader.page("b1a", "", ""), Reader.page("b1b", "", ""));
		WellavoActivity reader = open(book);
		// An upward drag (y 600 to 200) moves to the next sub-page; a downward one goes back, and
		// from b1a back to b1.
		Reader.swipe(reader, 240, 600, 245, 200);
		assertEquals("b1a", pageId());
		Reader.swipe(reader, 240, 600, 245, 200);
		assertEquals("b1b", pageId());
		Reader.swipe(reader, 240, 200, 245, 600);
		assertEquals("b1a", pageId());
		Reader.swipe(reader, 240, 200, 245, 600);
		assertEquals("b1", pageId());
	}

	@Test
	public void galleryGoesToAThumbnailsPage() throws Exception {
		WellavoActivity reader = open(threePages("flipType=\"slider_flip\"", ""));
		// galleyType 0, as reset sets it, gives GalleyCommon.
		Reader.tap(reader.galleryButton);
		AbstractGalley gallery = reader.gallery;
		assertEquals(GalleyCommon.class, gallery.getClass());
		assertEquals(View.VISIBLE, gallery.getVisibility());
		// a thumbnail a page of the section, from the page's title
		assertEquals(3, gallery.getAdapter().getCount());
		// getView builds the item for position 0, whose image comes from p1_thumb.png.
		assertNotNull(((ImageView) gallery.getAdapter().getView(0, null, gallery)).getDrawable());
		// no turns while it is open
		Reader.swipe(reader, 400, 400, 100, 410);
		assertEquals("b1", pageId());
		// Position 2 is b3; the idle lets the turn finish, and the gallery is closed by then.
		gallery.performItemClick(null, 2, 2);
		idle(1500);
		assertEquals("b3", pageId());
		assertEquals(View.GONE, gallery.getVisibility());
		// Two taps open and then close the gallery.
		Reader.tap(reader.galleryButton);
		Reader.tap(reader.galleryButton);
		assertEquals(View.GONE, gallery.getVisibility());
		Reader.tap(reader.prevButton);
		assertEquals("b2", pageId());

		// The 3D gallery holds as many items as the section has pages.
		ScreenConfig.galleyType = 1;
		reader = open(threePages("flipType=\"slider_flip\"", ""));
		Reader.tap(reader.galleryButton);
		assertEquals(Galley3D.class, reader.gallery.getClass());
		assertEquals(3, reader.gallery.getAdapter().getCount());
	}

	@Test
	public void galleriesCloseTheThumbnailsTheyRead() throws Exception {
		for (int type = 0; type < 2; type++) {
			ScreenConfig.galleyType = type;
			WellavoActivity reader = open(threePages("flipType=\"slider_flip\"", ""));
			Reader.tap(reader.galleryButton);
			// Counts the process's open file descriptors through Linux's /proc/self/fd; if
			// building 50 items raises the count by under 10, each thumbnail file is closed once
			// read.
			int files = new File("/proc/self/fd").list().length;
			for (int i = 0; i < 50; i++) {
				// i % 3 cycles through positions 0, 1 and 2.
				reader.gallery.getAdapter().getView(i % 3, null, reader.gallery);
			}
			assertTrue("gallery " + type, new File("/proc/self/fd").list().length < files + 10);
		}
	}

	@Test
	public void galleryShowsAPageWhoseThumbnailIsMissing() throws Exception {
		ScreenConfig.galleyType = 1;
		File book = threePages("flipType=\"slider_flip\"", "");
		// All pages share p1_thumb.png, so every item lacks its image; the gallery must still
		// open, with a null drawable for the item.
		new File(book, "p1_thumb.png").delete();
		WellavoActivity reader = open(book);
		Reader.tap(reader.galleryButton);
		assertEquals(View.VISIBLE, reader.gallery.getVisibility());
		assertNull(((ImageView) reader.gallery.getAdapter().getView(0, null, reader.gallery)).getDrawable());
	}

	@Test
	public void sectionButtonOpensTheFirstSectionAtTheStartPage() throws Exception {
		// From the start page b2 the reader moves to b3, and the section button leads back to b2.
		WellavoActivity reader = open(threePages("flipType=\"slider_flip\"", "b2"));
		Reader.tap(reader.nextButton);
		assertEquals("b3", pageId());
		Reader.tap(reader.sectionButton);
		assertEquals("b2", pageId());
	}

	@Test
	public void sectionButtonShowsItsPressedBackgroundWhileTouched() throws Exception {
		WellavoActivity reader = open(threePages("flipType=\"slider_flip\"", "b2"));
		Drawable normal = new ColorDrawable(Color.BLUE), pressed = new ColorDrawable(Color.GRAY);
		// onTouch is called directly, not through the view's dispatch, so only the background swap
		// is checked; assertSame proves the exact drawables given are the ones set.
		SecondButtonPressListener listener = new SecondButtonPressListener(reader, normal, pressed);
		long t = SystemClock.uptimeMillis();
		listener.onTouch(reader.sectionButton, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertSame(pressed, reader.sectionButton.getBackground());
		listener.onTouch(reader.sectionButton, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		assertSame(normal, reader.sectionButton.getBackground());
	}

	private static String button(String id, int top, String function, String value, String target) {
		// A 128 x 128 image at x 0 whose click runs function with value on target.
		return image(id, 0, top, "", Reader.click(function, value, target));
	}

	private void tap(String componentId) {
		// The component is looked up on the page shown at call time, so the same id can be pressed
		// on any page.
		Reader.tap((View) page().findComponent(componentId));
	}

	@Test
	public void autoPlayTurnsPagesOnceTheyHavePlayed() throws Exception {
		// The 800 ms fade-in that b2's leaf plays when its page opens.
		String fade = "<animation animationType=\"ANIMATION_FADEIN\" duration=\"800\"/>";
		WellavoActivity reader = open(Reader.book(folder.newFolder(), "", "flipType=\"slider_flip\"",
				"<section id=\"s1\"><pageId>b1</pageId><pageId>b2</pageId><pageId>b3</pageId><pageId>b4</pageId></section>",
				Reader.page("b1", "", button("auto", 0, "FUNCTION_AUTO_PLAY_BOOK", "", "")),
				Reader.page("b2", "", image("leaf", 40, 40, "playAtBegin=\"true\"", fade)),
				Reader.page("b3", "", button("stop", 0, "FUNCTION_DISABLE_AUTO_PLAY_BOOK", "", "")),
				Reader.page("b4", "", "")));
		tap("auto");
		idle(5000);
		assertEquals("b1", pageId());
		Reader.tap(reader.nextButton);
		// the leaf fades in for 0.8 s, then the page turns 2 s later
		idle(2000);
		assertEquals("b3", pageId());
		// With auto play stopped, 3 s more leave b3 in place.
		tap("stop");
		idle(3000);
		assertEquals("b3", pageId());
	}

	@Test
	public void sequencePagePlaysAStepATapThenTurns() throws Exception {
		// Step a fades in over 100 ms; the replace gives step b 3000 ms.
		String fade = "<animation animationType=\"ANIMATION_FADEIN\" duration=\"100\"/>";
		open(Reader.book(folder.newFolder(), "", "flipType=\"slider_flip\"",
				"<section id=\"s1\"><pageId>b1</pageId><pageId>b2</pageId></section>",
				Reader.page("b1", "", image("a", 0, 0, "hidden=\"true\"", fade)
						+ image("b", 200, 0, "hidden=\"true\"", fade.replace("100", "3000"))
						+ "<sequence><step><id>a</id></step><step><id>b</id></step></sequence>"),
				Reader.page("b2", "", "")));
		View a = (View) page().findComponent("a"), b = (View) page().findComponent("b");
		// The first step plays when the page opens: a shows while b, still hidden, waits.
		assertEquals(View.VISIBLE, a.getVisibility());
		assertEquals(View.INVISIBLE, b.getVisibility());
		// A tap on the page plays the next step.
		Reader.tap(page());
		assertEquals(View.VISIBLE, b.getVisibility());
		assertEquals("b1", pageId());
		// the last step's 3 s fade still plays
		Reader.tap(page());
		assertEquals("b1", pageId());
		// Each tap idles 1.5 s, so with this 3 s, 6 s have passed since step b began; its fade has
		// ended and the next tap turns the page.
		Reader.idle(3000);
		Reader.tap(page());
		assertEquals("b2", pageId());
	}

	private static MediaPlayer player(Object component) {
		// Reads the component's private player field by reflection.
		return ReflectionHelpers.getField(component, "player");
	}

	private static void media(File file) throws Exception {
		// The file only needs to exist; the shadow player prepares the source from the registered
		// MediaInfo, 60000 ms long with no preparation delay.
		Reader.write(file, "ID3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@Test
	public void backgroundMusicLoopsAndFollowsItsFunctions() throws Exception {
		File book = Reader.book(folder.newFolder(), "backgroundMusic=\"music.mp3\"", "flipType=\"slider_flip\"",
				"<section id=\"s1\"><pageId>b1</pageId></section>",
				Reader.page("b1", "", button("pause", 0, "FUNCTION_PAUSE_BACKGROUND_MUSIC", "", "")
						+ button("play", 200, "FUNCTION_PLAY_BACKGROUND_MUSIC", "", "")
						+ button("stop", 400, "FUNCTION_STOP_BACKGROUND_MUSIC", "", "")));
		// Registered before open so the music player can prepare and start when the book loads.
		media(new File(book, "music.mp3"));
		open(book);
		// The book-level audio component holds the background music player.
		MediaPlayer music = player(BookController.getInstance().getAudioComponent());
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		tap("pause");
		assertFalse(music.isPlaying());
		tap("play");
		assertTrue(music.isPlaying());
		tap("stop");
		assertFalse(music.isPlaying());
	}

	@Test
	public void pageBehaviorsGoToPages() throws Exception {
		// FUNCTION_GOTO_PAGE and FUNCTION_PAGE_CHANGE take a page id as their value.
		open(Reader.book(folder.newFolder(), "", "flipType=\"slider_flip\"",
				"<section id=\"s1\"><pageId>b1</pageId><pageId>b2</pageId><pageId>b3</pageId></section>",
				Reader.page("b1", "", button("go", 0, "FUNCTION_GOTO_PAGE", "b3", "")),
				Reader.page("b2", "", button("last", 0, "FUNCTION_GOTO_LASETPAGE", "", "")
						+ button("back", 200, "FUNCTION_BACK_LASTPAGE", "", "")),
				Reader.page("b3", "", button("change", 0, "FUNCTION_PAGE_CHANGE", "b2", ""))));
		tap("go");
		assertEquals("b3", pageId());
		tap("change");
		assertEquals("b2", pageId());
		// the home page a drawer's item set
		BookController.homePage = "b3";
		// This button's function leads to homePage, b3.
		tap("last");
		assertEquals("b3", pageId());
		tap("change");
		// change goes to b2, and back returns to the page shown before it, b3.
		tap("back");
		assertEquals("b3", pageId());
	}

	@Test
	public void componentBehaviorsActOnTheirComponents() throws Exception {
		// A 5 s fade keeps the animation running while its state is checked.
		String fade = "<animation animationType=\"ANIMATION_FADEIN\" duration=\"5000\"/>";
		File book = folder.newFolder();
		// These files are written before book copies the assets and writes book.xml into the same
		// folder.
		media(new File(book, "sound.mp3"));
		Reader.write(new File(book, "text.txt"), "Hello");
		// Each row gives the button id, its function and its target component; every button passes
		// 30 as its value, which size applies to the text.
		String[][] buttons = { { "hide", "FUNCTION_HIDE", "leaf" }, { "show", "FUNCTION_SHOW", "leaf" },
				{ "animate", "FUNCTION_PLAY_ANIMATION", "leaf" }, { "still", "FUNCTION_STOP_ANIMATION", "leaf" },
				{ "play", "FUNCTION_PLAY_VIDEO_AUDIO", "sound" }, { "pause", "FUNCTION_PAUSE_VIDEO_AUDIO", "sound" },
				{ "resume", "FUNCTION_RESUME_VIDEO_AUDIO", "sound" }, { "stop", "FUNCTION_STOP_VIDEO_AUDIO", "sound" },
				{ "size", "FUNCTION_CHANGE_SIZE", "text" } };
		String body = image("leaf", 300, 300, "", fade)
				+ "<component id=\"sound\" className=\"com.wellavo.flex.components.objects.wellavoAudio::WellavoMp3Component\" src=\"sound.mp3\" width=\"10\" height=\"10\"/>"
				+ "<component id=\"text\" className=\"com.wellavo.flex.components.objects.wellavoText.wellavoRollingText::WellavoRollingTextComponent\" src=\"text.txt\" left=\"200\" top=\"600\" width=\"200\" height=\"100\"/>";
		for (int i = 0; i < buttons.length; i++) {
			// Buttons sit 60 px apart from y 0, so size, the ninth, has top 480.
			body += button(buttons[i][0], i * 60, buttons[i][1], "30", buttons[i][2]);
		}
		open(Reader.book(book, "", "flipType=\"slider_flip\"", "<section id=\"s1\"><pageId>b1</pageId></section>",
				Reader.page("b1", "", body)));
		View leaf = (View) page().findComponent("leaf");
		tap("hide");
		assertEquals(View.GONE, leaf.getVisibility());
		tap("show");
		assertEquals(View.VISIBLE, leaf.getVisibility());
		// touched with no time passing: the looper would play the animation to its end
		Reader.press((View) page().findComponent("animate"));
		assertNotNull(leaf.getAnimation());
		Reader.press((View) page().findComponent("still"));
		assertNull(leaf.getAnimation());
		MediaPlayer sound = player(page().findComponent("sound"));
		tap("play");
		assertTrue(sound.isPlaying());
		tap("pause");
		assertFalse(sound.isPlaying());
		tap("resume");
		assertTrue(sound.isPlaying());
		tap("stop");
		assertFalse(sound.isPlaying());
		// Stopping also rewinds the player to 0.
		assertEquals(0, sound.getCurrentPosition());
		// The rolling text component holds its TextView as child 0, filled from text.txt.
		TextView text = (TextView) ((ViewGroup) page().findComponent("text")).getChildAt(0);
		assertEquals("Hello", text.getText().toString());
		tap("size");
		// The size must be within 0.5 of 30.
		assertEquals(30, text.getTextSize(), 0.5);
	}

	@Test
	public void urlBehaviorOpensPdfsInTheViewerAndOtherLinksOutside() throws Exception {
		File book = folder.newFolder();
		// A two-page PDF: page 1 red, page 2 blue.
		Reader.pdf(new File(book, "doc.pdf"));
		WellavoActivity reader = open(Reader.book(book, "", "flipType=\"slider_flip\"",
				"<section id=\"s1\"><pageId>b1</pageId></section>", Reader.page("b1", "",
						button("pdf", 0, "FUNCTION_GOTO_URL", "pdffile://doc.pdf", "")
								+ button("web", 200, "FUNCTION_GOTO_URL", "http://example.com/", ""))));
		tap("pdf");
		Intent viewer = shadowOf(reader).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(new File(book, "doc.pdf").getPath(), viewer.getData().getPath());
		// the viewer shows page 1, and page 2 after a tap on its right third
		MuPDFActivity pdf = Robolectric.buildActivity(MuPDFActivity.class, viewer).setup().get();
		View view = pdf.findViewById(android.R.id.content);
		int[] at = new int[2];
		// at is the content view's offset in the window, so at plus 100, 100 falls inside the
		// view.
		view.getLocationInWindow(at);
		assertEquals(Color.RED, Reader.frame(pdf).getPixel(at[0] + 100, at[1] + 100));
		// A tap 10 px from the view's right edge is on its right third.
		ComponentJobsTest.touch(view, MotionEvent.ACTION_DOWN, view.getWidth() - 10, 100);
		ComponentJobsTest.touch(view, MotionEvent.ACTION_UP, view.getWidth() - 10, 100);
		assertEquals(Color.BLUE, Reader.frame(pdf).getPixel(at[0] + 100, at[1] + 100));
		tap("web");
		// The web link leaves the reader as an ACTION_VIEW intent with the URL as its data.
		Intent web = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://example.com/", web.getDataString());
	}

	@Test
	public void sliderSwipesItsImagesAndRunsAnItemsBehavior() throws Exception {
		// A template component showing sun.png and leaf.png; its click behavior's event name is
		// swapped to the template item click, with value 1;b2.
		open(Reader.book(folder.newFolder(), "", "flipType=\"slider_flip\"",
				"<section id=\"s1\"><pageId>b1</pageId><pageId>b2</pageId></section>", Reader.page("b1", "",
						"<component id=\"slider\" className=\"com.wellavo.flex.components.objects.template::WellavoTemplateComponent\" left=\"40\" top=\"100\" width=\"400\" height=\"300\">"
								+ "<attribute key=\"ModuleID\" value=\"moduleuicomponent.photo.multipleleaf::WellavoHorSliderImageUIComponent\"/>"
								+ "<attribute key=\"sourceID\" value=\"sun.png\"/><attribute key=\"sourceID\" value=\"leaf.png\"/>"
								+ Reader.click("FUNCTION_GOTO_PAGE", "1;b2", "").replace("BEHAVIOR_ON_CLICK", "BEHAVIOR_ON_TEMPLATE_ITEM_CLICK")
								+ "</component>"), Reader.page("b2", "", "")));
		WellavoViewFlipperInter slider = (WellavoViewFlipperInter) page().findComponent("slider");
		assertNotNull(((ImageView) slider.getChildAt(0)).getDrawable());
		// A 200 px leftward drag inside the slider, x 300 to 100, moves it to index 1.
		long t = SystemClock.uptimeMillis();
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		idle(1000);
		assertEquals(1, slider.getCurrentIndex());
		assertNotNull(((ImageView) slider.getChildAt(1)).getDrawable());
		// a tap on the second image runs its behavior with its param
		Reader.tap(slider);
		assertEquals("b2", pageId());
	}
}
