/*
 * Shared mutable record of one component, holding its authored fields, the layout written later
 * and the per-play flags. advance() recomputes startNeeded and refreshNeeded from playAtBegin, the
 * animation list and the class name, and isDeferred picks out the video class by the suffix of
 * that name.
 */
package com.wellavo.android.attribute.model;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * The data of one page component. The loader fills the authored values; ComponentBuilder then
 * writes the screen layout (x, y in pixels, zOrder, animations...) into the same object, which
 * the component keeps as its live state.
 */
public class ComponentData {
	public String componentId;
	public String className;
	private String sourcePath;
	/** Screen position in pixels; for a rotated component, the origin of its bounding box. */
	public int x;
	public int y;
	/** Unrotated size in design units, set for rotated components only. */
	public float width;
	public float height;
	public float rotation;
	/** The four corners of a rotated component, in design units. */
	public ArrayList<Point> points;
	public ArrayList<AnimationItem> animations;
	/**
	 * Starts as an empty list, so behaviors can be added without a null check; animations, by
	 * contrast, stays null until it is set.
	 */
	public ArrayList<BehaviorData> behaviors = new ArrayList<BehaviorData>();
	private Object extra;
	public boolean zoomable;
	public boolean hideAtBegin;
	public boolean playAtBegin;
	public boolean draggable;
	public boolean showing;
	public boolean loop;
	public boolean visibility;
	public int zOrder;
	public int repeatCount;
	public String delay;
	public Object parent;
	/** Set by advance() for each play of the page: whether the page starts or refreshes it. */
	public boolean startNeeded;
	public boolean refreshNeeded;

	public String getId() {
		return componentId;
	}

	public String getClassName() {
		return className;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public void setAnimations(ArrayList<AnimationItem> animations) {
		this.animations = animations;
	}

	public Object getExtra() {
		return extra;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

	/**
	 * A video is kept aside by the page and shown after the page is laid out.
	 */
	public boolean isDeferred() {
		// The match is on the suffix after "::", so any prefix before it works; a null class name
		// is never deferred.
		return className != null && className.endsWith("::WellavoLocalVideoComponent");
	}

	/**
	 * Prepares the flags for a new play of the page. A component that plays at the page's start
	 * is started when it has animations to play (it reports back when they end), and refreshed
	 * when it is audio or video (which play on refresh).
	 */
	public void advance() {
		// Animations count only when the list exists and is not empty. playAtBegin true with an
		// empty list leaves startNeeded false.
		startNeeded = playAtBegin && animations != null && animations.size() > 0;
		// Both flags can be true at once, for a video with animations; both are false whenever
		// playAtBegin is false.
		refreshNeeded = playAtBegin && className != null
				&& (className.endsWith("::WellavoMp3Component") || isDeferred());
	}
}
