/*
 * Posts a byte array to a URL with Apache HttpClient and returns the response entity only for
 * status 200. A 303 response, or a protocol error once AppState is initialized, clears the
 * RemoteAdManager cache, and a socket timeout leads to up to three further attempts. send wraps
 * post and turns any exception into null, which callers treat as failure.
 */
package com.nd.diandong.ads;

import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpRequestSender {
	static String TAG = "ConnectionModule";
	
	static HttpRequestSender instance = new HttpRequestSender();
	
	public static HttpRequestSender getInstance(){
		return instance;
	}
	
	/**
	 * Builds a fresh client for each call, with 30 second connect and socket timeouts and
	 * browser-compatible cookie handling.
	 */
	private HttpEntity post(String url, byte[] data) {
		HttpResponse response = null;
		HttpEntity body = null;
		
		BasicHttpParams httpParams = new BasicHttpParams();
    	/** 设置连接超时和 Socket 超时 */
    	HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
    	HttpConnectionParams.setSoTimeout(httpParams, 30000);
    	HttpClient httpclient = new DefaultHttpClient(httpParams);

        httpclient.getParams().setParameter(ClientPNames.COOKIE_POLICY,  
                CookiePolicy.BROWSER_COMPATIBILITY); 
        
        HttpPost httppost = new HttpPost(url);    
        // Turns off Expect: 100-continue, so the body is sent with the headers without waiting for
        // an interim reply.
        httppost.getParams().setBooleanParameter("http.protocol.expect-continue", false); 
        httppost.getParams().setParameter(ClientPNames.COOKIE_POLICY,  
                CookiePolicy.BROWSER_COMPATIBILITY);
        
        httppost.setEntity(new ByteArrayEntity(data));
        
        try {
        	response = httpclient.execute(httppost);
        } catch (ClientProtocolException e) {
        	Logger.logError(TAG, "ClientProtocolException:", e);
        	if(AppState.getInstance().isInitialized()) {
        		RemoteAdManager.getInstance().clearCache();
        	}
        } catch (SocketTimeoutException e) {
        	// After a timeout, retries up to three times and stops at the first attempt that
        	// returns; if all of them throw, response stays null. That makes at most four
        	// executions in total.
        	try {
	        	for (int i = 0; i < 3; i++) {
	        		try {
	        			response = httpclient.execute(httppost);
	        			break;
	        		} catch (Exception ex) {
	        			Logger.logError(TAG, "SocketTimeoutException Data(try again):", ex);
	        		}
	        	}
        	} catch (Exception e1) {
        		Logger.logError(TAG, "SocketTimeoutException Data(try again):", e1);
        	}
        	Logger.logError(TAG, "SocketTimeoutException", e);
        } catch (Exception e) {
        	Logger.logError(TAG, "send Data", e);
        }
        
        // Only 200 yields an entity; any other code returns null, so callers count it as failure.
        if(null != response) {
        	if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        		body = response.getEntity();
        	} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_SEE_OTHER) {
        		RemoteAdManager.getInstance().clearCache();
        	}
        } else {
        	Logger.logWarning(TAG, "++++++ response is null.");
        }
        
        return body;
	}

	/**
	 * Runs post on a new instance and turns any exception into a null result.
	 */
	public HttpEntity send(String url, byte[] data) {
		HttpEntity body = null;
		HttpRequestSender sender = new HttpRequestSender();
		
		try {
			body = sender.post(url, data);
		} catch (Exception e) {
			Logger.logError(TAG, "sendRegisterDataException:", e);
		}
		
		return body;
	}

}
