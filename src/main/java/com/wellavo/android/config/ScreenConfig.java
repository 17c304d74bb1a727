/*
 * Static, unsynchronised fields written by the start code and read by the reader. The defaults (a
 * 320x280 page, scales of 1, slide flip) hold until they are overwritten.
 */
package com.wellavo.android.config;

/**
 * Screen, book and layout settings shared by the reader: sizes in pixels of the requested
 * orientation, the page scale, the flip mode and the book folder.
 */
public class ScreenConfig {
	/**
	 * Cleared by PlaybackController.onBoundaryReached and checked by AutoPlayTimer before each
	 * turn, so clearing it stops the next automatic turn.
	 */
	public static boolean autoPlay = false;
	/** The folder of the book on disk. */
	public static String bookPath;
	public static boolean dualPage = false;
	public static boolean externalBook = false;
	/** 0 corner flip (PageWidget), 1 slide (PageFlipView), 2 hard flip (TurnPageFlipView). */
	public static int flipMode = 1;
	/** Gallery strip height and item width. */
	public static int galleyHeight;
	public static int galleyItemWidth;
	/** 0 GalleyCommon, 1 Galley3D. */
	public static int galleyType = 0;
	/** The book allows both orientations: it starts in portrait and unlocks after start. */
	public static boolean horVerMode = false;
	public static boolean landscape = false;
	/** The screen's width and height in the requested orientation, set at start. */
	public static int requestedWidth;
	public static int requestedHeight;
	/**
	 * Kept apart from the requested pair, which follow the requested orientation.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/** The size of a page of the book (its thumbnail's proportions). */
	public static int sampleWidth = 320;
	public static int sampleHeight = 280;
	/** The page scale: uniform, or per axis with AppConfig.fitToScreen. */
	public static float scale = 1.0f;
	public static float scaleX = 1.0f;
	public static float scaleY = 1.0f;
	public static float scaleMax = 1.0f;
	public static float scaleStep = 1.0f;
	public static boolean isScaled = false;
	public static boolean showPageNumber = false;
	public static boolean showToolbar = false;
	/**
	 * Defaults to page index 0.
	 */
	public static int startPage = 0;
	/** A large screen: a page made for the other orientation is swapped or rotated to. */
	public static boolean tabletLayout = false;
	/** The uniform scale comes from the height instead of the width. */
	public static boolean useScale = false;
	/** A vertical fling flips through a page's sub-pages. */
	public static boolean verticalFlipEnabled = true;
}
