/*
 * Stand-in for the ad SDK core's controller (an ad service's code): it
 * holds an ad's material URL, action URL, HTTP engine, logger and context handler, and runs this package's
 * tasks with their callbacks, the task off the UI thread and the callback on it. Its URLs come from the
 * setting "ad.server".
 */
package com.ixrilix.android.ads.task;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ixrilix.android.ads.BackgroundTask;
import com.ixrilix.android.ads.FileLogger;
import com.ixrilix.android.ads.HttpEngine;
import com.ixrilix.android.ads.TaskCallback;
import com.ixrilix.android.ads.views.DisplayListener;

public class AdController
{
	/** Gets the context when a delay ends. */
	public interface ContextHandler
	{
		void handle(Context context, Object obj);
	}

	final ContextHandler contextHandler;
	final HttpEngine httpEngine = new HttpEngine();
	final StringBufferHolder materialUrl = new StringBufferHolder(this);
	final StringBuffer actionUrl = new StringBuffer();
	FileLogger logger = new FileLogger();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AdController(ContextHandler contextHandler)
	{
		this.contextHandler = contextHandler;
		actionUrl.append(System.getProperty("ad.server")).append("/ix/action");
	}

	/**
	 * Shows the ad's material in view, from the local file path, or from the ad server when path is null:
	 * a GIF, PNG or JPG by the ending of its name.
	 */
	public void showMaterial(String name, String path, View view, DisplayListener listener)
	{
		materialUrl.setBuffer(new StringBuffer(System.getProperty("ad.server")).append("/ix/material/").append(name));
		if(name.endsWith(".gif"))
			runTask(new GifDecodeTask(this, path), new GifDisplayCallback(this, view, listener));
		else if(name.endsWith(".png"))
			runTask(new PngBitmapLoader(this, path), new PngDisplayCallback(this, view, listener));
		else
			runTask(new JpgBitmapLoader(this, path), new JpgDisplayCallback(this, view, listener));
	}

	/** Sends an ad action (such as "click") through the HTTP engine. */
	public void sendAction(String action)
	{
		runTask(new SendActionTask(this, action), null);
	}

	/** Sends an ad action through the action sender. */
	public void sendSimpleAction(String action)
	{
		runTask(new SendActionSimpleTask(this, action), null);
	}

	/** Hands context and obj to the context handler after a short delay. */
	public void delay(Context context, Object obj)
	{
		runTask(new DelayTask(this), new ContextCallback(this, context, obj));
	}

	/** Ad events: 17 the material is displayed, 18 it is null or failed. */
	void onAdEvent(int code, String message)
	{
		logger.log(code + " " + message);
	}

	String getExtraParams()
	{
		return "&model=" + Build.MODEL.replaceAll(" ", "%20");
	}

	private void runTask(final BackgroundTask task, final TaskCallback callback)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				final Object result = task.doInBackground();
				if(callback != null)
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							callback.onComplete(result);
						}
					});
			}
		}.start();
	}
}
