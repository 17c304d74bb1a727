/*
 * Stand-in for the ad SDK core's HTTP engine (an ad service's code): GET requests to the ad server, whose
 * URLs the core builds from the setting "ad.server".
 */
package com.ixrilix.android.ads;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpEngine
{
	private FileLogger logger;

	public void setLogger(FileLogger logger)
	{
		this.logger = logger;
	}

	/** The body of a GET to url; an error status throws. */
	public InputStream openStream(String url) throws IOException
	{
		if(logger != null)
			logger.log("GET " + url);
		return connect(url).getInputStream();
	}

	public static void sendRequest(String url) throws IOException
	{
		AdUtils.closeInput(connect(url).getInputStream());
	}

	private static HttpURLConnection connect(String url) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		return connection;
	}
}
