/*
 * Drives the app under Robolectric for the tests. It builds book folders of XML files plus the
 * shipped PNGs, starts the launcher and follows its recorded intent into WellavoActivity, advances
 * the main looper, and feeds touch events. reset clears the static app state between tests. open
 * or start then sets current, which idle uses to draw a frame after each advance so view
 * animations reach their end state. Tests compose page, image and click strings into book, call
 * open, and read the result through page and pageId.
 */
package com.wellavo.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.controller.PlaybackController;
import com.wellavo.android.view.subpage.ViewPage;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Runs the app under Robolectric, its host: writes book folders, starts the app at its launcher,
 * runs its timers, touches its views and draws its screen.
 */
public class Reader {
	/**
	 * The className every component built by image carries.
	 */
	public static final String IMAGE = "com.wellavo.flex.components.objects.wellavoImage::WellavoLocalImageComponent";

	/** The process-wide state a run of the app leaves behind. */
	public static void reset() {
		// Cleared first so an idle before the next open draws no frame of a reader left from an
		// earlier test.
		current = null;
		// An executor of Runnable::run runs AsyncTask work inline on the calling thread, so work
		// the app hands to AsyncTask completes within the call that started it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// These static fields outlive any activity, so a test that sets one, as the landscape and
		// gallery tests do, would otherwise carry it into the next test.
		AppConfig.loadFromFile = false;
		AppConfig.inSubPage = false;
		AppConfig.flipDuration = 500;
		ScreenConfig.landscape = false;
		ScreenConfig.horVerMode = false;
		ScreenConfig.autoPlay = false;
		ScreenConfig.galleyType = 0;
		BookController.homePage = "";
		BookController.getInstance().setAudioComponent(null);
		PlaybackController.getInstance().galleryOpen = false;
		PlaybackController.getInstance().orientationChanged = false;
	}

	/**
	 * A book folder: book.xml with the given settings, pages and sections, a file per page, and
	 * the shipped book's pictures.
	 */
	public static File book(File dir, String bookAttributes, String settings, String sections,
			String... pages) throws Exception {
		// Gathers one page entry per page for book.xml, while each page's XML goes to its own file
		// named by its id.
		StringBuilder list = new StringBuilder();
		for (String page : pages) {
			// Takes the text between the first id=" and the next quote; page puts the page's own
			// id ahead of any component id, so page("b1", ...) yields b1 and the file b1.xml.
			String id = page.substring(page.indexOf("id=\"") + 4, page.indexOf('"', page.indexOf("id=\"") + 4));
			// Every entry names the same thumbnail p1_thumb.png, so deleting that one file leaves
			// every page without its thumbnail.
			list.append("<page id=\"" + id + "\" title=\"p1_thumb.png\" width=\"480\" height=\"800\"/>");
			write(new File(dir, id + ".xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + page);
		}
		write(new File(dir, "book.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><book name=\"Test\" "
				+ bookAttributes + "><settings " + settings + "/><pages>" + list + "</pages><sections>"
				+ sections + "</sections></book>");
		// Copies each PNG of the asset book folder, which the pages name (leaf.png, p1_bg.png,
		// p1_thumb.png); the path is relative to the directory the tests run in.
		for (File image : new File("src/main/assets/book").listFiles()) {
			if (image.getName().endsWith(".png")) {
				Files.copy(image.toPath(), new File(dir, image.getName()).toPath());
			}
		}
		return dir;
	}

	/** A 480 x 800 page with a background and the given components. */
	public static String page(String id, String attributes, String body) {
		// The body goes after the background, so components are listed following it.
		return "<page id=\"" + id + "\" orientation=\"PAGE_TYPE_VER\" width=\"480\" height=\"800\" "
				+ attributes + "><background src=\"p1_bg.png\"/>" + body + "</page>";
	}

	/** An image component of 128 x 128 at left, top with the given behaviors or animations. */
	public static String image(String id, int left, int top, String attributes, String body) {
		// attributes and body go in verbatim; body carries behavior or animation elements.
		return "<component id=\"" + id + "\" className=\"" + IMAGE + "\" left=\"" + left + "\" top=\""
				+ top + "\" width=\"128\" height=\"128\" src=\"leaf.png\" " + attributes + ">" + body
				+ "</component>";
	}

	public static String click(String function, String value, String component) {
		// Tests pass an empty component for page-level functions.
		return "<behavior eventName=\"BEHAVIOR_ON_CLICK\" functionName=\"" + function
				+ "\" functionValue=\"" + value + "\" componentId=\"" + component + "\"/>";
	}

	/** A PDF of two 200 x 200 pages: page 1 red, page 2 blue. */
	public static void pdf(File file) throws Exception {
		try (PDDocument document = new PDDocument()) {
			for (java.awt.Color color : new java.awt.Color[] { java.awt.Color.RED, java.awt.Color.BLUE }) {
				PDPage page = new PDPage(new PDRectangle(200, 200));
				document.addPage(page);
				// Each page's stream is closed before the next page is added; the fill covers the
				// whole 200 x 200 box, so any pixel of a page shows its colour.
				try (PDPageContentStream content = new PDPageContentStream(document, page)) {
					content.setNonStrokingColor(color);
					content.addRect(0, 0, 200, 200);
					content.fill();
				}
			}
			document.save(file);
		}
	}

	public static void write(File file, String text) throws Exception {
		// Replaces any earlier content of the file.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Opens the book folder as another app does, with WellavoReader.show, into the reader. */
	public static WellavoActivity open(File book) {
		// A bare Activity acts as the other app calling show.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		WellavoReader.show(host, book.getPath());
		// Robolectric records the started activity instead of launching it, so the intent is taken
		// here and the launcher built from it.
		Intent intent = shadowOf(host).getNextStartedActivity();
		// the launcher is the one that loads the book
		assertEquals(BeginActivity.class.getName(), intent.getComponent().getClassName());
		return reader(Robolectric.buildActivity(BeginActivity.class, intent).setup().get());
	}

	/** Launches BeginActivity, the app's launcher, and follows it into the reader. */
	public static WellavoActivity start() {
		return reader(Robolectric.buildActivity(BeginActivity.class).setup().get());
	}

	/** After the splash, the reader BeginActivity starts, once the book's start delay passed. */
	public static WellavoActivity reader(BeginActivity begin) {
		// 3 s covers the splash and the start delay; after it BeginActivity has recorded the
		// reader's intent.
		idle(3000);
		Intent intent = shadowOf(begin).getNextStartedActivity();
		WellavoActivity reader = Robolectric.buildActivity(WellavoActivity.class, intent).setup().get();
		// Set before the second idle so that idle draws the reader's frames.
		current = reader;
		idle(3000);
		return reader;
	}

	/** The reader shown. */
	static WellavoActivity current;

	/** Lets ms pass, drawing a frame of the reader at its end, so view animations end too. */
	public static void idle(long ms) {
		// Runs every task due within the next ms milliseconds of Robolectric's clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		if (current != null) {
			frame(current);
		}
		// Runs what the draw posted, such as animation end callbacks, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static ViewPage page() {
		return BookController.getInstance().getCurrentPage();
	}

	public static String pageId() {
		return page().getPageData().getId();
	}

	/** A finger moved from x1, y1 to x2, y2 on the activity's screen within 50 ms. */
	public static void swipe(WellavoActivity activity, float x1, float y1, float x2, float y2) {
		// DOWN, a MOVE at the midpoint and UP, 25 ms apart with one downTime; for 400, 400 to 100,
		// 410 the move is at 250, 405. The 1.5 s idle lets the flip finish.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 25, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, y2, 0));
		idle(1500);
	}

	/** A finger put on and lifted off a view, and the time for what it started. */
	public static void tap(View view) {
		press(view);
		idle(1500);
	}

	public static void press(View view) {
		// Touches 5, 5 in the view's own coordinates with no clock advance, so callers can check
		// state before anything the touch started runs.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** Draws the activity's window at the current time, as the screen does. */
	public static Bitmap frame(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// Robolectric leaves the frame time at 0, which would draw animations at their start
		Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
		// The draw reads mDrawingTime to step its animations.
		ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
		// The size follows the laid-out decor view.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Draws the activity's window into a PNG file. */
	public static Bitmap screenshot(WellavoActivity activity, String file) throws Exception {
		Bitmap bitmap = frame(activity);
		new File(file).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return bitmap;
	}
}
