/*
 * Handles link clicks inside an ad page. When the device is online, every link of the form
 * scheme:rest is counted with the ad's url and position, then turned into an Android intent chosen
 * by the scheme: dial, SMS, email, map, video or plain view. AdView sets url, subject, body and
 * position before the page loads, and subject and body fill the mail and SMS extras.
 */
package com.nd.diandong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.diandong.ads.AdvModule;
import com.nd.diandong.ads.AppState;
import com.nd.diandong.ads.Logger;
import com.nd.diandong.ads.NetworkMonitor;

public class AdWebViewClient extends WebViewClient {
	
    private final String TAG = "MyWebViewClient";

    /**
     * 广告访问地址
     */
    private String url;
    
    /**
     * 邮件主题
     */
    private String subject;
    
    /**
     * 邮件正文或短信内容
     */
    private String body;
    
    private int position;

    /**
     * @return the url
     */
    public String getUrl() {
		return url;
	}
    

    public void setPosition(int position){
    	this.position=position;
    }

	/**
     * @param url the url to set
     */
    public void setUrl(String url) {
		this.url = url;
	}
	
	
	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * @return the body
	 */
	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}


	

	public int getPosition() {
		return position;
	}


	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
		try {
			Logger.logVerbose(TAG, "shouldOverrideUrlLoading========url:"+urlStr);
							
			Context ctx = AppState.getInstance().getContext();
			
			
			// The link is lowercased and split at every colon, so tel:123 gives tel and 123. tel,
			// mailto and geo build from the lowercased parts; the other branches use the original
			// string.
			String[] urls=urlStr.toLowerCase().split(":");
			
			// A link with no colon opens nothing, but true is still returned, so the page does not
			// navigate.
			if(urls.length<2){
				Logger.logVerbose(TAG, "===shouldOverrideUrlLoading==urls.length>=2==="+urls.length);
			}else{
				
				
				// Offline clicks are neither counted nor handled.
				if(NetworkMonitor.getInstance().isConnected(AppState.getInstance().getContext())){

					//记录广告点击次数
				   	AdvModule.getInstance().saveClickOp(this.url,this.position);
					
					if("cmd".equals(urls[0])){
						// cmd links are only counted, nothing is opened
					}

					else if("tel".equals(urls[0])){
						
					   Uri uri = Uri.parse("tel:" + urls[1]); 
					   Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					   // The new-task flag lets startActivity work even when the AppState context
					   // is not an Activity; every branch sets it.
					   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					   ctx.startActivity(intent);
				    }
					
					else if("smsto".equals(urls[0])){
					    Uri uri = Uri.parse(urlStr); 
					    Intent intent = new Intent(Intent.ACTION_SENDTO, uri); 
					    intent.putExtra("sms_body", this.getBody());
					    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    ctx.startActivity(intent);
				    }
					
					else if("mailto".equals(urls[0])){
												
						final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("text/plain");
						// Only the text up to the next colon becomes the recipient.
						intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { urls[1]});
						intent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.getSubject());
						intent.putExtra(android.content.Intent.EXTRA_TEXT, this.getBody());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
					
						ctx.startActivity(intent);
					}
					
					
					else if("geo".equals(urls[0])){
						
						// geo:12.5,30.1 gives a map query for 12.5,30.1; a value without a comma
						// throws, and the exception is logged.
						String[] coordinates=urls[1].split(",");
						String google="http://maps.google.com/maps?q=" + coordinates[0] + "," + coordinates[1];
						Uri   uri   =   Uri.parse(google);
					
						Intent intent = new Intent(  Intent.ACTION_VIEW,uri);  
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ctx.startActivity(intent);
					
					}
					
					else if("pkg".equals(urls[0])){
						
						// A pkg link ending in mp4 is opened as video; any other pkg link is
						// opened as a plain URI once the prefix is removed.
						if(urlStr.endsWith("mp4")){
							Intent   intent1=new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(urlStr.replace("pkg:", "")));
							intent1.setDataAndType(Uri.parse(urlStr.replace("pkg:", "")), "video/*");
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							ctx.startActivity(intent1);
						}else{
							Uri   uri   =   Uri.parse(urlStr.replace("pkg:", ""));
							Intent   intent=new   Intent(  Intent.ACTION_VIEW,uri);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							ctx.startActivity(intent);
						}
						
					}else if("video".equals(urls[0])){
						Intent   intent1=new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(urlStr.replace("video:", "")));
						intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent1.setDataAndType(Uri.parse(urlStr.replace("video:", "")), "video/*");
						ctx.startActivity(intent1);
					}else{
						// Any other scheme, such as http, is handed to the system viewer.
						Uri   uri   =   Uri.parse(urlStr);
						Intent   intent=new   Intent(  Intent.ACTION_VIEW,uri);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ctx.startActivity(intent);
					}
				}
		}
			
			// Every path returns true, including after an exception, so the web view itself never
			// loads the clicked link.
			return true;
			
		}
		catch (Exception e) {
			Logger.logError(TAG, "shouldOverrideUrlLoading Exception:", e);
		}
		return true;
	}
	
}
