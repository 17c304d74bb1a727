/*
 * Front end of the ad SDK: init stores the context and channel in AppState, requestAd picks an ad
 * for a slot type and builds an AdPage from files on disk, and saveShowNum and saveClickOp log
 * events to AdDatabase and bump the task's counters. clearData and destroy reset or stop the
 * shared singletons. Most failures are logged rather than thrown, so callers see them only as a
 * null or default page or a skipped record.
 */
package com.nd.diandong.ads;

import android.content.Context;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AdvModule {
	
	private static AdvModule INSTANCE = null;

	private static final String MODULE_TAG = "SZJModuleImpl_mainmodule";

	private static final String DEFAULT_AD_PAGE = "/android_asset/default_html/index.html";
	
	public static AdvModule getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new AdvModule();
		}
		return INSTANCE;
	}

	/**
	 * 增加展示次数
	 */
	private void increaseShowCount(String taskName) {
		// Re-reads the task by name and writes the new count back; a missing task throws
		// NullPointerException here, which the callers' try blocks catch.
		AdDatabase database = AdDatabase.getInstance();
		AdRecord task = database.findTask(taskName);
		task.setShowCount(task.getShowCount() + 1);
		database.updateCounts(task);
	}
	
	/**
     * 增加点击次数
     */
    private void increaseClickCount(String taskName) {
        AdDatabase database = AdDatabase.getInstance();
        AdRecord task = database.findTask(taskName);
        task.setClickCount(task.getClickCount() + 1);
        database.updateCounts(task);
	}

    /**
     * Compares the default display's width and height: 720x1280 gives true, 1280x720 gives false,
     * and a square screen counts as not portrait.
     */
    private boolean isPortrait () {
        WindowManager windowManager = (WindowManager)
                AppState.getInstance().getContext().getSystemService(
                        Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        if(width < height){
            return true;
        }
        return false;
    }
	
	public AdPage requestAd(int adType)
	{
		AdPage page = null;
		
		// Banner requests start with the bundled default page, a display time of 30000 and a
		// 320x50 size, so they still get a page when no downloaded ad is usable; other types start
		// with null.
		if (adType == AdConfig.SHOW_TYPE_BANNER) {
		    page = new AdPage(DEFAULT_AD_PAGE, 30000L, 320, 50, null, null, 
                    null, AdConfig.SHOW_TYPE_BANNER);
		}

		try {
			EmbeddedAdManager ead = EmbeddedAdManager.getInstance();

            HashMap hashMap = ead.pickAdForType(adType);
			String adPage = "";
			long displayTime = 0;
			int width = 0;
			int height = 0;
			String tid="";
			int showtype=0;
			
			// A null or empty map leaves adPage empty, which leads to the resPath error below. A
			// missing numeric key fails on unboxing and falls to the outer catch.
			if (null != hashMap && hashMap.size() > 0) {
				adPage = (String) hashMap.get("resPath");
				displayTime = (Long) hashMap.get("time");
				width = (Integer) hashMap.get("width");
				height = (Integer) hashMap.get("height");
				tid=(String) hashMap.get("tid");
				showtype=(Integer) hashMap.get("showtype");
			} else {
				Logger.logError(MODULE_TAG, "hashMap=null！");
			}
			
			if (!"".equals(adPage)) {
				String title = "";
				String body = "";
				// The optional msg.xml in the ad folder supplies title and body; without it both
				// stay empty strings, and if several title or content tags appear, the last one
				// read wins.
				File fileMsg = new File(adPage + "/msg.xml");
				if (fileMsg.exists()) {
					
					String name = "";
					FileInputStream inputStream = null;
					try {
						inputStream = new FileInputStream(fileMsg);
						// 通过Pull解析器解析xml文件
						XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
						parser.setInput(inputStream, "UTF-8");
						int event = parser.getEventType();
						while (event != XmlPullParser.END_DOCUMENT) {
							name = parser.getName();
							switch (event) {
							case XmlPullParser.START_DOCUMENT:
								break;
							case XmlPullParser.START_TAG:
								if ("title".equals(name)) {
									title = parser.nextText();
								} else if ("content".equals(name)) {
									body = parser.nextText();
								} 
								break;
							case XmlPullParser.END_TAG:
							}
							// 最后在读下一个标签
							event = parser.next();
						}
					} catch (Exception e) {
						Logger.logError("embededAdvModule", "Exception:", e);
					} finally {
						if (null != inputStream) {
							// An IOException from close is not caught here; it reaches the outer
							// catch, which returns the page as it stood.
							inputStream.close();
						}
					}
				}
				
				// 竖屏时交换路径中的第二、三段
				try {
				    // SHOW_TYPE_COVER and SHOW_TYPE_SPLASH are both 4, so both take this path. The
				    // path is split on underscores and its second and third parts are swapped,
				    // e.g. res_a_b becomes res_b_a; parts after the third are dropped, and fewer
				    // than three parts throw, which returns the page unchanged.
				    if(showtype == AdConfig.SHOW_TYPE_COVER && isPortrait() ) {
				        String[] paths = adPage.split("_");
                        adPage = paths[0] + "_" + paths[2] + "_" + paths[1];
				    }
				} catch (Exception e) {
				    Logger.logError(MODULE_TAG, "requestAd Exception:", e);
				    return page;
				}
				
				try {
	                // The page is replaced only when index.html exists in the chosen folder;
	                // otherwise the banner default or null is returned.
	                if (new File(adPage + "/index.html").exists()) {
	                    page = new AdPage(adPage + "/index.html", displayTime, width, height, title, body,
	                            tid, showtype);
	                }                
	            } catch (Exception e) {
	                Logger.logError(MODULE_TAG, "requestAd Exception:", e);
				}
			} else {
				Logger.logError(MODULE_TAG, "resPath=null！");
			}
		} catch (Exception e) {
			Logger.logError(MODULE_TAG, "requestAd Exception:", e);
		}
		return page;
	}
	
	public void saveShowNum(long beginTime, long endTime, String taskName,
			int context) {
		AdDatabase database = AdDatabase.getInstance();
		AdRecord task = database.findTask(taskName);
		// Unknown tasks get neither a stat record nor a count change.
		if (null == task) {
			return;
		}

		// The strict > is checked before incrementing, so a task at 200 is counted once more: 200
		// becomes 201, and only from 201 on are shows ignored.
		if (task.getShowCount() > AdConfig.SHOW_LIMIT_HIGH) {
			return;
		}

		try {
			OpRecord record = new OpRecord();
			record.setAdName(taskName);
			record.setSlotType(context);
			record.setStartTime(beginTime);
			record.setEndTime(endTime);
			// One row per show with 0 clicks; the counter is bumped only after the insert
			// succeeds, so a failed insert leaves the count as it was.
			record.setShowCount(1);
			record.setClickCount(0);
			record.setLastOpTime(0L);
			database.insertStatData(record);
			
			// 增加展示次数
			increaseShowCount(taskName);
			
		} catch (Exception e) {
			Logger.logError(MODULE_TAG, "saveShowNum Exception:", e);
		}
	}

    public void init(Context context, String channel) {
        /* saving context */
        try {

            AppState state = AppState.getInstance();
            // Null arguments leave the values already stored in AppState in place.
            if (null != context) {
                state.setContext(context);
            }

            if (null != channel) {
                state.setChannel(channel);
            }
        } catch (Exception e) {
            Logger.logError(MODULE_TAG, "initValue Exception:", e);
        }
    }
	
	public void saveClickOp(String taskName, int context) {
		AdDatabase database = AdDatabase.getInstance();
		AdRecord task = database.findTask(taskName);
		if (null == task) {
			return;
		}

		// Same strict check as for shows, with CLICK_LIMIT 18: a count of 18 passes and becomes
		// 19, and after that clicks are ignored.
		if (task.getClickCount() > AdConfig.CLICK_LIMIT) {
			return;
		}

		try {
			OpRecord record = new OpRecord();
			record.setAdName(taskName);
			record.setSlotType(context);
			// Click rows use the current time for both start and last-op time; endTime keeps its
			// default of 0.
			record.setStartTime(System.currentTimeMillis());
			record.setShowCount(0);
			record.setClickCount(1);
			record.setLastOpTime(System.currentTimeMillis());
			database.insertStatData(record);
			
			// 增加点击次数
			increaseClickCount(taskName);
			
		} catch (Exception e) {
			Logger.logError(MODULE_TAG, "saveClickOp Exception:", e);
		}
	}
	
	public void clearData() {

		AppState.getInstance().setPaused(false);
		
		AdDatabase database = AdDatabase.getInstance();
		try {
			// The result of initTables picks the branch: true refreshes the register state, false
			// clears the remote manager's cache instead.
			if (database.initTables()) {
				database.refreshRegisterState();
			} else {
				// 清空缓存
				RemoteAdManager adManager = RemoteAdManager.getInstance();
				adManager.clearCache();
			}
		} catch (Exception e) {
			Logger.logError(MODULE_TAG, "databaseException:", e);
		}

		// Runs after the try, so the image cache is cleared even when the database work throws.
		AdCache imageCache = AdCache.getInstance();
		imageCache.clear();
	}

	public void destroy() {
		try {
		    AppState appState = AppState.getInstance();
	    
            // All steps run in order inside one try, so if an earlier one throws, the later ones
            // (pause, shutdown, cache release and clearing the active flag) are skipped.
            AppInfoReporter.getInstance().onAppStop();
            
            // 设置暂停状态
            appState.setPaused(true);
            
            // 关闭远程管理器
            RemoteAdManager adManager = RemoteAdManager.getInstance();
            adManager.shutdown();
            adManager.setEnabled(false);
            
            // 清除缓存
            AdCache imageCache = AdCache.getInstance();
            imageCache.release();

            // 清除状态
            appState.setActive(false);
		} catch (Exception e) {
			Logger.logError(MODULE_TAG, "destory Exception:", e);
		}
	}
}
