/*
 * Stores and reads the ad SDK's records in one SQLite database named DianDong, using
 * SQLiteOpenHelper. Tables are not made in onCreate. createTable makes a table from its name, so a
 * caller should check tableExists and create the table before it reads or writes. Most methods
 * open the database, run one statement, map cursor columns by position into a model object, and
 * close the database before they return. Every database call runs inside synchronized(this), so
 * calls on one helper instance run one at a time. Exceptions are caught and logged, so a failed
 * load returns an empty list or object (null for loadSdkConfig), and a failed save only logs.
 */
package com.nd.diandong.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Log tag passed to every Logger call in this class.
	 */
	private static String TAG = "DBAdapter";

	/**
	 * File name of the database; both constructors open this file.
	 */
	private static final String DB_NAME = "DianDong";

	/**
	 * Opens schema version 1; onUpgrade does nothing, so raising the version would leave existing
	 * tables as they are.
	 */
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	/**
	 * The name argument is not used, so this always opens DianDong; factory and version are passed
	 * on to SQLiteOpenHelper.
	 */
	protected DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DB_NAME, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables are created on demand through createTable()
	}

	/**
	 * Empty, so a version change neither alters nor drops any table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Reads only the first row of register and maps its columns by position: column 0 (id) goes to
	 * sourceType, columns 1 to 4 to the text fields, and column 5 to updateTime. With an empty
	 * table or an error, it returns a new AppInfo with only default field values.
	 */
	protected synchronized AppInfo loadRegister() {
		AppInfo appInfo = new AppInfo();
		SQLiteDatabase db = null;
		try {
			synchronized (this) {
				db = getReadableDatabase();

				Cursor cursor = db.rawQuery("select * from register", null);
				if (cursor.moveToFirst()) {
					appInfo.setSourceType(cursor.getInt(0));
					appInfo.setTitle(cursor.getString(1));
					appInfo.setIconUrl(cursor.getString(2));
					appInfo.setLinkUrl(cursor.getString(3));
					appInfo.setPackageName(cursor.getString(4));
					appInfo.setUpdateTime(cursor.getLong(5));

				}
				// The cursor is closed here, before the finally block closes the database it
				// belongs to.
				cursor.close();
			}
		} catch (Exception e) {
			Logger.logError(TAG, "loadRegisterException:", e);
		} finally {
			if (db != null)
				db.close();
		}
		return appInfo;

	}

	protected boolean saveRegister(AppInfo appInfo) {
		// The id is null so SQLite assigns it, the update time is written into the SQL as a
		// number, and the four text fields are bound to the placeholders in order.
		String SQL = "insert into register values(null,?,?,?,?," + appInfo.getUpdateTime() + ")";
		// String.valueOf turns a null field into the four-letter text "null", so a null is never
		// stored as SQL NULL.
		Object[] args = { String.valueOf(appInfo.getTitle()), String.valueOf(appInfo.getIconUrl()),
				String.valueOf(appInfo.getLinkUrl()), String.valueOf(appInfo.getPackageName()) };
		try {
			synchronized (this) {
				SQLiteDatabase db = getWritableDatabase();
				db.execSQL(SQL, args);
				db.close();
			}
			// Returns true only when execSQL did not throw.
			return true;
		} catch (Exception e) {
			Logger.logError(TAG, "saveRegisterException:", e);
		}
		return false;
	}

	/**
	 * With a null param it returns every taskadv row. Otherwise param must carry a column name and
	 * operator that the code places directly before "?", and the query keeps only rows whose
	 * stime/etime window holds the current time in seconds.
	 */
	protected synchronized List loadTaskAdvs(String param, String value) {
		List datas = new ArrayList();
		SQLiteDatabase db = null;
		try {
			synchronized (this) {
				db = getReadableDatabase();
				Cursor cursor = null;
				if (param == null) {
					cursor = db.rawQuery("select * from taskadv", null);
				} else {
					// Current time in seconds, matching how stime and etime are compared; for
					// example 5000 ms gives 5.
					long time = System.currentTimeMillis() / 1000;
					// For example, param "tid=" with value "7" at time 5 becomes "select * from
					// taskadv where tid=? and stime<5 and etime>5", with "7" bound.
					cursor = db.rawQuery(
							"select * from taskadv" + " where " + param + "?" + " and stime<" + time
									+ " and " + "etime>" + time, new String[] { String.valueOf(value) });
				}

				while (cursor.moveToNext()) {
					AdRecord adv = new AdRecord();
					// Columns are read by position in taskadv order, so column 0 (id) becomes
					// adCode; changing the table's column order would shift every field.
					adv.setAdCode(cursor.getInt(0));
					adv.setTaskId(cursor.getString(1));
					adv.setAppLimit(cursor.getInt(2));
					adv.setPriority(cursor.getInt(3));
					adv.setLastShowTime(cursor.getLong(4));
					adv.setLastClickTime(cursor.getLong(5));
					adv.setStartTime(cursor.getLong(6));
					adv.setEndTime(cursor.getLong(7));
					adv.setViewCount(cursor.getInt(8));
					adv.setTitle(cursor.getString(9));
					adv.setShowType(cursor.getInt(10));
					adv.setFeeType(cursor.getInt(11));
					adv.setShowTime(cursor.getLong(12));
					adv.setUid(cursor.getString(13));
					adv.setShowCount(cursor.getInt(14));
					adv.setClickCount(cursor.getInt(15));
					datas.add(adv);
				}
				cursor.close();
			}
		} catch (Exception e) {
			Logger.logError(TAG, "loadTaskAdvException:", e);
		} finally {
			if (db != null)
				db.close();
		}
		return datas;

	}

	/**
	 * Only the nullness of param is checked. When param is non-null, the filter is always tid
	 * equal to value.
	 */
	protected synchronized List loadResourceAdvs(String param, String value) {
		List datas = new ArrayList();
		SQLiteDatabase db = null;
		try {
			synchronized (this) {
				db = getReadableDatabase();
				Cursor cursor = null;
				if (param == null) {
					cursor = db.rawQuery("select * from resourceadv", null);
				} else {
					cursor = db.rawQuery("select * from resourceadv where tid=?", new String[] { String.valueOf(value) });
				}

				while (cursor.moveToNext()) {
					AdSlotInfo adSlotInfo = new AdSlotInfo();
					// Positional mapping of the resourceadv columns; column 0 is the row id.
					adSlotInfo.setSlotCode(cursor.getInt(0));
					adSlotInfo.setTaskId(cursor.getString(1));
					adSlotInfo.setImagePath(cursor.getString(2));
					adSlotInfo.setClickUrl(cursor.getString(3));
					adSlotInfo.setResType(cursor.getInt(4));
					adSlotInfo.setWidth(cursor.getInt(5));
					adSlotInfo.setHeight(cursor.getInt(6));
					adSlotInfo.setSize(cursor.getInt(7));
					adSlotInfo.setPosition(cursor.getInt(8));
					adSlotInfo.setSlotDesc(cursor.getString(9));
					datas.add(adSlotInfo);
				}
				cursor.close();
			}
		} catch (Exception e) {
			Logger.logError(TAG, "loadTaskAdvException:", e);
		} finally {
			if (db != null)
				db.close();
		}
		return datas;

	}

	/**
	 * Updates only the columns present in cValues, on every taskadv row whose tid equals the uid
	 * argument.
	 */
	protected synchronized void updateTaskAdv(ContentValues cValues, String uid) {
		SQLiteDatabase db = null;
		try {
			synchronized (this) {
				db = getReadableDatabase();
				db.update("taskadv", cValues, "tid=?", new String[] { uid });
			}
		} catch (Exception e) {
			Logger.logError(TAG, "loadTaskAdvException:", e);
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * Returns at most five appinfo rows whose stime differs from the reporter's current start
	 * time. The start time is bound as text, and the limit is the string "5".
	 */
	protected List loadAppInfos() {
		String columns[] = { "id", "eventtype", "stime", "lasttime", "count" };
		List reports = new ArrayList();
		AppInfoReporter reporter = AppInfoReporter.getInstance();
		try {
			synchronized (this) {
				SQLiteDatabase db = getReadableDatabase();
				Cursor cursor = db.query("appinfo", columns, "stime!=?",
						new String[] { reporter.getStartTime() + "" }, null, null, null, "5");
				while (cursor.moveToNext()) {
					DbRecord appInfo = new DbRecord();
					appInfo.setTableId(cursor.getInt(0));
					appInfo.setVersion(cursor.getInt(1));
					appInfo.setCreatedAt(cursor.getLong(2));
					appInfo.setUpdatedAt(cursor.getLong(3));
					appInfo.setState(cursor.getInt(4));
					reports.add(appInfo);
				}
				cursor.close();
				db.close();
			}
		} catch (Exception e) {
			Logger.logError(TAG, "loadSdkConfig Exception:", e);
		}

		return reports;
	}

	/**
	 * Every value is numeric and is written into the SQL directly, so no bind arguments are used;
	 * id is null so SQLite assigns it.
	 */
	protected void saveAppInfo(DbRecord appInfo) {
		String sql = "insert into appinfo values(null," + appInfo.getVersion() + "," + appInfo.getCreatedAt() + ","
				+ appInfo.getUpdatedAt() + "," + appInfo.getState() + ")";
		try {
			synchronized (this) {
				SQLiteDatabase db = getWritableDatabase();
				db.execSQL(sql);
				db.close();
			}
		} catch (Exception e) {
			Logger.logError(TAG, "saveAppInfo", e);
		}
	}

	/**
	 * The 16 values follow the taskadv column order. The three "?" slots take tid, title and
	 * uid in that order, matching args.
	 */
	protected void saveTaskAdv(AdRecord adv) {
		StringBuilder builder = new StringBuilder();
		builder.append("insert into taskadv values(null,?,")
				.append(adv.getAppLimit()).append(",").append(adv.getPriority()).append(",")
				.append(adv.getLastShowTime()).append(",").append(adv.getLastClickTime()).append(",")
				.append(adv.getStartTime()).append(",").append(adv.getEndTime()).append(",")
				.append(adv.getViewCount()).append(",?,")
				.append(adv.getShowType()).append(",").append(adv.getFeeType()).append(",")
				.append(adv.getShowTime()).append(",?,")
				.append(adv.getShowCount()).append(",").append(adv.getClickCount()).append(")");
		// Bind order is tid, title, uid, matching the three "?" slots in the built statement.
		Object[] args = { String.valueOf(adv.getTaskId()), String.valueOf(adv.getTitle()),
				String.valueOf(adv.getUid()) };
		try {
			synchronized (this) {
				SQLiteDatabase db = getWritableDatabase();
				db.execSQL(builder.toString(), args);
				db.close();
			}
		} catch (Exception e) {
			Logger.logError(TAG, "saveTaskAdvException", e);
		}
	}

	/**
	 * Writes the ten resourceadv columns: an auto id, three bound text fields, five numbers
	 * written directly into the SQL, and the slot description bound last as adtext.
	 */
	protected void saveResourceAdv(AdSlotInfo adSlotInfo) {
		StringBuilder builder = new StringBuilder();
		builder.append("insert into resourceadv values(null,?,?,?,")
				.append(adSlotInfo.getResType()).append(",").append(adSlotInfo.getWidth()).append(",")
				.append(adSlotInfo.getHeight()).append(",").append(adSlotInfo.getSize()).append(",")
				.append(adSlotInfo.getPosition()).append(",?)");
		// The order must match the placeholders: taskId, imagePath, clickUrl, then slotDesc for
		// the final "?".
		Object[] args = { String.valueOf(adSlotInfo.getTaskId()), String.valueOf(adSlotInfo.getImagePath()),
				String.valueOf(adSlotInfo.getClickUrl()), String.valueOf(adSlotInfo.getSlotDesc()) };
		try {
			synchronized (this) {
				SQLiteDatabase db = getWritableDatabase();
				db.execSQL(builder.toString(), args);
				db.close();
			}
		} catch (Exception e) {
			Logger.logError(TAG, "saveTaskResourceException:", e);
		}
	}

	/**
	 * Writes ten sdkconfig values. The report key is the only bound value, and it lands in the
	 * eighth column (name).
	 */
	protected void saveSdkConfig(ReportStats status) {
		StringBuilder builder = new StringBuilder();
		builder.append("insert into sdkconfig values(null,").append(status.getFailCount()).append(",")
				.append(status.getSuccessCount()).append(",").append(status.getPendingCount()).append(",")
				.append(status.getClicks()).append(",").append(status.getDownloads()).append(",")
				.append(status.getInstalls()).append(",?,")
				.append(status.getRetryCount()).append(",").append(status.getReportTime()).append(")");
		Object[] args = { status.getReportKey() };
		try {
			synchronized (this) {
				SQLiteDatabase db = getWritableDatabase();
				db.execSQL(builder.toString(), args);
				db.close();
			}
		} catch (Exception e) {
			Logger.logError(TAG, "savesdkCOnfig error:", e);
		}
	}

	/**
	 * Inserts one statdata row: the ad name is bound to tid, and the six numbers follow in column
	 * order.
	 */
	protected void saveStat(OpRecord main) {
		StringBuilder builder = new StringBuilder();

		builder.append("insert into statdata values(null,?,")
				.append(main.getSlotType()).append(",").append(main.getStartTime()).append(",")
				.append(main.getEndTime()).append(",").append(main.getShowCount()).append(",")
				.append(main.getClickCount()).append(",").append(main.getLastOpTime()).append(")");
		Object[] args = { String.valueOf(main.getAdName()) };
		try {
			synchronized (this) {
				SQLiteDatabase db = getWritableDatabase();
				db.execSQL(builder.toString(), args);
				db.close();
			}
		} catch (Exception e) {
			Logger.logError(TAG, "saveStatException:", e);
		}

	}

	/**
	 * Reads every statdata row; column 0 (id) is stored as recordType.
	 */
	protected List loadStats() {
		List datas = new ArrayList();
		try {
			synchronized (this) {
				SQLiteDatabase db = getReadableDatabase();
				Cursor cursor = db.rawQuery("select * from statdata", null);
				while (cursor.moveToNext()) {
					OpRecord main = new OpRecord();
					main.setRecordType(cursor.getInt(0));
					main.setAdName(cursor.getString(1));
					main.setSlotType(cursor.getInt(2));
					main.setStartTime(cursor.getLong(3));
					main.setEndTime(cursor.getLong(4));
					main.setShowCount(cursor.getInt(5));
					main.setClickCount(cursor.getInt(6));
					main.setLastOpTime(cursor.getLong(7));
					datas.add(main);
				}
				cursor.close();
				db.close();
			}
		} catch (Exception e) {
			Logger.logError(TAG, "loadStat Exception:", e);
		}
		return datas;
	}

	/**
	 * Stores one path per row; the id is assigned by SQLite.
	 */
	protected void saveXmlPath(String path) {
		StringBuilder builder = new StringBuilder();
		builder.append("insert into xmlpath values(null,?)");
		Object[] args = { String.valueOf(path) };
		try {
			synchronized (this) {
				SQLiteDatabase db = getWritableDatabase();
				db.execSQL(builder.toString(), args);
				db.close();
			}
		} catch (Exception e) {
			Logger.logError(TAG, "saveErrorException:", e);
		}
	}

	/**
	 * Returns every stored path paired with its row id, which goes into resType. Failures here are
	 * logged at verbose level, not as errors.
	 */
	protected List loadXmlPaths() {
		List datas = new ArrayList();

		try {
			synchronized (this) {
				SQLiteDatabase db = getReadableDatabase();
				String columns[] = { "id", "xml_path" };
				Cursor cursor = db.query("xmlpath", columns, null, null, null, null, null);
				while (cursor.moveToNext()) {
					ResInfo path = new ResInfo();
					path.setResType(cursor.getInt(0));
					path.setResPath(cursor.getString(1));
					datas.add(path);
				}
				cursor.close();
				db.close();
			}
		} catch (Exception e) {
			Logger.logVerbose(TAG, "loadXmlPathException:", e);
		}
		return datas;
	}

	/**
	 * The argument is a table name, not SQL; a name matching none of the branches runs nothing.
	 * The schema strings have no IF NOT EXISTS, so creating an existing table throws, and the
	 * error is caught and logged.
	 */
	protected synchronized void createTable(String sql) {
		SQLiteDatabase db = null;
		try {
			synchronized (this) {
				db = getWritableDatabase();
				if (sql.equals("register")) {
					db.execSQL(TableSchemas.CREATE_REGISTER_TABLE);
				} else if (sql.equals("statdata")) {
					db.execSQL(TableSchemas.CREATE_STATDATA_TABLE);
				} else if (sql.equals("taskadv")) {
					db.execSQL(TableSchemas.CREATE_TASKADV_TABLE);
				} else if (sql.equals("xmlpath")) {
					db.execSQL(TableSchemas.CREATE_XMLPATH_TABLE);
				} else if(sql.equals("resourceadv")){
					db.execSQL(TableSchemas.CREATE_RESOURCEADV_TABLE);
				}else if(sql.equals("sdkconfig")){
					db.execSQL(TableSchemas.CREATE_SDKCONFIG_TABLE);
				}else if(sql.equals("appinfo")){
					db.execSQL(TableSchemas.CREATE_APPINFO_TABLE);
				}
			}
		} catch (Exception e) {
			Logger.logError(TAG, "create Table fail:", e);
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * Looks up sqlite_master for an entry of type "table" with the given name. Returns true if any
	 * row matches, and false when none does or the query fails.
	 */
	protected synchronized boolean tableExists(String table) {
		SQLiteDatabase db = null;
		Cursor cursor;
		boolean bool = false;
		try {
			synchronized (this) {
				db = getReadableDatabase();
				String columns[] = { "type", "tbl_name", "name", "rootpage", "sql" };
				String selection = "type=? and tbl_name=?";
				String selectionArgs[] = { "table", table };
				cursor = db.query("sqlite_master", columns, selection, selectionArgs, null, null, null, null);
				if (cursor.moveToFirst()) {
					bool = true;
				}
				cursor.close();
				// The finally block still closes the database after this value has been computed.
				return bool;
			}

		} catch (Exception e) {
			Logger.logError(TAG, "DataBase don't exist", e);
			return bool;
		} finally {
			if (db != null) {
				db.close();
			}

		}

	}

	/**
	 * A new object is built for each row, so with several rows the last one read is returned. It
	 * returns null when the table is empty or the query fails.
	 */
	protected ReportStats loadSdkConfig() {
		ReportStats sdkConfig = null;
		try {
			synchronized (this) {
				SQLiteDatabase db = getReadableDatabase();
				Cursor cursor = db.rawQuery("select * from sdkconfig", null);
				while (cursor.moveToNext()) {
					sdkConfig = new ReportStats();
					sdkConfig.setImpressions(cursor.getInt(0));
					sdkConfig.setFailCount(cursor.getInt(1));
					sdkConfig.setSuccessCount(cursor.getInt(2));
					sdkConfig.setPendingCount(cursor.getInt(3));
					sdkConfig.setClicks(cursor.getInt(4));
					sdkConfig.setDownloads(cursor.getInt(5));
					sdkConfig.setInstalls(cursor.getInt(6));
					sdkConfig.setReportKey(cursor.getString(7));
					sdkConfig.setRetryCount(cursor.getInt(8));
					sdkConfig.setReportTime(cursor.getLong(9));
				}
				cursor.close();
				db.close();
			}
		} catch (Exception e) {
			Logger.logError(TAG, "loadSdkConfig Exception:", e);
		}
		return sdkConfig;

	}

	/**
	 * The arguments go straight to SQLiteDatabase.delete, where a null whereClause removes every
	 * row in the table.
	 */
	protected void deleteRows(String tableName, String whereClause, String[] values) {
		try {
			synchronized (this) {
				SQLiteDatabase db = getWritableDatabase();
				db.delete(tableName, whereClause, values);
				db.close();
			}
		} catch (Exception e) {
			Logger.logError(TAG, "deleteDataException:", e);
		}

	}

	/**
	 * The full statement is logged at verbose level before it runs.
	 */
	protected void execSql(String sql) {
		try {
			synchronized (this) {
				SQLiteDatabase db = getWritableDatabase();
				Logger.logVerbose(TAG, "SQL===" + sql);
				db.execSQL(sql);
				db.close();
			}
		} catch (Exception e) {
			Logger.logError(TAG, "deleteDataException:", e);
		}
	}

	/**
	 * Passes the arguments straight to SQLiteDatabase.update and ignores the count of changed
	 * rows.
	 */
	protected void updateRows(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		try {
			synchronized (this) {
				SQLiteDatabase db = getWritableDatabase();
				db.update(tableName, values, whereClause, whereArgs);
				db.close();
			}
		} catch (Exception e) {
			Logger.logError(TAG, "sqlExecException:", e);
		}
	}

}
