/*
 * Chooses a stored embedded ad for a show type and deletes tasks by id. pickAdForType reads
 * candidate tasks and their resource through AdDatabase and returns a map for display, handing off
 * to the local or remote ad manager when nothing is stored.
 */
package com.nd.diandong.ads;

import java.util.HashMap;
import java.util.Random;

public class EmbeddedAdManager {
	private static EmbeddedAdManager instance = new EmbeddedAdManager();
	private static final String TAG = "EmbededAdvModuleInstance";

	public static EmbeddedAdManager getInstance() {
		return instance;
	}

	/**
	 * Synchronized so concurrent picks are serialized; a task is chosen at random, "time" is
	 * showTime in milliseconds (e.g. 5 gives 5000), and null is returned when no resource exists
	 * or when the call falls through to another manager.
	 */
	public synchronized HashMap pickAdForType(int showType) {
		AdDatabase db = AdDatabase.getInstance();
		java.util.List<?> availTasks = db.getTasksByShowType(showType);
		HashMap kvList = null;
		if (availTasks != null && availTasks.size() > 0) {
			AdRecord pickedTask = (AdRecord) availTasks.get(new Random()
					.nextInt(availTasks.size()));
			AdSlotInfo pickedRes = db.findResourceByTid(pickedTask.getTaskId());
			if (pickedRes != null) {
				kvList = new HashMap();
				kvList.put("resPath", pickedRes.getImagePath());
				kvList.put("time", pickedTask.getShowTime() * 1000L);
				kvList.put("width", pickedRes.getWidth());
				kvList.put("height", pickedRes.getHeight());
				kvList.put("tid", pickedTask.getTaskId());
				kvList.put("showtype", pickedTask.getShowType());
			} else {
				kvList = null;
			}
		} else {
			// Also reached when AdDatabase returned an empty list because AppState is paused.
			AppState appState = AppState.getInstance();
			if (appState.isInitialized()) {
				LocalAdManager.getInstance().showAd();
			} else {
				RemoteAdManager.getInstance().showAd();
			}
		}
		return kvList;
	}

	public void deleteTasks(String[] tids) {
		try {
			// E.g. tids {"7","o'k"} give "'7','o''k'" once the trailing comma is cut.
			String strTids = "";
			for (int j = 0; j < tids.length; j++) {
				// quotes are doubled so each tid stays a single SQL string literal
				strTids += "'" + String.valueOf(tids[j]).replace("'", "''") + "',";
			}
			// An empty array leaves strTids empty, substring(0, -1) throws, and the exception is
			// logged with nothing deleted.
			strTids = strTids.substring(0, strTids.length() - 1);
			AdDatabase.getInstance().deleteTasksAndResources(strTids);
		} catch (Exception e) {
			Logger.logError(TAG, "", e);
		}
	}
}
