/*
 * A WebView that carries per-ad data set by AdView.populateAdView: display duration in ms, click
 * url, and a position later used as the ad type. Its animating flag is what AdView.showNext reads
 * to decide whether to request another ad and whether the outgoing view may be removed.
 */
package com.nd.diandong;

import android.content.Context;
import android.webkit.WebView;

public class AdWebView extends WebView{

	static final String TAG="AdvWebView";
	
	private long duration;
	
	private String url;
	
	private boolean animating;
	
	private int position;
	
	public void setPosition(int position){
		this.position=position;
	}
	
	public void setDuration(long duration){
		this.duration=duration;
	}
	
	public void setUrl(String url){
		this.url=url;
	}
	
	public void setAnimating(boolean animating){
		this.animating=animating;
	}
	
	public boolean isAnimating(){
		return this.animating;
	}
	
	public long getDuration(){
		return this.duration;
	}
	
	public String getUrl(){
		return this.url;
	}
	
	public int getPosition(){
		return this.position;
	}
	
	public AdWebView(Context context) {
		super(context);
		
	}
}
