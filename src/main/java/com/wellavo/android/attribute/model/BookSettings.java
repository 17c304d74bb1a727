/*
 * Holds the display settings read for the book; orientation starts as an empty string rather than
 * null, while flipType stays null until it is set.
 */
package com.wellavo.android.attribute.model;

/**
 * How the book is shown: orientation ("hor_ver", "only_hor", "only_ver"), flip type
 * ("corner_flip", "slider_flip", "hard_flip") and the auto-play delay in seconds.
 */
public class BookSettings {
	public String orientation = "";
	public String flipType;
	private double autoPlayDelay;

	public double getAutoPlayDelay() {
		return autoPlayDelay;
	}

	public void setAutoPlayDelay(double autoPlayDelay) {
		this.autoPlayDelay = autoPlayDelay;
	}
}
