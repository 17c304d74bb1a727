/*
 * Ordered page ids of one section; the list starts empty and getPageIds hands out the live list
 * itself.
 */
package com.wellavo.android.attribute.model;

import java.util.ArrayList;

/**
 * A section of the book: its id and the ids of its pages in order.
 */
public class BookSection {
	public String id;
	public ArrayList<String> pageIds = new ArrayList<String>();

	public ArrayList<String> getPageIds() {
		return pageIds;
	}
}
