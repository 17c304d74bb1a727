/*
 * Holds one page: its design size, orientation, twin page, background, component specs, play
 * sequence and links. The id, component and link lists start empty, so a page without sub-pages or
 * components yields empty lists rather than null; sequence and background may stay null.
 */
package com.wellavo.android.attribute.model;

import java.util.ArrayList;

/**
 * One page as read from its file. Its components change their data while the page plays, so
 * each load gives a new object.
 */
public class PageData {
	public String id;
	/** "PAGE_TYPE_HOR" or "PAGE_TYPE_VER". */
	public String orientation;
	/** Design size. */
	public float width;
	public float height;
	/** The twin page for the other orientation, "" when none. */
	public String linkPageId;
	public String snapshotPath;
	public boolean navigationEnabled;
	public ComponentSpec background;
	/** The vertical sub-pages after this page, not the page itself. */
	public ArrayList<String> pageIds = new ArrayList<String>();
	public ArrayList<ComponentSpec> components = new ArrayList<ComponentSpec>();
	public Sequence sequence;
	public ArrayList<String> links = new ArrayList<String>();

	public String getId() {
		return id;
	}

	public String getOrientation() {
		return orientation;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public String getLinkPageId() {
		return linkPageId;
	}

	public String getSnapshotPath() {
		return snapshotPath;
	}

	public boolean hasSnapshot() {
		// snapshotPath must not be null; an empty path means there is no snapshot.
		return snapshotPath.length() > 0;
	}

	public boolean isNavigationEnabled() {
		return navigationEnabled;
	}

	public ComponentSpec getBackground() {
		return background;
	}

	public ArrayList<String> getPageIds() {
		return pageIds;
	}

	public ArrayList<ComponentSpec> getComponents() {
		return components;
	}

	public Sequence getSequence() {
		return sequence;
	}

	public ArrayList<String> getLinks() {
		return links;
	}
}
