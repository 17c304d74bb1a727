/*
 * Stores ad tasks, their resources, pending XML paths, stats, SDK config, app info and the
 * registration record in SQLite behind one shared instance. Every method opens a new
 * DatabaseHelper on the context captured when the instance was built, does one load, save, update
 * or delete, and closes it. Most methods do nothing while AppState reports paused, returning an
 * empty list, null or zero instead, so callers must read those results as "no data" rather than as
 * an error. Reads and writes assume the tables exist; initTables creates any that are missing, and
 * refreshRegisterState copies the registration row into AppState.
 */
package com.nd.diandong.ads;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdDatabase {
	/**
	 * The single instance is built when the class loads, so its constructor runs on the first use
	 * of AdDatabase.
	 */
	private static AdDatabase instance = new AdDatabase();
	private static final String TAG = "DBModuleInstance";
	private Context context = null;

	public static AdDatabase getInstance() {
		return instance;
	}

	public AdDatabase() {
		// The context is read from AppState once and kept for the life of the instance, so
		// AppState must already hold it when AdDatabase is first touched.
		context = AppState.getInstance().getContext();
	}

	/**
	 * Returns the first taskadv row whose tid matches, or null when there is none; unlike most
	 * methods here, it runs even while AppState is paused.
	 */
	public AdRecord findTask(String tid) {
		DatabaseHelper dbh = new DatabaseHelper(context);
		List<?> tasks = dbh.loadTaskAdvs("tid=", tid);
		if (tasks.size() > 0) {
			return (AdRecord) tasks.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Returns an empty list when paused; otherwise it returns the taskadv rows whose "shwo_type"
	 * column equals the value as a string, e.g. 2 becomes "2".
	 */
	public List<?> getTasksByShowType(int ShowType) {
		AppState appState = AppState.getInstance();
		List<?> tasks = new ArrayList<>();
		if (!appState.isPaused()) {
			DatabaseHelper dbh = new DatabaseHelper(context);
			tasks = dbh.loadTaskAdvs("shwo_type=", String.valueOf(ShowType));
			dbh.close();
		}
		return tasks;
	}

	/**
	 * Writes back only the show and click counters to the taskadv row with this task id.
	 */
	public void updateCounts(AdRecord task) {
		if (!AppState.getInstance().isPaused()) {
			DatabaseHelper dbh = new DatabaseHelper(context);
			ContentValues values = new ContentValues();
			values.put("showCount", task.getShowCount());
			values.put("clickCount", task.getClickCount());
			dbh.updateTaskAdv(values, task.getTaskId());
			dbh.close();
		}
	}

	public void insertAppInfo(DbRecord table) {
		if (!AppState.getInstance().isPaused()) {
			DatabaseHelper dbh = new DatabaseHelper(context);
			dbh.saveAppInfo(table);
			dbh.close();
		}
	}

	public void insertSdkConfig(ReportStats table) {
		if (!AppState.getInstance().isPaused()) {
			DatabaseHelper dbh = new DatabaseHelper(context);
			dbh.saveSdkConfig(table);
			dbh.close();
		}
	}

	/**
	 * Not gated on the paused flag, so stats are still recorded while other writes are skipped.
	 */
	public void insertStatData(OpRecord statData) {
		DatabaseHelper dbh = new DatabaseHelper(context);
		dbh.saveStat(statData);
		dbh.close();
	}

	public void updateTable(String tableName, ContentValues values,
			String whereClause, String[] whereArgs) {
		if (!AppState.getInstance().isPaused()) {
			DatabaseHelper dbh = new DatabaseHelper(context);
			dbh.updateRows(tableName, values, whereClause, whereArgs);
			dbh.close();
		}
	}

	/**
	 * Deletes the matching xmlpath rows; AdDownloader.run calls it with an id filter after it has
	 * processed a pending file.
	 */
	public void saveXmlPath(String whereClause, String[] whereArgs) {
		if (!AppState.getInstance().isPaused()) {
			DatabaseHelper dbh = new DatabaseHelper(context);
			dbh.deleteRows("xmlpath", whereClause, whereArgs);
			dbh.close();
		}
	}

	/**
	 * Deletes one appinfo row per record by its table id on a single helper; an empty list opens
	 * and closes the helper without changes.
	 */
	public void deleteAppInfos(List<DbRecord> tables) {
		if (!AppState.getInstance().isPaused()) {
			DatabaseHelper dbh = new DatabaseHelper(context);
			for (DbRecord temp : tables) {
				int tid = temp.getTableId();
				dbh.deleteRows("appinfo", "id=?", new String[] { Integer
						.toString(tid) });
			}
			dbh.close();
		}
	}

	/**
	 * Either list may be null and is then skipped; the unchecked casts mean that an element of
	 * another type fails with ClassCastException during the loop.
	 */
	public void saveTasksAndResources(List<?> tasks, List<?> resources) {
		if (!AppState.getInstance().isPaused()) {
			DatabaseHelper dbh = new DatabaseHelper(context);
			if (tasks != null) {
				for (AdRecord task : (List<AdRecord>) tasks) {
					dbh.saveTaskAdv(task);
				}
			}
			if (resources != null) {
				for (AdSlotInfo res : (List<AdSlotInfo>) resources) {
					dbh.saveResourceAdv(res);
				}
			}
			dbh.close();
		}
	}

	/**
	 * Ignores the paused flag; the result is whatever DatabaseHelper.saveRegister reports.
	 */
	public boolean saveRegister(AppInfo ai) {
		DatabaseHelper dbh = new DatabaseHelper(context);
		boolean isSaved = false;
		isSaved = dbh.saveRegister(ai);
		dbh.close();
		return isSaved;
	}

	/**
	 * Returns null when paused or when no resourceadv row has this tid; when there are several
	 * rows, the first loaded one wins.
	 */
	public AdSlotInfo findResourceByTid(String tid) {
		AppState appState = AppState.getInstance();
		AdSlotInfo pickedRes = null;
		if (!appState.isPaused()) {
			DatabaseHelper dbh = new DatabaseHelper(context);
			java.util.List<?> resources = dbh.loadResourceAdvs("tid=", tid);
			if (resources.size() > 0) {
				pickedRes = (AdSlotInfo) resources.get(0);
			}
		}
		return pickedRes;
	}

	public void updateAppInfo(DbRecord table) {
		if (!AppState.getInstance().isPaused()) {
			DatabaseHelper dbh = new DatabaseHelper(context);
			// The record supplies the new values, and its getTableName and getColumns results
			// become the where clause and its arguments on the appinfo table.
			dbh.updateRows("appinfo", table.getValues(), table.getTableName(),
					table.getColumns());
			dbh.close();
		}
	}

	public void insertSdkConfigs(List<ReportStats> tables) {
		if (!AppState.getInstance().isPaused()) {
			DatabaseHelper dbh = new DatabaseHelper(context);
			for (int i = 0; i < tables.size(); i++) {
				ReportStats table = (ReportStats) tables.get(i);
				dbh.saveSdkConfig(table);
			}
			dbh.close();
		}
	}

	/**
	 * Returns false when the register table had to be created, which also marks AppState as
	 * uninitialized, or when any step throws; creating other missing tables leaves the result
	 * true.
	 */
	public boolean initTables() {
		boolean isTableExist = true;
		try {
			AppState appState = AppState.getInstance();
			DatabaseHelper dbh;
			dbh = new DatabaseHelper(context);
			// A fresh helper is opened before each check because the previous one is closed
			// whenever it created a table.
			if (!dbh.tableExists("register")) {
				appState.setInitialized(false);
				dbh.createTable("register");
				dbh.close();
				isTableExist = false;
			}
			dbh = new DatabaseHelper(context);
			if (!dbh.tableExists("statdata")) {
				dbh.createTable("statdata");
				dbh.close();
			}
			dbh = new DatabaseHelper(context);
			if (!dbh.tableExists("taskadv")) {
				dbh.createTable("taskadv");
				dbh.close();
			}
			dbh = new DatabaseHelper(context);
			if (!dbh.tableExists("xmlpath")) {
				dbh.createTable("xmlpath");
				dbh.close();
			}
			dbh = new DatabaseHelper(context);
			if (!dbh.tableExists("resourceadv")) {
				dbh.createTable("resourceadv");
				dbh.close();
			}
			dbh = new DatabaseHelper(context);
			if (!dbh.tableExists("sdkconfig")) {
				dbh.createTable("sdkconfig");
				dbh.close();
			}
			dbh = new DatabaseHelper(context);
			if (!dbh.tableExists("appinfo")) {
				dbh.createTable("appinfo");
				dbh.close();
			}
		} catch (Exception e) {
			Logger.logError(TAG, "checkData", e);
			isTableExist = false;
		}

		return isTableExist;
	}

	/**
	 * AppState is set initialized and given the loaded record only when a register row exists with
	 * a positive source type; otherwise it is set uninitialized.
	 */
	public void refreshRegisterState() {
		AppState appState = AppState.getInstance();
		DatabaseHelper helper = new DatabaseHelper(context);
		AppInfo appInfo = helper.loadRegister();
		if (appInfo != null && (appInfo.getSourceType()) > 0) {
			appState.setAppInfo(appInfo);
			appState.setInitialized(true);
		} else {
			appState.setInitialized(false);
		}
		helper.close();
	}

	/**
	 * Passes the tid to DatabaseHelper.saveXmlPath.
	 */
	public void deleteTaskByTid(String tid) {
		if (!AppState.getInstance().isPaused()) {
			DatabaseHelper dbh = new DatabaseHelper(context);
			dbh.saveXmlPath(tid);
			dbh.close();
		}
	}

	public void clearRegister() {
		if (!AppState.getInstance().isPaused()) {
			DatabaseHelper dbh = new DatabaseHelper(context);
			dbh.deleteRows("register", null, null);
			dbh.close();
		}
	}

	public void deleteTasksAndResources(String strTids) {
		if (!AppState.getInstance().isPaused()) {
			DatabaseHelper dbh = new DatabaseHelper(context);
			// strTids is pasted into both IN lists as it stands, so it must already be a
			// comma-separated list of quoted literals, like the one EmbeddedAdManager.deleteTasks
			// builds.
			String delTaskSql = "delete from taskadv where tid in(" + strTids
					+ ")";
			String delResourceSql = "delete from resourceadv where tid in ("
					+ strTids + ")";
			dbh.execSql(delTaskSql);
			dbh.execSql(delResourceSql);
			dbh.close();
		}
	}

	/**
	 * Counts by loading every taskadv row with no filter; returns 0 when paused or when loading
	 * throws.
	 */
	public int countTasks() {
		int count = 0;
		if (!AppState.getInstance().isPaused()) {
			try {
				DatabaseHelper dbh = new DatabaseHelper(context);
				List<?> tasks = dbh.loadTaskAdvs(null, null);
				count = tasks.size();
				dbh.close();
			} catch (Exception e) {
				Logger.logError(TAG, "EXCEPTION:", e);
			}
		}
		return count;
	}

	public List<?> getStatDataList() {
		List<?> statDataList = new ArrayList<>();
		if (!AppState.getInstance().isPaused()) {
			DatabaseHelper dbh = new DatabaseHelper(context);
			statDataList = dbh.loadStats();
			dbh.close();
		}
		return statDataList;
	}

	public void clearStatData() {
		if (!AppState.getInstance().isPaused()) {
			DatabaseHelper dbh = new DatabaseHelper(context);
			// SQLite table names are case-insensitive, so this clears the table created as
			// "statdata".
			String delSql = "delete from statData";
			dbh.execSql(delSql);
			dbh.close();
		}
	}

	/**
	 * Returns the xmlpath rows as DatabaseHelper loads them; AdDownloader.run casts each one to
	 * ResInfo.
	 */
	public java.util.List<?> getPendingFiles() {
		List<?> pendingFiles = new ArrayList<>();
		AppState appState = AppState.getInstance();
		DatabaseHelper dbh = new DatabaseHelper(context);
		if (!appState.isPaused()) {
			pendingFiles = dbh.loadXmlPaths();
			dbh.close();
		}
		return pendingFiles;
	}

	/**
	 * Returns null when paused or when the sdkconfig table does not exist; hasSdkConfig depends on
	 * that null.
	 */
	public ReportStats getSdkConfig() {
		ReportStats sdkConfig = null;
		if (!AppState.getInstance().isPaused()) {
			DatabaseHelper dbh = new DatabaseHelper(context);
			if (dbh.tableExists("sdkconfig")) {
				sdkConfig = dbh.loadSdkConfig();
			}
			dbh.close();
		}
		return sdkConfig;
	}

	public boolean hasSdkConfig() {
		return getSdkConfig() != null;
	}

	/**
	 * True when the stored register record has a positive source type; it ignores the paused flag.
	 */
	public boolean hasRegister() {
		DatabaseHelper dbh = new DatabaseHelper(context);
		boolean registered = dbh.loadRegister().getSourceType() > 0;
		dbh.close();
		return registered;
	}

	public List<DbRecord> getAppInfos() {
		List<DbRecord> appInfoList = new ArrayList<>();
		if (!AppState.getInstance().isPaused()) {
			DatabaseHelper dbh = new DatabaseHelper(context);
			appInfoList = dbh.loadAppInfos();
			dbh.close();
		}
		return appInfoList;
	}
}
