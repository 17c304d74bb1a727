/*
 * Component ids of one step, in authored order; the list starts empty.
 */
package com.wellavo.android.attribute.model;

import java.util.ArrayList;

/**
 * The ids of the components that one sequence step starts.
 */
public class SequenceStep {
	public ArrayList<String> ids = new ArrayList<String>();
}
