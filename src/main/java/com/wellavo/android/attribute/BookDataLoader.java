/*
 * Parses a book's XML files with the DOM parser into the reader's model objects. load(File)
 * remembers the book's folder and builds the Book through a Builder. loadPage later reads the
 * page's file from that folder, so load must come first; Builder.load(InputStream) parses a stream
 * without setting the folder. Absent attributes read as empty text under DOM rules, while attr
 * supplies defaults for numbers. All tag lookups reach descendants at any depth, in document
 * order.
 */
package com.wellavo.android.attribute;

import android.content.Context;

import com.wellavo.android.attribute.model.AnimationItem;
import com.wellavo.android.attribute.model.BehaviorData;
import com.wellavo.android.attribute.model.Book;
import com.wellavo.android.attribute.model.BookInfo;
import com.wellavo.android.attribute.model.BookSection;
import com.wellavo.android.attribute.model.BookSettings;
import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.attribute.model.ComponentModel;
import com.wellavo.android.attribute.model.ComponentSpec;
import com.wellavo.android.attribute.model.PageData;
import com.wellavo.android.attribute.model.PageSize;
import com.wellavo.android.attribute.model.PdfComponentData;
import com.wellavo.android.attribute.model.Sequence;
import com.wellavo.android.attribute.model.SequenceStep;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads a book folder: book.xml into a Book, and each page's &lt;pageId&gt;.xml, from the same
 * folder, into a new PageData on every load (pages change their data while they play).
 */
public class BookDataLoader {
	private static final BookDataLoader instance = new BookDataLoader();
	/** The folder of the book.xml last loaded; the page files are read from it. */
	private File folder;

	public static BookDataLoader getInstance() {
		return instance;
	}

	public static Builder createBuilder() {
		return new Builder();
	}

	public Book load(File bookFile) {
		// The folder is set only here; before any load(File) it is null, and a File on a null
		// parent resolves the name alone.
		folder = bookFile.getParentFile();
		Builder builder = createBuilder();
		builder.root = read(bookFile);
		return builder.build();
	}

	public PageData loadPage(Context context, String pageId) {
		// A missing or unreadable file ends as an IllegalStateException from read.
		Element root = read(new File(folder, pageId + ".xml"));
		PageData page = new PageData();
		page.id = root.getAttribute("id");
		page.orientation = root.getAttribute("orientation");
		// An absent width or height gives 0; one that is present but empty makes parseFloat throw.
		page.width = Float.parseFloat(attr(root, "width", "0"));
		page.height = Float.parseFloat(attr(root, "height", "0"));
		page.linkPageId = root.getAttribute("linkPageId");
		page.snapshotPath = root.getAttribute("snapshot");
		// Navigation stays on unless the attribute is exactly "false".
		page.navigationEnabled = !"false".equals(root.getAttribute("navigation"));
		// Every background element is read, and the last one wins.
		for (Element background : elements(root, "background")) {
			page.background = background(background, page);
		}
		// only <subPages> holds <pageId> in a page file
		page.pageIds.addAll(texts(root, "pageId"));
		for (Element component : elements(root, "component")) {
			page.components.add(component(component, page));
		}
		for (Element step : elements(root, "step")) {
			// sequence stays null when the page has no steps.
			if (page.sequence == null) {
				page.sequence = new Sequence();
			}
			SequenceStep sequenceStep = new SequenceStep();
			sequenceStep.ids.addAll(texts(step, "id"));
			page.sequence.steps.add(sequenceStep);
		}
		return page;
	}

	/**
	 * The page background: a local image at 0,0 of the page's size.
	 */
	private static ComponentSpec background(Element element, PageData page) {
		ComponentSpec spec = new ComponentSpec();
		spec.data = new ComponentData();
		// not "": an empty behavior target must find no component
		spec.data.componentId = "background";
		spec.data.className = ComponentNames.localImageComponentName;
		spec.data.setSourcePath(element.getAttribute("src"));
		spec.extra = element.getAttribute("src");
		// The background covers the whole page: right and bottom take the page's width and height.
		spec.right = page.width;
		spec.bottom = page.height;
		spec.visibility = true;
		spec.sourceModel = page;
		return spec;
	}

	private static ComponentSpec component(Element element, PageData page) {
		String className = element.getAttribute("className");
		ComponentData data;
		// A template takes its settings from nested attribute key/value pairs; a PDF component
		// names its file and page.
		if (className.contains("WellavoTemplateComponent")) {
			ComponentModel model = new ComponentModel();
			for (Element attribute : elements(element, "attribute")) {
				AttributeBinder.bindAttribute(model, attribute.getAttribute("key"),
						attribute.getAttribute("value"));
			}
			data = model;
		} else if (className.endsWith("::WellavoLocalPDFComponent")) {
			data = new PdfComponentData(element.getAttribute("fileName"),
					element.getAttribute("page"));
		} else {
			data = new ComponentData();
		}
		data.componentId = element.getAttribute("id");
		data.className = className;
		data.setSourcePath(element.getAttribute("src"));
		// parseBoolean is true only for "true" in any case, so a missing attribute means false.
		data.hideAtBegin = Boolean.parseBoolean(element.getAttribute("hidden"));
		data.playAtBegin = Boolean.parseBoolean(element.getAttribute("playAtBegin"));
		data.draggable = Boolean.parseBoolean(element.getAttribute("draggable"));
		data.zoomable = Boolean.parseBoolean(element.getAttribute("zoomable"));
		// behavior and animation lookups reach descendants, so elements at any nesting depth under
		// the component count.
		for (Element behavior : elements(element, "behavior")) {
			BehaviorData behaviorData = new BehaviorData();
			behaviorData.eventName = behavior.getAttribute("eventName");
			behaviorData.eventValue = behavior.getAttribute("eventValue");
			behaviorData.functionName = behavior.getAttribute("functionName");
			behaviorData.functionValue = behavior.getAttribute("functionValue");
			behaviorData.componentId = behavior.getAttribute("componentId");
			behaviorData.alternateComponentId = behavior.getAttribute("alternateComponentId");
			data.behaviors.add(behaviorData);
		}

		ComponentSpec spec = new ComponentSpec();
		spec.data = data;
		spec.sourceModel = page;
		spec.left = Float.parseFloat(attr(element, "left", "0"));
		spec.top = Float.parseFloat(attr(element, "top", "0"));
		// As with the background, right and bottom hold the width and height, not edge
		// coordinates.
		spec.right = Float.parseFloat(attr(element, "width", "0"));
		spec.bottom = Float.parseFloat(attr(element, "height", "0"));
		spec.rotation = Float.parseFloat(attr(element, "rotation", "0"));
		spec.anchorY = spec.top;
		spec.visibility = !data.hideAtBegin;
		spec.loop = Boolean.parseBoolean(element.getAttribute("loop"));
		// Defaults to 1; text like "1.5" makes Integer.parseInt throw NumberFormatException out of
		// loadPage.
		spec.repeatCount = Integer.parseInt(attr(element, "repeatCount", "1"));
		spec.delay = attr(element, "delay", "0");
		// Taken from the list size before the add, so components stack 0, 1, 2 in file order.
		spec.zOrder = page.components.size();
		for (Element animation : elements(element, "animation")) {
			// animations stays null when there are no animation elements, and extra then holds
			// null too.
			if (spec.animations == null) {
				spec.animations = new ArrayList<AnimationItem>();
			}
			AnimationItem item = new AnimationItem();
			item.animationType = animation.getAttribute("animationType");
			item.duration = animation.getAttribute("duration");
			item.delay = attr(animation, "delay", "0");
			item.repeatCount = attr(animation, "repeatCount", "1");
			item.startOffset = animation.getAttribute("startOffset");
			item.targetId = animation.getAttribute("targetId");
			spec.animations.add(item);
		}
		spec.extra = spec.animations;
		return spec;
	}

	private static Element read(File file) {
		try {
			// A FileNotFoundException is an IOException, so a missing file is wrapped here with
			// its path.
			return parse(new FileInputStream(file));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + file, e);
		}
	}

	private static Element parse(InputStream in) throws IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getDocumentElement();
		} catch (ParserConfigurationException | SAXException e) {
			// Parser setup and XML errors travel as IOException, so callers catch one type.
			throw new IOException(e);
		} finally {
			// The stream is always closed, including one a caller passes to Builder.load.
			in.close();
		}
	}

	private static String attr(Element element, String name, String defaultValue) {
		// Only absence takes the default; an attribute present as "" is returned as "".
		return element.hasAttribute(name) ? element.getAttribute(name) : defaultValue;
	}

	private static ArrayList<Element> elements(Element parent, String tag) {
		// Copies the live NodeList into a list; getElementsByTagName matches descendants at any
		// depth, in document order.
		ArrayList<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	private static ArrayList<String> texts(Element parent, String tag) {
		ArrayList<String> list = new ArrayList<String>();
		for (Element element : elements(parent, tag)) {
			// Trimmed, so whitespace around an id in the XML is ignored.
			list.add(element.getTextContent().trim());
		}
		return list;
	}

	/**
	 * Reads book.xml from a stream: createBuilder().load(in).build().
	 */
	public static class Builder {
		private Element root;

		public Builder load(InputStream in) throws IOException {
			root = parse(in);
			return this;
		}

		/**
		 * Needs root set by a load first; otherwise getAttribute on null throws.
		 */
		public Book build() {
			BookInfo info = new BookInfo();
			info.name = root.getAttribute("name");
			info.backgroundMusic = root.getAttribute("backgroundMusic");
			info.startPageId = root.getAttribute("startPageId");
			BookSettings settings = new BookSettings();
			// Without a settings element the BookSettings defaults stay; with several, the last
			// one wins.
			for (Element element : elements(root, "settings")) {
				settings.orientation = element.getAttribute("orientation");
				settings.flipType = element.getAttribute("flipType");
				// autoPlayDelay is parsed as a double, 0 when absent.
				settings.setAutoPlayDelay(Double.parseDouble(attr(element, "autoPlayDelay", "0")));
			}
			ArrayList<PageSize> pages = new ArrayList<PageSize>();
			for (Element element : elements(root, "page")) {
				PageSize page = new PageSize();
				page.pageId = element.getAttribute("id");
				page.title = element.getAttribute("title");
				// Width and height stay text here.
				page.width = element.getAttribute("width");
				page.height = element.getAttribute("height");
				pages.add(page);
			}
			// null when the book has no sections, never an empty list
			ArrayList<BookSection> sections = null;
			for (Element element : elements(root, "section")) {
				if (sections == null) {
					sections = new ArrayList<BookSection>();
				}
				BookSection section = new BookSection();
				section.id = element.getAttribute("id");
				// Each section's page ids come from the pageId elements under it, in order.
				section.pageIds.addAll(texts(element, "pageId"));
				sections.add(section);
			}
			return new Book(info, settings, pages, sections);
		}
	}
}
