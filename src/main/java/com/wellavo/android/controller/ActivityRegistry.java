/*
 * Eagerly created singleton that only appends activities to a list and forwards page requests to
 * the book loader.
 */
package com.wellavo.android.controller;

import android.app.Activity;
import android.content.Context;

import com.wellavo.android.attribute.BookDataLoader;
import com.wellavo.android.attribute.model.PageData;

import java.util.ArrayList;

/**
 * Keeps the app's activities, and hands out page data.
 */
public class ActivityRegistry {
	private static final ActivityRegistry instance = new ActivityRegistry();
	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static ActivityRegistry getInstance() {
		return instance;
	}

	public void register(Activity activity) {
		// Activities are never removed here, and one added twice is kept twice.
		activities.add(activity);
	}

	/**
	 * The page's data, read anew on every call: pages change their data while they play.
	 */
	public PageData getPageData(Context context, String pageId) {
		return BookDataLoader.getInstance().loadPage(context, pageId);
	}
}
