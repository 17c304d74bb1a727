/*
 * Tests BookDataLoader against the book shipped in assets and against book and page XML written
 * into a temporary folder. A builder reads a book.xml stream into a Book holding its name,
 * settings, page sizes and sections. The singleton loader must first be given a book.xml file with
 * load; loadPage then reads the page file named by an id from the same folder into PageData with
 * components, animations, behaviors, a sequence and subpage ids. The tests cover attribute
 * parsing, the defaults for missing attributes, malformed XML failing as IOException, and fresh
 * objects on each loadPage call.
 */
package com.wellavo.android.attribute;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.wellavo.android.attribute.model.AnimationItem;
import com.wellavo.android.attribute.model.BehaviorData;
import com.wellavo.android.attribute.model.Book;
import com.wellavo.android.attribute.model.BookSection;
import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.attribute.model.ComponentModel;
import com.wellavo.android.attribute.model.ComponentSpec;
import com.wellavo.android.attribute.model.PageData;
import com.wellavo.android.attribute.model.PageSize;
import com.wellavo.android.attribute.model.PdfComponentData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BookDataLoaderTest {
	/**
	 * The class name every component of the shipped pages carries, and the one page "a" uses for
	 * its plain image.
	 */
	private static final String IMAGE = "com.wellavo.flex.components.objects.wellavoImage::WellavoLocalImageComponent";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Robolectric's application, used both for the asset files and as the context that loadPage
	 * takes.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Writes the XML, behind a UTF-8 declaration, as UTF-8 bytes into the folder root, so page
	 * files sit beside book.xml where loadPage looks for them.
	 */
	private File write(String name, String xml) throws IOException {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml)
				.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void readsTheShippedBookFromItsAssetAndItsPageFiles() throws IOException {
		// The builder reads from a stream, so the shipped book can be read straight from assets.
		InputStream in = context.getAssets().open("book/book.xml");
		Book book = BookDataLoader.createBuilder().load(in).build();
		assertEquals("Sample", book.getName());
		assertEquals("", book.getBookInfo().backgroundMusic);
		assertEquals("p1", book.getHomePageId());
		assertEquals("slider_flip", book.getSettings().flipType);
		// The shipped book's orientation setting has no "_hor" part.
		assertFalse(book.getSettings().orientation.contains("_hor"));
		assertEquals(2, book.getSections().size());
		assertEquals(Arrays.asList("p1", "p2"), book.getSections().get(0).getPageIds());
		assertEquals(Arrays.asList("p3"), book.getSections().get(1).pageIds);
		assertEquals(480, (int) Integer.valueOf(book.getPages().get(1).width));
		// every listed page has a thumbnail that opens
		for (PageSize size : book.getPages()) {
			// Opening and closing each thumbnail is the check: a missing asset throws and fails
			// the test.
			context.getAssets().open("book/" + size.title).close();
		}

		BookDataLoader loader = BookDataLoader.getInstance();
		// loadPage finds page files relative to the book.xml given to load, so the loader is
		// pointed at the asset folder on disk first.
		loader.load(new File("src/main/assets/book/book.xml"));
		ArrayList<String> ids = new ArrayList<String>();
		for (BookSection section : book.getSections()) {
			ids.addAll(section.getPageIds());
		}
		PageData p1 = loader.loadPage(context, "p1");
		ids.addAll(p1.getPageIds());
		// The sections give p1, p2 and p3, and p1's subpages add p1a, so every page of the shipped
		// book is covered below.
		assertEquals(Arrays.asList("p1", "p2", "p3", "p1a"), ids);
		for (String id : ids) {
			PageData page = loader.loadPage(context, id);
			assertEquals(id, page.getId());
			assertEquals("PAGE_TYPE_VER", page.getOrientation());
			ComponentSpec background = page.getBackground();
			assertEquals(ComponentNames.localImageComponentName, background.getModel().getClassName());
			// A background's extra is its image path relative to the book folder.
			context.getAssets().open("book/" + background.getExtra()).close();
			for (ComponentSpec spec : page.getComponents()) {
				assertEquals(IMAGE, spec.data.className);
				context.getAssets().open("book/" + spec.data.getSourcePath()).close();
			}
		}

		// On p1 the sun is the first component and the "go" button the second.
		ComponentSpec sun = p1.getComponents().get(0);
		assertEquals("ANIMATION_FADEIN", sun.getAnimations().get(0).animationType);
		BehaviorData go = p1.getComponents().get(1).data.behaviors.get(0);
		assertEquals("BEHAVIOR_ON_CLICK", go.eventName);
		assertEquals("FUNCTION_GOTO_PAGE", go.functionName);
		// The button's goto target must be one of the book's own pages.
		assertTrue(ids.contains(go.functionValue));
	}

	@Test
	public void readsABookFolderOnDisk() throws IOException {
		// A book that sets every attribute the loader reads.
		File bookFile = write("book.xml",
				"<book name=\"Disk\" backgroundMusic=\"music.mp3\" startPageId=\"b\">"
				+ "<settings orientation=\"hor_ver\" flipType=\"hard_flip\" autoPlayDelay=\"2.5\"/>"
				+ "<pages><page id=\"a\" title=\"a.png\" width=\"1024\" height=\"768\"/></pages>"
				+ "<sections><section id=\"s1\"><pageId>a</pageId></section>"
				+ "<section id=\"s2\"><pageId>b</pageId><pageId>c</pageId></section></sections>"
				+ "</book>");
		// A page without a background, holding a plain image, a template strip and a PDF
		// component, with a two-step sequence.
		write("a.xml",
				"<page id=\"a\" orientation=\"PAGE_TYPE_HOR\" width=\"1024.5\" height=\"768\""
				+ " snapshot=\"a_snap.png\" navigation=\"false\">"
				+ "<subPages><pageId>a1</pageId><pageId>a2</pageId></subPages>"
				+ "<component id=\"img\" className=\"" + IMAGE + "\" left=\"10\" top=\"20\""
				+ " width=\"300\" height=\"200\" rotation=\"30\" src=\"img.png\" hidden=\"true\""
				+ " playAtBegin=\"true\" draggable=\"true\" zoomable=\"true\" loop=\"true\" repeatCount=\"3\">"
				+ "<animation animationType=\"ANIMATION_WIPEIN\" duration=\"800\" delay=\"1.5\""
				+ " repeatCount=\"0\" startOffset=\"100\" targetId=\"t\"/>"
				+ "<animation animationType=\"ANIMATION_FADEIN\"/>"
				+ "<behavior eventName=\"BEHAVIOR_ON_CLICK\" eventValue=\"2\" functionName=\"FUNCTION_HIDE\""
				+ " functionValue=\"v\" componentId=\"doc\" alternateComponentId=\"img\"/>"
				+ "<behavior eventName=\"BEHAVIOR_ON_MOUSE_UP\" functionName=\"FUNCTION_GOTO_PAGE\"/>"
				+ "</component>"
				+ "<component id=\"strip\" className=\"com.wellavo.flex.components.objects.template::WellavoTemplateComponent\""
				+ " left=\"0\" top=\"300\" width=\"480\" height=\"200\">"
				+ "<attribute key=\"ModuleID\" value=\"moduleuicomponent.module.magazine::WellavoHorSlideshowImageUIComponent\"/>"
				+ "<attribute key=\"sourceID\" value=\"s1.png\"/><attribute key=\"sourceID\" value=\"s2.png\"/>"
				+ "<attribute key=\"mouseUpSourceID\" value=\"up.png\"/>"
				+ "<attribute key=\"mouseDownSourceID\" value=\"down.png\"/>"
				+ "<attribute key=\"itemWidth\" value=\"160.7\"/><attribute key=\"ItemHeight\" value=\"90\"/>"
				+ "<attribute key=\"TimerDelay\" value=\"40\"/>"
				+ "<behavior eventName=\"BEHAVIOR_ON_TEMPLATE_ITEM_CLICK\" functionName=\"FUNCTION_GOTO_PAGE\" functionValue=\"0;b\"/>"
				+ "</component>"
				+ "<component id=\"doc\" className=\"com.wellavo.flex.components.objects.wellavoSwf::WellavoLocalPDFComponent\""
				+ " left=\"0\" top=\"520\" width=\"480\" height=\"260\" fileName=\"manual.pdf\" page=\"3\"/>"
				+ "<sequence><step><id>img</id><id>strip</id></step><step><id>doc</id></step></sequence>"
				+ "</page>");
		// A page that sets only its id and background, for checking defaults.
		write("b.xml", "<page id=\"b\"><background src=\"b_bg.png\"/></page>");

		BookDataLoader loader = BookDataLoader.getInstance();
		Book book = loader.load(bookFile);
		assertEquals("Disk", book.getName());
		assertEquals("music.mp3", book.getBookInfo().backgroundMusic);
		assertEquals("b", book.getHomePageId());
		assertTrue(book.getSettings().orientation.contains("hor_ver"));
		assertEquals("hard_flip", book.getSettings().flipType);
		// The decimal autoPlayDelay keeps its fraction.
		assertEquals(2.5, book.getSettings().getAutoPlayDelay(), 0);
		PageSize size = book.getPages().get(0);
		assertEquals("a a.png 1024 768", size.pageId + " " + size.title + " " + size.width + " " + size.height);
		assertEquals("s2", book.getSections().get(1).id);
		assertEquals(Arrays.asList("b", "c"), book.getSections().get(1).getPageIds());

		PageData page = loader.loadPage(context, "a");
		assertEquals("PAGE_TYPE_HOR", page.getOrientation());
		// Unlike the page list's sizes, the page file's width keeps its fraction.
		assertEquals(1024.5f, page.getWidth(), 0);
		assertEquals(768f, page.getHeight(), 0);
		assertEquals("", page.getLinkPageId());
		assertTrue(page.hasSnapshot());
		assertEquals("a_snap.png", page.getSnapshotPath());
		assertFalse(page.isNavigationEnabled());
		// No background element leaves the background null rather than a default.
		assertNull(page.getBackground());
		assertEquals(Arrays.asList("a1", "a2"), page.getPageIds());
		assertEquals(2, page.getSequence().steps.size());
		assertEquals(Arrays.asList("img", "strip"), page.getSequence().steps.get(0).ids);
		assertEquals(Arrays.asList("doc"), page.getSequence().steps.get(1).ids);

		ComponentSpec img = page.getComponents().get(0);
		// A plain image parses to exactly ComponentData, its model is the data object itself and
		// its sourceModel points back to the page.
		assertSame(ComponentData.class, img.data.getClass());
		assertSame(img.data, img.getModel());
		assertSame(page, img.sourceModel);
		assertEquals("img", img.data.getId());
		assertEquals("img.png", img.data.getSourcePath());
		// Read in order, getRight and getBottom give the width and height (300, 200), not the
		// edges 10 + 300 and 20 + 200.
		assertArrayEquals(new float[] { 10, 20, 300, 200, 30 }, new float[] { img.getLeft(),
				img.getTop(), img.getRight(), img.getBottom(), img.getRotation() }, 0);
		assertTrue(img.data.hideAtBegin && img.data.playAtBegin && img.data.draggable && img.data.zoomable);
		// hidden="true" sets hideAtBegin, so the component starts invisible.
		assertFalse(img.getVisibility());
		assertTrue(img.loop);
		assertEquals(3, img.repeatCount);
		// zOrder follows document order: img 0, strip 1.
		assertEquals(0, img.zOrder);
		AnimationItem wipe = img.getAnimations().get(0);
		assertEquals("ANIMATION_WIPEIN 800 1.5 0 100 t", wipe.animationType + " " + wipe.duration + " "
				+ wipe.delay + " " + wipe.repeatCount + " " + wipe.startOffset + " " + wipe.targetId);
		AnimationItem fade = img.getAnimations().get(1);
		// Missing animation attributes default to the strings "0" for delay and "1" for
		// repeatCount.
		assertEquals("0", fade.delay);
		assertEquals("1", fade.repeatCount);
		// For an image component, the extra is its animation list itself.
		assertSame(img.getAnimations(), img.getExtra());
		BehaviorData hide = img.data.behaviors.get(0);
		assertEquals("BEHAVIOR_ON_CLICK 2 FUNCTION_HIDE v doc img", hide.eventName + " " + hide.eventValue
				+ " " + hide.functionName + " " + hide.functionValue + " " + hide.componentId + " "
				+ hide.alternateComponentId);
		BehaviorData bare = img.data.behaviors.get(1);
		// A behavior's missing attributes read as empty strings.
		assertEquals("", bare.functionValue);
		assertEquals("", bare.componentId);

		ComponentSpec strip = page.getComponents().get(1);
		// A template component parses to ComponentModel, with its settings taken from attribute
		// key/value pairs.
		ComponentModel model = (ComponentModel) strip.data;
		assertEquals("moduleuicomponent.module.magazine::WellavoHorSlideshowImageUIComponent",
				model.getModuleId());
		// The two sourceID entries come first, then the mouseUpSourceID image; mouseDownSourceID
		// fills the pressed list.
		assertEquals(Arrays.asList("s1.png", "s2.png", "up.png"), model.getImagePaths());
		assertEquals(Arrays.asList("down.png"), model.getPressedImagePaths());
		// itemWidth 160.7 is truncated to 160; the height is read from the capitalised key
		// ItemHeight.
		assertEquals(160, model.getItemWidth());
		assertEquals(90, model.getItemHeight());
		assertEquals(40, model.getTimerDelay());
		assertEquals("0;b", model.behaviors.get(0).functionValue);
		// Without animation elements, the animation list and extra are null rather than empty.
		assertNull(strip.getAnimations());
		assertNull(strip.getExtra());
		assertTrue(strip.getVisibility());
		assertEquals(1, strip.zOrder);

		// The PDF class name yields PdfComponentData, whose page number stays the string "3".
		PdfComponentData doc = (PdfComponentData) page.getComponents().get(2).data;
		assertEquals("manual.pdf", doc.getFileName());
		assertEquals("3", doc.getPage());
		assertTrue(doc.behaviors.isEmpty());

		// a bare page: its background fills the page; the rest takes the defaults
		PageData b = loader.loadPage(context, "b");
		assertEquals("", b.getLinkPageId());
		assertEquals("", b.getOrientation());
		assertTrue(b.isNavigationEnabled());
		assertFalse(b.hasSnapshot());
		assertTrue(b.getComponents().isEmpty());
		assertTrue(b.getPageIds().isEmpty());
		assertNull(b.getSequence());
		// A background given only by src gets the local image class, the path as both extra and
		// source path, and an id that is not empty.
		ComponentSpec background = b.getBackground();
		assertEquals("b_bg.png", background.getExtra());
		assertEquals("b_bg.png", background.data.getSourcePath());
		assertEquals(ComponentNames.localImageComponentName, background.data.className);
		assertFalse("".equals(background.data.getId()));
	}

	@Test
	public void aBookWithoutSectionsOrStartPage() throws IOException {
		Book book = BookDataLoader.createBuilder().load(new ByteArrayInputStream(
				"<book name=\"Bare\"><sections/></book>".getBytes(StandardCharsets.UTF_8))).build();
		// An empty sections element yields null, while the missing pages list yields an empty
		// list.
		assertNull(book.getSections());
		assertEquals("", book.getHomePageId());
		assertEquals("", book.getBookInfo().backgroundMusic);
		assertEquals("", book.getSettings().orientation);
		assertTrue(book.getPages().isEmpty());

		try {
			// Truncated XML must surface as IOException, not as an unchecked parse error.
			BookDataLoader.createBuilder().load(new ByteArrayInputStream(
					"<book name=".getBytes(StandardCharsets.UTF_8)));
			fail("a broken book.xml must fail as an IOException");
		} catch (IOException expected) {
		}
	}

	@Test
	public void loadPageGivesANewPageOnEveryCall() {
		BookDataLoader loader = BookDataLoader.getInstance();
		loader.load(new File("src/main/assets/book/book.xml"));
		PageData first = loader.loadPage(context, "p1");
		ComponentSpec sun = first.getComponents().get(0);
		// Mutate the first load's animation, component data and behavior, so the reload can show
		// that none of it is shared.
		sun.getAnimations().get(0).delay = "0";
		sun.data.x = 99;
		first.getComponents().get(1).data.behaviors.get(0).componentId = "go";

		PageData second = loader.loadPage(context, "p1");
		assertNotSame(first, second);
		ComponentSpec again = second.getComponents().get(0);
		assertNotSame(sun.data, again.data);
		// The reload has the file's delay of "0.5" again, not the "0" set above.
		assertEquals("0.5", again.getAnimations().get(0).delay);
		// x is back to 0 after the 99 set on the first load.
		assertEquals(0, again.data.x);
		assertEquals("", second.getComponents().get(1).data.behaviors.get(0).componentId);
	}
}
