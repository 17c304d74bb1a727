/*
 * Text holder of the book-level entries; Book.getHomePageId reads startPageId.
 */
package com.wellavo.android.attribute.model;

/**
 * The book's name, its background music ("" = none) and start page ("" = the section's first).
 */
public class BookInfo {
	public String name;
	public String backgroundMusic;
	public String startPageId;
}
