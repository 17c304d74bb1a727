/*
 * Mutable holder for an item's title, index and count, which default to null and zero until set.
 */
package com.wellavo.android.attribute;

public class ItemState {
	private String title;
	private int index;
	private int count;
	public String getTitle() {
		return title;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getIndex() {
		return index;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getCount() {
		return count;
	}
}
