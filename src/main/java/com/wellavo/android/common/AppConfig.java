/*
 * Plain static fields with no locking. Their defaults hold until the start code overwrites them,
 * so anything read earlier sees false, null or 500.
 */
package com.wellavo.android.common;

import android.view.Display;

/**
 * Process-wide switches of the app, set at start (BeginActivity, WellavoReader.show) and read by
 * the reader and its components.
 */
public class AppConfig {
	/** The ad banner is shown (manifest meta-data ISAD). */
	public static boolean adEnabled = false;
	/** The ad banner's app key (manifest meta-data APPSEC). */
	public static String adAppsec;
	/** The background music has been started. */
	public static boolean audioStarted = false;
	/**
	 * Stays null until it is set, so it must not be read before start.
	 */
	public static Display display;
	/** Pages fill the screen with separate x and y scales (ScreenConfig.scaleX/scaleY). */
	public static boolean fitToScreen = false;
	/** Page flip time in ms, from the book's flipType. */
	public static int flipDuration = 500;
	/** Component touches go to the embedded pager (PageGestureManager) instead of the page. */
	public static boolean inSubPage = false;
	/** The book is a folder on disk (ScreenConfig.bookPath), not the one shipped in the assets. */
	public static boolean loadFromFile = false;
	public static boolean readerMode = false;
	/** Page data is read through ActivityRegistry instead of BookDataLoader. */
	public static boolean useRegistry = false;
}
