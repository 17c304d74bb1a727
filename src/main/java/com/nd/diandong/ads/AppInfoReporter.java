/*
 * Records app usage events (launch, open duration, screen brightness, network type periods and
 * screen orientation) as rows in AdDatabase, and uploads them in one batch. onAppStart stamps
 * startTime and resets the counters, then inserts the first rows. onAppTick and onAppStop update
 * those rows by startTime and event type, so onAppStart must run first; otherwise the updates look
 * for rows keyed by a zero start time. Uploading turns each stored row into a SHA-hashed text
 * line, deflates the batch, AES-encrypts it with the app secret and posts it through
 * HttpSenderManager, deleting the rows only when a response body comes back.
 */
package com.nd.diandong.ads;

import android.content.ContentValues;
import android.content.res.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;

public class AppInfoReporter {
	private static final String TAG = "AppInfoInstance";
	private static final int ON = 1;
	private static final int OFF = 0;
	/**
	 * Eagerly created singleton; every counter below lives on this one instance and is shared by
	 * all callers of getInstance.
	 */
	private static AppInfoReporter instance = new AppInfoReporter();

	/**
	 * Last brightness written, so updateBackground writes only when the value changes.
	 */
	private int backgroundLight;
	private long startTime;
	/**
	 * Tick count of the current run, stored as the count of the type 6 row; onAppStart resets it
	 * to 1 and each updateLastTime raises it.
	 */
	private int openCount;
	/**
	 * Event type of the current connection: 3 for wifi, 2 for mobile, 0 after a disconnect;
	 * updateInternetTime compares against it to choose between inserting a new row and updating
	 * one.
	 */
	private int networkState;
	/**
	 * Start of the current connection period; together with networkState it forms the key of the
	 * row being updated.
	 */
	private long networkStartTime;
	private int networkCount;
	/**
	 * -1 matches no Configuration orientation value, so the first reportScreenOrientation call
	 * always inserts a row.
	 */
	private int orientation = -1;

	public static AppInfoReporter getInstance() {
		return instance;
	}

	/**
	 * When online and AppState is initialized, the launch (type 5) is sent at once through
	 * sendOpenCount and nothing is stored; otherwise a type 5 row with state ON and startTime is
	 * stored for sendStoredEvents to upload later.
	 */
	private void reportAppOpen() {
		try {
			AppState app = AppState.getInstance();

			if (NetworkMonitor.getInstance().isConnected(app.getContext())
					&& app.isInitialized()) {
				sendOpenCount();
			} else {
				DbRecord ai = new DbRecord();
				ai.setVersion(5);
				ai.setState(ON);
				ai.setCreatedAt(getStartTime());
				AdDatabase database = AdDatabase.getInstance();
				database.insertAppInfo(ai);
			}
		} catch (Exception e) {
			Logger.logError(TAG, "saveOpenApp Exception:", e);
		}
	}

	/**
	 * Inserts the type 6 row that holds this run's open count; updateLastTime later finds it by
	 * startTime and type 6.
	 */
	private void reportOpenTime() {
		try {
			DbRecord ai = new DbRecord();
			ai.setVersion(6);
			ai.setCreatedAt(getStartTime());
			ai.setState(openCount);
			AdDatabase database = AdDatabase.getInstance();
			database.insertAppInfo(ai);
		} catch (Exception e) {
			Logger.logError(TAG, "openAppTime Exception:", e);
		}
	}

	/**
	 * Counts one more tick and writes lasttime and count into this run's type 6 row. The where
	 * clause goes through setTableName and its two arguments through setColumns: startTime as text
	 * and "6".
	 */
	private void updateLastTime() {
		try {
			AdDatabase database = AdDatabase.getInstance();
			ContentValues values = new ContentValues();
			values.put("lasttime", System.currentTimeMillis());
			// Incremented before being stored, so after onAppStart sets 1, the first tick stores 2
			// and the second stores 3.
			openCount++;
			values.put("count", openCount);
			DbRecord ai = new DbRecord();
			ai.setValues(values);
			ai.setTableName("stime=? and eventtype=?");
			String[] columns = new String[2];
			columns[0] = getInstance().getStartTime() + "";
			columns[1] = "6";
			ai.setColumns(columns);
			database.updateAppInfo(ai);
		} catch (Exception e) {
			Logger.logError(TAG, "updateAppLastTime:", e);
		}
	}

	/**
	 * Skips the record when SdkUtils returns -1; otherwise remembers the value in backgroundLight
	 * and inserts a type 4 row keyed by startTime.
	 */
	private void reportBackgroundLight() {
		try {
			int light = SdkUtils.getBrightness();
			if (light == -1) {
				return;
			}

			AppInfoReporter reporter = AppInfoReporter.getInstance();
			backgroundLight = light;

			DbRecord ai = new DbRecord();
			ai.setVersion(4);
			ai.setCreatedAt(reporter.getStartTime());
			ai.setState(light);
			AdDatabase database = AdDatabase.getInstance();
			database.insertAppInfo(ai);
		} catch (Exception e) {
			Logger.logError(TAG, "saveBackgroundLight:", e);
		}
	}

	/**
	 * Rewrites the count of this run's type 4 row only when brightness differs from
	 * backgroundLight. Example: stored 120, read 120, nothing happens; read 80, backgroundLight
	 * and count both become 80.
	 */
	private void updateBackground() {
		try {
			AppInfoReporter reporter = AppInfoReporter.getInstance();
			int light = SdkUtils.getBrightness();
			if (light == -1) {
				return;
			}

			if (light == backgroundLight) {
				return;
			}

			AdDatabase database = AdDatabase.getInstance();

			backgroundLight = light;
			ContentValues values = new ContentValues();
			values.put("count", (int) light);

			DbRecord ai = new DbRecord();
			ai.setValues(values);
			ai.setTableName("stime=? and eventtype=?");
			String[] columns = new String[2];
			columns[0] = reporter.getStartTime() + "";
			columns[1] = "4";
			ai.setColumns(columns);
			database.updateAppInfo(ai);
		} catch (Exception e) {
			Logger.logError(TAG, "updateAppBackground Exception:", e);
		}
	}

	/**
	 * When connected, inserts the row that opens the first network period: type 3 for wifi, 2 for
	 * mobile, stamped with a fresh networkStartTime and the networkCount of 1 set by onAppStart.
	 * While offline nothing is stored and networkState is left as it was.
	 */
	private void reportInternetTime() {
		try {
			AppState app = AppState.getInstance();
			NetworkMonitor monitor = NetworkMonitor.getInstance();
			if (monitor.isConnected(app.getContext())) {
				DbRecord ai = new DbRecord();

				if (monitor.isWifi(app.getContext())) {
					// wifi开
					ai.setVersion(3);
					networkState = 3;
				} else if (monitor.isMobile(app.getContext())) {
					// gprs
					ai.setVersion(2);
					networkState = 2;
				}
				networkStartTime = System.currentTimeMillis();
				ai.setCreatedAt(networkStartTime);
				ai.setUpdatedAt(System.currentTimeMillis());
				ai.setState(networkCount);
				AdDatabase database = AdDatabase.getInstance();
				database.insertAppInfo(ai);
			}
		} catch (Exception e) {
			Logger.logError(TAG, "saveInternetTime:", e);
		}
	}

	/**
	 * Called on each tick to track the current network period. If the connection type differs from
	 * networkState, a new period starts with a fresh start time, count 1 and a new row; if it is
	 * the same, networkCount is raised and the existing row is updated. Trace: start on wifi
	 * inserts type 3 with count 1, a wifi tick updates it to 2, and a mobile tick inserts a type 2
	 * row with count 1.
	 */
	private void updateInternetTime() {
		try {
			AppState app = AppState.getInstance();
			boolean reset = true;
			NetworkMonitor monitor = NetworkMonitor.getInstance();

			if (monitor.isConnected(app.getContext())) {
				if (monitor.isWifi(app.getContext())) {
					if (3 != networkState) {
						networkState = 3;
						networkStartTime = System.currentTimeMillis();
						networkCount = 1;
					} else {
						reset = false;
					}
				} else if (monitor.isMobile(app.getContext())) {
					if (2 != networkState) {
						networkState = 2;
						networkStartTime = System.currentTimeMillis();
						networkCount = 1;
					} else {
						reset = false;
					}
				}

				// A new period inserts a row; an unchanged type extends the row keyed by
				// networkStartTime and networkState.
				if (reset) {
					DbRecord ai = new DbRecord();
					ai.setVersion(networkState);
					ai.setCreatedAt(networkStartTime);
					ai.setUpdatedAt(System.currentTimeMillis());
					ai.setState(networkCount);
					AdDatabase database = AdDatabase.getInstance();
					database.insertAppInfo(ai);
				} else {
					AdDatabase database = AdDatabase.getInstance();
					ContentValues values = new ContentValues();
					values.put("lasttime", System.currentTimeMillis());
					networkCount++;
					values.put("count", networkCount);

					DbRecord ai = new DbRecord();
					ai.setValues(values);
					ai.setTableName("stime=? and eventtype=?");

					String[] columns = new String[2];
					columns[0] = networkStartTime + "";
					columns[1] = networkState + "";
					ai.setColumns(columns);
					// Updates the appinfo row whose stime and eventtype match the current period's
					// start time and type.
					database.updateTable("appinfo", values,
							"stime=? and eventtype=?", new String[] {
									networkStartTime + "", networkState + "" });
				}
			} else {

				// Going offline ends the period; zeroing networkState makes the next connected
				// tick count as a change and insert a fresh row.
				if (networkState != 0) {
					networkState = 0;
					networkCount = OFF;
					networkStartTime = 0;
				}
			}

		} catch (Exception e) {
			Logger.logError(TAG, "updateInternetTime:", e);
		}
	}

	/**
	 * Inserts a type 7 row only when the orientation differs from the last one seen, with state ON
	 * for portrait and OFF for landscape. Because onAppStart and onAppTick both call it, a
	 * rotation between ticks yields one row.
	 */
	private void reportScreenOrientation() {
		try {
			AppState app = AppState.getInstance();
			int Orientation = app.getContext().getResources().getConfiguration().orientation;
			if (Orientation == orientation) {
				return;
			}

			DbRecord ai = new DbRecord();
			ai.setVersion(7);
			ai.setCreatedAt(System.currentTimeMillis());
			ai.setUpdatedAt(OFF);
			// Remembered before the insert, so an insert that throws is not retried on the next
			// tick.
			orientation = Orientation;
			if (Orientation == Configuration.ORIENTATION_PORTRAIT) {
				ai.setState(ON);
			} else if (Orientation == Configuration.ORIENTATION_LANDSCAPE) {
				ai.setState(OFF);
			}
			AdDatabase database = AdDatabase.getInstance();
			database.insertAppInfo(ai);
		} catch (Exception e) {
			Logger.logError(TAG, "saveScreeInfo Exception:", e);
		}
	}

	/**
	 * Uploads the stored rows when online and initialized. Each row becomes a text line of
	 * channel, type and fields (times divided by 1000), joined by the literal backslash-f
	 * separator and followed by the SHA digest of that text. Types 2, 3 and 6 carry start, state
	 * and update time; type 5 carries start only; types 4 and 7 carry start and state. Rows of
	 * other types add no line but are in infos and so are deleted with the batch.
	 */
	private void sendStoredEvents() {
		try {
			AppState app = AppState.getInstance();

			if (NetworkMonitor.getInstance().isConnected(app.getContext())
					&& app.isInitialized()) {

				AdDatabase database = AdDatabase.getInstance();
				List<DbRecord> infos = database.getAppInfos();

				StringBuilder info = new StringBuilder();
				for (DbRecord ai : infos) {
					StringBuilder tmp = new StringBuilder();
					// 上下线
					if (ai.getVersion() == 6 || ai.getVersion() == 3
							|| ai.getVersion() == 2) {
						tmp.append(app.getChannel()).append("\\f")
								.append(ai.getVersion()).append("\\f")
								.append(ai.getCreatedAt() / 1000).append("\\f")
								.append(ai.getState()).append("\\f")
								.append(ai.getUpdatedAt() / 1000);

						String hash = FileUtils.digest("SHA", tmp.toString());

						info.append(tmp.toString()).append("\\f").append(hash)
								.append("\n");
					} else if (ai.getVersion() == 5) {
						// 当次运行打开
						tmp.append(app.getChannel()).append("\\f")
								.append(ai.getVersion()).append("\\f")
								.append(ai.getCreatedAt() / 1000);

						String hash = FileUtils.digest("SHA", tmp.toString());

						info.append(tmp.toString()).append("\\f").append(hash)
								.append("\n");
					} else if (ai.getVersion() == 4) {
						// 后台亮度
						tmp.append(app.getChannel()).append("\\f")
								.append(ai.getVersion()).append("\\f")
								.append(ai.getCreatedAt() / 1000).append("\\f")
								.append(ai.getState());

						String hash = FileUtils.digest("SHA", tmp.toString());

						info.append(tmp.toString()).append("\\f").append(hash)
								.append("\n");
					} else if (ai.getVersion() == 7) {
						// 横竖屏
						tmp.append(app.getChannel()).append("\\f")
								.append(ai.getVersion()).append("\\f")
								.append(ai.getCreatedAt() / 1000).append("\\f")
								.append(ai.getState());

						String hash = FileUtils.digest("SHA", tmp.toString());

						info.append(tmp.toString()).append("\\f").append(hash)
								.append("\n");
					}

				}

				// An empty batch sends nothing and deletes nothing.
				if (!"".equals(info.toString())) {
					// The app secret's bytes, in the platform default charset, serve directly as
					// the AES key.
					SecretKeySpec skeySpec = new SecretKeySpec(app
							.getAppInfo().getSecret().getBytes(), "AES");

					StringBuilder builder = new StringBuilder();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DeflaterOutputStream dos = new DeflaterOutputStream(baos);
					PrintWriter pw = new PrintWriter(
							new OutputStreamWriter(dos));
					pw.print(info.toString());
					// Closing the writer flushes the text through the deflater before baos is
					// read; reading earlier would give an incomplete compressed stream.
					pw.close();
					dos.close();
					byte[] encrypt = CryptoUtil.encrypt(baos.toByteArray(),
							skeySpec);

					String md5 = CryptoUtil.toHexString(encrypt);
					// The query carries the hex of the ciphertext as md5, its byte length, t=6,
					// the device id, the channel and sv=104; the encrypted bytes form the POST
					// body.
					builder.append(AdConfig.CLIENT_CONFIG_URL).append("?md5=")
							.append(md5).append("&len=").append(encrypt.length)
							.append("&t=6").append("&did=")
							.append(app.getAppInfo().getDeviceId())
							.append("&appsec=").append(app.getChannel())
							.append("&sv=").append(104);

					HttpEntity body = HttpSenderManager.getInstance().send(
							builder.toString(), encrypt);

					// A non-null body means HttpRequestSender saw status 200. Only then are the
					// rows from this batch deleted, so rows stored after getAppInfos stay for the
					// next upload.
					if (null != body) {
						database.deleteAppInfos(infos);// 成功，删除数据库中已发送的数据
						body.getContent().close();
					}
				}
			}

		} catch (Exception e) {
			Logger.logError(TAG, "sendAppInfo===", e);
		}
	}

	/**
	 * Sends a single type 5 launch line built from the channel and startTime in seconds, using the
	 * same hash, deflate, encrypt and URL scheme as sendStoredEvents. A failed send is only logged
	 * and nothing is stored.
	 */
	private void sendOpenCount() {
		try {
			StringBuilder str = new StringBuilder();
			AppState app = AppState.getInstance();
			StringBuilder info = new StringBuilder();
			AppInfoReporter reporter = AppInfoReporter.getInstance();
			str.append(app.getChannel()).append("\\f").append("5").append("\\f")
					.append(reporter.getStartTime() / 1000);
			String hash = FileUtils.digest("SHA", str.toString());

			info.append(str.toString()).append("\\f").append(hash).append("\n");

			SecretKeySpec skeySpec = new SecretKeySpec(app.getAppInfo()
					.getSecret().getBytes(), "AES");

			StringBuilder builder = new StringBuilder();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DeflaterOutputStream dos = new DeflaterOutputStream(baos);
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(dos));
			pw.print(info.toString());
			pw.close();
			dos.close();
			byte[] encrypt = CryptoUtil.encrypt(baos.toByteArray(), skeySpec);

			String md5 = CryptoUtil.toHexString(encrypt);
			builder.append(AdConfig.CLIENT_CONFIG_URL).append("?md5=")
					.append(md5).append("&len=").append(encrypt.length)
					.append("&t=6").append("&did=")
					.append(app.getAppInfo().getDeviceId()).append("&appsec=")
					.append(app.getChannel()).append("&sv=")
					.append(104);

			HttpEntity body = HttpSenderManager.getInstance().send(builder.toString(), encrypt);

			if (null != body) {
				body.getContent().close();
			}

		} catch (Exception e) {
			Logger.logError(TAG, "sendOpenNum Exception:", e);
		}
	}

	/**
	 * Sets startTime, which keys the type 4 and 6 rows, and resets the counters before any row is
	 * written. sendStoredEvents runs before this run's rows are inserted, so it uploads rows left
	 * from earlier runs.
	 */
	public void onAppStart() {
		this.startTime = System.currentTimeMillis();
		openCount = 1;
		networkCount = 1;
		reportAppOpen();// 保存打开次数记录
		sendStoredEvents();
		reportOpenTime();// 保存打开时间记录
		reportBackgroundLight();// 保存后台亮度记录
		reportInternetTime();// 保存上网时间记录
		reportScreenOrientation();// 保存横竖屏记录
	}

	/**
	 * Periodic update of this run's rows; orientation is also rechecked and recorded on change.
	 */
	public void onAppTick() {
		updateLastTime();// 更新打开时间记录
		updateBackground();// 更新后台亮度记录
		updateInternetTime();// 更新上网时间记录
		reportScreenOrientation();// 保存横竖屏记录
	}

	/**
	 * Same updates as a tick, without the orientation check.
	 */
	public void onAppStop() {
		updateLastTime();// 更新打开时间记录
		updateBackground();// 更新后台亮度记录
		updateInternetTime();// 更新上网时间记录
	}

	public long getStartTime() {
		return startTime;
	}
}
