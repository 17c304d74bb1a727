/*
 * Runs the reader on a large 480x800 screen. Books are written into temporary folders with
 * Reader.book and opened with Reader.open, after Reader.reset runs before each test. One test
 * checks how the book's orientation setting and each page's orientation decide which page shows
 * and which orientation the activity requests. The others add a CompositePageReaderView pager over
 * the open book and check that it shows and swipes through its embedded pages, and that it lays
 * out nothing when it has no pages.
 */
package com.wellavo.android;

import static com.wellavo.android.Reader.idle;
import static com.wellavo.android.Reader.pageId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.view.subpage.CompositePageReaderView;
import com.wellavo.android.view.subpage.ViewPage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A tablet: pages made for the other orientation; and the pager of pages that a page embeds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-large")
public class TabletTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		Reader.reset();
	}

	/**
	 * Builds a 480x800 page with the p2_bg.png background, the given orientation and linkPageId;
	 * an empty link means the page has no counterpart.
	 */
	private static String page(String id, String orientation, String link) {
		return "<page id=\"" + id + "\" orientation=\"" + orientation + "\" width=\"480\" height=\"800\" linkPageId=\""
				+ link + "\"><background src=\"p2_bg.png\"/></page>";
	}

	@Test
	public void orientationFollowsTheBookAndItsPages() throws Exception {
		// a landscape page shown in portrait is swapped for its linked page
		Reader.open(Reader.book(folder.newFolder(), "", "orientation=\"only_ver\" flipType=\"slider_flip\"",
				"<section id=\"s1\"><pageId>land</pageId><pageId>port</pageId></section>",
				page("land", "PAGE_TYPE_HOR", "port"), page("port", "PAGE_TYPE_VER", "land")));
		// "land" comes first in the section, but this portrait-only book cannot show a
		// PAGE_TYPE_HOR page, so its link "port" is shown instead.
		assertEquals("port", pageId());

		// a book of both orientations starts in portrait, then turns freely
		WellavoActivity reader = Reader.open(Reader.book(folder.newFolder(), "startPageId=\"wide\"",
				"orientation=\"hor_ver\" flipType=\"slider_flip\"",
				"<section id=\"s1\"><pageId>wide</pageId></section><section id=\"s2\"><pageId>port</pageId></section>",
				page("wide", "PAGE_TYPE_HOR", ""), page("port", "PAGE_TYPE_VER", "")));
		// A hor_ver book fixes no orientation when it opens.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, reader.getRequestedOrientation());
		// the start page, made for landscape with no link, rotates the reader and rebuilds it
		View layout = BookController.getInstance().getPageLayout();
		Reader.tap(reader.sectionButton);
		// After the tap, the landscape start page has no portrait link, so the reader requests
		// landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
		assertTrue(ScreenConfig.landscape);
		// The 480x800 screen turned to landscape reports a width of 800.
		assertEquals(800, ScreenConfig.screenWidth);
		// A new page layout object shows that the reader was rebuilt rather than reused.
		assertNotSame(layout, BookController.getInstance().getPageLayout());
		assertEquals("wide", pageId());
		// The same page is still shown after the rebuild.
		assertTrue(Reader.page().isShown());
	}

	@Test
	public void embeddedPagerShowsAndSwipesThroughItsPages() throws Exception {
		WellavoActivity reader = Reader.open(Reader.book(folder.newFolder(), "", "flipType=\"slider_flip\"",
				"<section id=\"s1\"><pageId>b1</pageId></section>", Reader.page("b1", "", ""),
				Reader.page("e1", "", ""), Reader.page("e2", "", ""), Reader.page("e3", "", "")));
		// The pager is built over three pages that no section lists, so they are reached only
		// through it.
		CompositePageReaderView pager = new CompositePageReaderView(reader,
				new ArrayList<String>(Arrays.asList("e1", "e2", "e3")));
		reader.addContentView(pager, new FrameLayout.LayoutParams(480, 800));
		// Lets the added pager be laid out before it is inspected.
		idle(100);
		assertEquals("e1", ((ViewPage) pager.getCurrentPage()).getPageData().getId());
		// While the first of three pages is current, only two are child views.
		assertEquals(2, ((ViewGroup) pager).getChildCount());
		// A drag from (400,400) to (60,405) is almost horizontal and moves 340 px left, which
		// advances one page.
		Reader.swipe(reader, 400, 400, 60, 405);
		assertEquals(1, pager.getCurrentIndex());
		assertEquals("e2", ((ViewPage) pager.getCurrentPage()).getPageData().getId());
		// its background once, however often the pager was laid out
		assertEquals(1, ((ViewPage) pager.getCurrentPage()).getChildCount());
		// the book's page stays
		assertEquals("b1", pageId());
	}

	@Test
	public void pagerWithoutPagesLaysOutEmpty() throws Exception {
		WellavoActivity reader = Reader.open(Reader.book(folder.newFolder(), "", "flipType=\"slider_flip\"",
				"<section id=\"s1\"><pageId>b1</pageId></section>", Reader.page("b1", "", "")));
		// Built with no page list, so there is nothing to show.
		CompositePageReaderView pager = new CompositePageReaderView(reader);
		reader.addContentView(pager, new FrameLayout.LayoutParams(480, 800));
		// Selecting index 0 of an empty pager must not fail.
		pager.setCurrentIndex(0);
		idle(100);
		// The empty pager's layout pass adds no child views.
		assertEquals(0, ((ViewGroup) pager).getChildCount());
	}
}
