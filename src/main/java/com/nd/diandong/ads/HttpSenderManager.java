/*
 * Singleton front that forwards each send to a new HttpRequestSender and returns its entity, or
 * null when anything throws.
 */
package com.nd.diandong.ads;

import org.apache.http.HttpEntity;

public class HttpSenderManager {
	static String TAG = "ConnectionModuleInstance";
	
	private static HttpSenderManager instance = new HttpSenderManager(); 

	public static HttpSenderManager getInstance(){
		return instance;
	}
	
	public HttpEntity send(String url, byte[] data) {
		HttpEntity body = null;
		
		try {
			body = new HttpRequestSender().send(url, data);
		} catch (Exception e) {
			Logger.logError(TAG, "EXCEPTION:", e);
		}
		
		return body;
	}
}
