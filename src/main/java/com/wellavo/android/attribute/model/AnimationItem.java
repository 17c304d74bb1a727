/*
 * Holds one animation exactly as authored, every field raw text, for the component that plays it
 * to parse.
 */
package com.wellavo.android.attribute.model;

/**
 * One authored animation; every value is text. delay is in seconds ("1.5" is 1500 ms) and a
 * repeatCount of "0" loops forever.
 */
public class AnimationItem {
	public String animationType;
	public String duration;
	public String delay;
	public String repeatCount;
	public String startOffset;
	public String targetId;
}
