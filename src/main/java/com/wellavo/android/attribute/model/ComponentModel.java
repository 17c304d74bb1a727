/*
 * Extends the component data with template-only values. The two image lists are created once and
 * filled in place through their getters, while moduleId, the item size and the timer delay go
 * through setters.
 */
package com.wellavo.android.attribute.model;

import java.util.ArrayList;

/**
 * The data of a template component, bound from its attributes by AttributeBinder: the module it
 * shows, its item images and item size.
 */
public class ComponentModel extends ComponentData {
	private String moduleId;
	/**
	 * Final and never null: binders append to the returned list instead of replacing it.
	 */
	private final ArrayList<String> imagePaths = new ArrayList<String>();
	private final ArrayList<String> pressedImagePaths = new ArrayList<String>();
	/**
	 * The item size stays 0 until its setter is called.
	 */
	private int itemWidth;
	private int itemHeight;
	private long timerDelay;

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	/** The item images (sourceID, then mouseUpSourceID). */
	public ArrayList<String> getImagePaths() {
		return imagePaths;
	}

	/** The items' pressed images (mouseDownSourceID). */
	public ArrayList<String> getPressedImagePaths() {
		return pressedImagePaths;
	}

	public int getItemWidth() {
		return itemWidth;
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	public int getItemHeight() {
		return itemHeight;
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	public long getTimerDelay() {
		return timerDelay;
	}

	public void setTimerDelay(long timerDelay) {
		this.timerDelay = timerDelay;
	}
}
