/*
 * Pairs a component's layout in design units with the ComponentData it carries. The fields are
 * public and the getters only return them, so either way of reading gives the same values.
 */
package com.wellavo.android.attribute.model;

import com.wellavo.android.view.component.listener.ComponentListener;

import java.util.ArrayList;

/**
 * A component as the page lists it: its layout in design units (right and bottom hold the
 * width and height) and its data, which ComponentBuilder hands to the component it creates.
 */
public class ComponentSpec {
	public ComponentData data;
	/** The page the component belongs to. */
	public Object sourceModel;
	public float left;
	public float top;
	/**
	 * right and bottom are a size, not edges: a box with left 10 and right 50 is 50 wide and ends
	 * at 60.
	 */
	public float right;
	public float bottom;
	public float rotation;
	public ArrayList<AnimationItem> animations;
	/** The animations (null when none); for a page background, its image path. */
	public Object extra;
	public boolean visibility;
	public boolean loop;
	public int repeatCount;
	public String delay;
	public int zOrder;
	public float anchorY;
	public ComponentListener listener;

	public ComponentData getModel() {
		return data;
	}

	public float getLeft() {
		return left;
	}

	public float getTop() {
		return top;
	}

	public float getRight() {
		return right;
	}

	public float getBottom() {
		return bottom;
	}

	public float getRotation() {
		return rotation;
	}

	public ArrayList<AnimationItem> getAnimations() {
		return animations;
	}

	public boolean getVisibility() {
		return visibility;
	}

	public Object getExtra() {
		return extra;
	}
}
