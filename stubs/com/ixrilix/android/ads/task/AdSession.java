/*
 * Stand-in for the ad SDK core's session (an ad service's code): the device details, logger and HTTP engine
 * that ad requests use and the session's state. It runs SetupThread and LocationThread, starts the location
 * (LBS) lookups, and puts their answer into the location settings.
 */
package com.ixrilix.android.ads.task;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ixrilix.android.ads.AdState;
import com.ixrilix.android.ads.DebugLog;
import com.ixrilix.android.ads.FileLogger;
import com.ixrilix.android.ads.GlobalSettings;
import com.ixrilix.android.ads.HttpEngine;
import com.ixrilix.android.ads.LbsClient;
import com.ixrilix.android.ads.LbsManager;

public class AdSession
{
	private static AdSession current;

	final Context context;
	final StringBuffer phoneNumber = new StringBuffer();
	final StringBuffer deviceModel = new StringBuffer();
	final StringBuffer deviceInfo = new StringBuffer();
	final String logTag;
	final HttpEngine httpEngine = new HttpEngine();
	FileLogger logger = new FileLogger();
	volatile AdState state;
	private LocationThread locationThread;

	public AdSession(Context context)
	{
		this.context = context;
		logTag = context.getPackageName();
	}

	/** Sets the session up off the UI thread; it then receives ads. */
	public void start()
	{
		new SetupThread(this).start();
	}

	/** Keeps the location settings current until stopLocation. */
	public void startLocation()
	{
		locationThread = new LocationThread(this);
		locationThread.start();
	}

	public void stopLocation()
	{
		GlobalSettings.lbsStarted = false;
		locationThread.interrupt();
	}

	static void resetState()
	{
		if(current != null)
			current.state = null;
		current = null;
	}

	static void initialize(AdSession session)
	{
		current = session;
	}

	/** The Android release and the screen size. */
	void collectDeviceInfo()
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		deviceInfo.setLength(0);
		deviceInfo.append(Build.VERSION.RELEASE).append(',').append(metrics.widthPixels).append('x').append(metrics.heightPixels);
	}

	void setState(AdState adState)
	{
		state = adState;
		logger.log("state " + adState);
	}

	void onSetupFinished(SetupThread thread)
	{
		thread.finished = true;
		logger.log("setup finished: " + deviceModel + ", " + deviceInfo);
	}

	/** Reads the location service; with no location yet, the cell gives a first one. */
	static void initLocation(AdSession session)
	{
		LbsManager.locationManager = (LocationManager) session.context.getSystemService(Context.LOCATION_SERVICE);
		if(GlobalSettings.latitude == 0 && GlobalSettings.longitude == 0)
			new SecondaryRequestThread(session, new LbsClient(session.context)).start();
	}

	static void requestCellLocation(AdSession session, LbsClient lbsClient)
	{
		new PrimaryRequestThread(session, lbsClient).start();
	}

	/** An LBS answer, "latitude,longitude", becomes the location settings. */
	static void handleLbsResponse(String answer, String source)
	{
		try
		{
			String[] parts = answer.split(",");
			GlobalSettings.latitude = Double.parseDouble(parts[0]);
			GlobalSettings.longitude = Double.parseDouble(parts[1]);
			if(current != null)
				current.logger.log("lbs " + answer + source);
		} catch(RuntimeException e)
		{
			DebugLog.log("lbs answer " + answer + ": " + e);
		}
	}
}
