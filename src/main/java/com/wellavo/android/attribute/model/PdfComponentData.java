/*
 * Adds a file name and a page to the component data, both fixed at construction; the page stays
 * text, and callers parse it.
 */
package com.wellavo.android.attribute.model;

/**
 * The data of a PDF component: the file and its page shown (1-based, as text).
 */
public class PdfComponentData extends ComponentData {
	private final String fileName;
	private final String page;

	public PdfComponentData(String fileName, String page) {
		this.fileName = fileName;
		this.page = page;
	}

	public String getFileName() {
		return fileName;
	}

	public String getPage() {
		return page;
	}
}
