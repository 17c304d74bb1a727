/*
 * Launches the splash activity on a 480x800 screen, follows it into the reader activity and checks
 * the home page it shows, its views' layout and a pixel of the drawn screen. The Reader helper's
 * state is reset before the test, and the screenshot written to target/reader.png is the bitmap
 * whose pixel is checked.
 */
package com.wellavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.wellavo.android.view.subpage.ViewPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: `mvn -B test -Dtest=ReaderStartTest` runs the launcher on the shipped book through
 * the splash into the reader and draws the reader's screen into target/reader.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class ReaderStartTest {
	@Before
	public void setUp() {
		// Reset before every test so this run starts from the helper's initial state.
		Reader.reset();
	}

	@Test
	public void startsThroughTheSplashIntoTheReader() throws Exception {
		BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
		// the splash shows the book's home page
		View splash = ((android.view.ViewGroup) begin.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("p1", ((ViewPage) splash).getPageData().getId());
		WellavoActivity reader = Reader.reader(begin);
		// Lets queued work up to 2000 ms run, so the reader's page is in place before it is
		// inspected.
		Reader.idle(2000);
		ViewPage page = Reader.page();
		assertEquals("p1", page.getPageData().getId());
		// background, sun and "go" button at the page's scale, here 1
		assertEquals(3, page.getChildCount());
		// 176 + 128 + 176 = 480, so the sun sits centred across the 480-wide screen at scale 1.
		assertEquals(176, page.getChildAt(1).getLeft());
		assertEquals(128, page.getChildAt(1).getWidth());
		Bitmap screen = Reader.screenshot(reader, "target/reader.png");
		// The check reads a pixel in the centre column of the bitmap just drawn, which is expected
		// to be the sun's opaque orange.
		assertEquals(0xFFFF8C00, screen.getPixel(240, 264));
		assertTrue(reader.galleryButton.isShown());
	}
}
