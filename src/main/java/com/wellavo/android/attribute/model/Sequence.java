/*
 * Ordered step list that starts empty, so a page without steps still gives a usable list.
 */
package com.wellavo.android.attribute.model;

import java.util.ArrayList;

/**
 * The steps a page plays one by one, on each touch or auto-play tick.
 */
public class Sequence {
	public ArrayList<SequenceStep> steps = new ArrayList<SequenceStep>();
}
