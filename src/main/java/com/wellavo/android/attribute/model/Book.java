/*
 * Bundles the parsed book into one holder whose references are fixed at construction;
 * getHomePageId falls back to the sections when no start page is given.
 */
package com.wellavo.android.attribute.model;

import java.util.ArrayList;

/**
 * A whole book as read from book.xml: its info, settings, page list and sections.
 */
public class Book {
	private final BookInfo bookInfo;
	private final BookSettings settings;
	private final ArrayList<PageSize> pages;
	private final ArrayList<BookSection> sections;

	/**
	 * The lists are kept by reference, so later changes made through the caller's lists show
	 * through the getters.
	 */
	public Book(BookInfo bookInfo, BookSettings settings,
			ArrayList<PageSize> pages, ArrayList<BookSection> sections) {
		this.bookInfo = bookInfo;
		this.settings = settings;
		this.pages = pages;
		this.sections = sections;
	}

	public String getName() {
		return bookInfo.name;
	}

	public BookInfo getBookInfo() {
		return bookInfo;
	}

	public BookSettings getSettings() {
		return settings;
	}

	public ArrayList<PageSize> getPages() {
		return pages;
	}

	/**
	 * Null means the book has no sections; a list that exists is never empty.
	 */
	public ArrayList<BookSection> getSections() {
		return sections;
	}

	/**
	 * The start page if one is set, otherwise the first page of the first section.
	 */
	public String getHomePageId() {
		// startPageId must not be null, since length() is called on it. With no sections the empty
		// start id is returned as it is. With startPageId "" and sections [[p1, p2], [p3]], the
		// result is "p1".
		if (bookInfo.startPageId.length() > 0 || sections == null) {
			return bookInfo.startPageId;
		}
		return sections.get(0).pageIds.get(0);
	}
}
