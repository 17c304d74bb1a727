/*
 * Starts an ad download on a new thread, but only when the SDK is initialized and a network is up.
 */
package com.nd.diandong.ads;

public class DownloadTrigger {
	
	private static final String MODULE_NAME = "downloadModule";
	
	private static DownloadTrigger INSTANCE = new DownloadTrigger();
	
	public static DownloadTrigger getInstance()
	{
		return INSTANCE;
	}
	
	/**
	 * Each call that passes the checks starts another AdDownloader thread; Throwable is caught, so
	 * nothing, not even an Error, reaches the caller.
	 */
	public void startDownload()
	{
		try {
			AppState appState = AppState.getInstance();
			NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
			
			// 网络是否可用
			if (appState.isInitialized() && networkMonitor.isConnected(appState.getContext())) {
				new Thread(new AdDownloader()).start();
			}
		} catch (Throwable e) {
			Logger.logError(MODULE_NAME, "Exception:", e);
		}
	}
}
