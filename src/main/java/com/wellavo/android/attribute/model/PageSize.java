/*
 * Entry holder with every field as text; callers parse width and height themselves.
 */
package com.wellavo.android.attribute.model;

/**
 * One entry of the book's page list. title is the path of the page's thumbnail image; width and
 * height are integer text.
 */
public class PageSize {
	public String pageId;
	public String title;
	public String width;
	public String height;
}
