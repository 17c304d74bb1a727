/*
 * Shows banner ads as a rotating stack of AdWebView children inside a RelativeLayout.
 * populateAdView requests an ad and adds a web view for it; the overridden addView hides that
 * view, and the first child added starts the rotation. showNext slides the next hidden child in
 * and the current one out, and may request another ad. switchIfReady then removes the old children
 * and records how long the outgoing ad was shown. Rotation needs both a visible window and at
 * least one child, and scheduleSwitch posts or cancels the delayed codeShow message on the
 * AdHandler to match.
 */
package com.nd.diandong;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.nd.diandong.ads.AdConfig;
import com.nd.diandong.ads.AdHandler;
import com.nd.diandong.ads.AdInfo;
import com.nd.diandong.ads.AdSdk;
import com.nd.diandong.ads.AdvModule;
import com.nd.diandong.ads.AppState;
import com.nd.diandong.ads.LocalAdManager;
import com.nd.diandong.ads.Logger;
import com.nd.diandong.ads.NetworkMonitor;
import com.nd.diandong.ads.RemoteAdManager;
import com.nd.diandong.ads.SdkUtils;

public class AdView extends RelativeLayout{
	
	private static final String TAG="AdView";
	
	private boolean visibleWindow = false;
	
	private boolean timerActive=false;
	
	private boolean active=false;
	
	/**
	 * Delay in ms before the next codeShow message. showNext sets it to the incoming ad's
	 * duration, or to the out-animation's 1600 ms when no hidden ad is waiting.
	 */
	private long interval=3000;
	
	private TranslateAnimation inAnimation,outAnimation;
	
	/**
	 * Index of the child now on screen, or -1 when none. showNext advances it, and switchIfReady
	 * resets it to 0 after removing the children before it.
	 */
	private int currentIndex=-1;
	
	/**
	 * Start of the current display in ms, set from outside through setShownTime; 0 means no start
	 * is known, and recordAdShown then skips recording.
	 */
	private long shownTime=0;

	private String currentUrl;
	
	private boolean detached=false;
	
	/**
	 * Position of the most recently added ad, reported as the ad type when a display is recorded.
	 */
	private int adType=0;
	
	/**
	 * Copied from the outgoing view's animating flag; switchIfReady removes old children only
	 * while it is true.
	 */
	private boolean needsSwitch;
	
	private AdViewListener listener;
	
	private final int codeShow=1;
	private final int codeHide=2;
	
	
	
	/**
	 * These static accessors read and write private timer state from outside the instance.
	 */
	public static boolean isTimerActive(AdView adView){
		return adView.timerActive;
	}
	
	public static long getInterval(AdView adView){
		return adView.interval;
	}
	
	public static void setShownTime(AdView adView,long time){
		adView.shownTime=time;
	}
	
	private void activate(){
		active=true;
		scheduleSwitch();
	}
	
	/**
	 * Runs populateAdView on adView with child as the target, so the ad goes into child but
	 * adView's listener is the one notified.
	 */
	public static void addChildAdView(AdView adView,AdView child){
		adView.populateAdView(child);
	}
	
	/**
	 * With active cleared, scheduleSwitch cancels any pending codeShow.
	 */
	private void deactivate(){
		active=false;
		scheduleSwitch();
	}
	
	
	public AdView(Context context,AttributeSet attrs){
		super(context,attrs);
		// appsec is read from the layout XML in this namespace and is null if the attribute is
		// missing.
		AdSdk.init(context,attrs.getAttributeValue("http://schemas.android.com/apk/lib/com.nd.diandong","appsec"));
		init(context);
	}
	
	public AdView(Context context,String appsec){
		super(context);
		AdSdk.init(context,appsec);
		init(context);
	}
	
	private void init(Context context){
		initAnimations(context);
		// handler is an instance field, set up before any constructor body runs, so it is ready
		// here even though it is declared at the end.
		Message msg=handler.obtainMessage(codeHide);
		
		
		
		handler.sendMessage(msg);
	}
	
	
	/**
	 * The in animation slides from one parent height above into place, the out animation slides
	 * from place to one parent height below, and both last 1600 ms.
	 */
	private void initAnimations(Context context){

		//动画效果的实现

		inAnimation=new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		//设置动画的执行时间
		inAnimation.setDuration(1600);

		outAnimation=new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
		outAnimation.setDuration(1600);
	}
	
	
	private void populateAdView(AdView adView){
		try{
			if(adView!=null){
				// An invisible or gone target gets no ad; any failure below, such as a null
				// AdInfo, is caught and logged.
				if(adView.getVisibility()==INVISIBLE||adView.getVisibility()==GONE){
					Logger.logVerbose(TAG,"adView is gone");
				}else{
					
					AdInfo adInfo=AdvModule.getInstance().requestAd(AdConfig.SHOW_TYPE_BANNER);
					
					AdWebView webView=new AdWebView(AppState.getInstance().getContext());
					
					// A duration of 0 means the ad gave none, and 15000 ms is used instead.
					if(adInfo.getDuration()==0){
						webView.setDuration(15*1000);
					}else{
						webView.setDuration(adInfo.getDuration());
					}
					
					
					webView.setUrl(adInfo.getUrl());
					
					webView.setPosition(adInfo.getPosition());
					
					
					webView.getSettings().setJavaScriptEnabled(true);
					webView.setVerticalScrollBarEnabled(false);   
					webView.setHorizontalScrollBarEnabled(false);
									
					// One shared ScreenPoint holds the coordinates of the latest ad, overwriting
					// the previous ad's values.
					ScreenPoint coord=ScreenPoint.getInstance();
					
					coord.setY(adInfo.getY());
					coord.setX(adInfo.getX());
					
					// On older platforms a page reaches a bridge's classes through reflection: drop the built-in
					// bridges, and add the app's only from 19 on, where the web view blocks getClass whatever
					// the app's target
					if(Build.VERSION.SDK_INT>=11){
						webView.removeJavascriptInterface("searchBoxJavaBridge_");
						webView.removeJavascriptInterface("accessibility");
						webView.removeJavascriptInterface("accessibilityTraversal");
					}
					if(Build.VERSION.SDK_INT>=19){
						webView.addJavascriptInterface(coord, "es");
					}
					
					AdWebViewClient mywebViewClient=new AdWebViewClient();
					mywebViewClient.setUrl(adInfo.getUrl());
					mywebViewClient.setSubject(adInfo.getSubject());
					mywebViewClient.setBody(adInfo.getBody());
					mywebViewClient.setPosition(adInfo.getPosition());
					
					webView.setWebViewClient(mywebViewClient);
					
				
					webView.loadUrl("file://" + adInfo.getFilePath());
					
					int w=SdkUtils.getScreenWidth();
					
					// Keeps a 320:50 banner ratio; multiplying before dividing avoids truncating
					// to 0, e.g. width 720 gives 36000/320 = 112.
					int h=50*w/320;
					RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(w,h);
			        // FILL_PARENT is -1 when used as the index, so the view is appended; the call
			        // goes through the overridden addView, which hides it.
			        adView.addView(webView,LayoutParams.FILL_PARENT, lp);
			        // Marks the new ad so that, once showNext reveals it, another ad is requested
			        // and the view it replaced may be removed.
			        webView.setAnimating(true);
					
					if(listener!=null){
						// The listener fires only when the new ad leaves at least two children, so
						// the very first ad does not trigger it.
						if(adView.getChildCount()>=2){
							listener.onAdAdded();
						}
					}
			        
			        // An ad without a click url uses up one unit of the load limit and starts a
			        // new fetch.
			        if(adInfo.getUrl()==null){
			        	decrementAdCount();
			        }
				}
			}
		}catch(Exception e){
			Logger.logError(TAG, "", e);
		}
	}
	
	private void scheduleSwitch(){
		// The timer runs only while the window is visible and the view holds ads; otherwise
		// pending codeShow messages are dropped.
		timerActive=visibleWindow&&active;
		
		if(timerActive){
			Message msg=handler.obtainMessage(codeShow);
			handler.sendMessageDelayed(msg, interval);
		}else{
			handler.removeMessages(codeShow);
		}
	}
	
	
	
	 private void switchIfReady(){
		 // Old children are removed only when a child is shown, the network is connected and
		 // needsSwitch is set.
		 if(currentIndex!=-1&&NetworkMonitor.getInstance().isConnected(AppState.getInstance().getContext())&&needsSwitch){
			
			 // Removes the children before the current one; e.g. with currentIndex 1, child 0 is
			 // removed and the current ad becomes index 0.
			 super.removeViews(0,currentIndex);
			 // If nothing is left, rotation stops and the index returns to -1, so the next addView
			 // can restart it.
			 if(getChildCount()==0){
				deactivate();
				currentIndex=-1;
			 }else{
				currentIndex=0;
			 }

			 needsSwitch=false;
			 
			 // Nothing is recorded once detached, and onDetachedFromWindow sets detached before
			 // calling this.
			 if(!detached){
				 recordAdShown();
			 }
			 
		 }
	 }
	 
	 
	 
	
	

	  private void recordAdShown(){
		  try{
			  // Skips recording when there is no ad url or no start time; resetting shownTime
			  // afterwards keeps one display from being saved twice.
			  if(currentUrl==null||shownTime==0){
				Logger.logVerbose(TAG,"广告展示时间记录过滤：adtime_in:"+shownTime);
			  }else{
				
				//记录广告展示次数
		    	AdvModule.getInstance().saveShowNum(shownTime,System.currentTimeMillis(),currentUrl,adType);
				 
		    	shownTime=0;
			  }
			
		  }catch(Exception ex){
			  Logger.logError(TAG, "showNext:", ex);
		  }
	    	 
	  }
	  
	  private void decrementAdCount(){
		  
		  AppState appState=AppState.getInstance();
		  
		  int limit=appState.getLoadLimit();
		  
		  //如果limit的值大于0，则减一，若减到0，则终止发起获取广告的请求
		  if(limit>0){
			  limit--;
			  appState.setLoadLimit(limit);
			  
			  
			  // Which manager fetches depends on whether AppState reports itself initialized.
			  if(appState.isInitialized()){
				  LocalAdManager.getInstance().fetchAds();
			  }else{
				  RemoteAdManager.getInstance().fetchAds();
			  }
		  }
	  }
	  
	
	/**
	 * Example with children A (shown, index 0) and B (gone, index 1): B becomes visible and slides
	 * in, its duration becomes the interval, and because it is marked animating another ad is
	 * requested. A slides out and sets needsSwitch, currentIndex becomes 1, and switchIfReady
	 * drops A, leaving B at index 0.
	 */
	public void showNext(){
		
		if(getChildCount()==0){
			return;
		}
		// getChildAt returns null for an index out of range, so on the first call, with
		// currentIndex -1, child 0 is treated as next and there is no current view.
		AdWebView nextAd = (AdWebView)getChildAt(currentIndex + 1);
		if(nextAd == null||nextAd.getVisibility()==VISIBLE){
			
			// No hidden ad is ready, so only the out-animation's length is waited before trying
			// again.
			interval=outAnimation.getDuration();
			
		}else{
			
	    	interval=nextAd.getDuration();
	    	
			nextAd.setVisibility(VISIBLE);
			nextAd.startAnimation(inAnimation);
			if(nextAd.isAnimating()){
				populateAdView(this);
			}
		}
		
		AdWebView view = (AdWebView)getChildAt(currentIndex);
		if((view != null)&&(view.getVisibility()==VISIBLE)){
			currentUrl=view.getUrl();
			view.startAnimation(outAnimation);
			view.setVisibility(INVISIBLE);
			needsSwitch=view.isAnimating();
		}
		
		currentIndex++;
		switchIfReady();
		
	}
	
	
	public void setListener(AdViewListener listener){
		this.listener=listener;
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params){
		
		try{
			//如果这是该AdView的第一次addView，则启动广告轮播
			if(this.getChildCount()==0){
				activate();
			}
			
			// A child that is not an AdWebView throws here; the exception is logged and the child
			// is not added.
			AdWebView adWebView=(AdWebView)child;
			
			this.adType=adWebView.getPosition();
			
			
			
			// Every ad starts hidden and becomes visible only when showNext reaches it.
			adWebView.setVisibility(GONE);
			
			super.addView(adWebView, index,params);
			
		}catch(Exception ex){
			Logger.logError(TAG, "", ex);
		}
		 
	}
	
	
	@Override
	public void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		// Forcing needsSwitch lets the shown children be cleared on detach, with no display
		// recorded.
		needsSwitch=true;
		detached=true;
		switchIfReady();
		AdSdk.release();
		
	}
	
	@Override
	public void onWindowVisibilityChanged(int visibility){
		super.onWindowVisibilityChanged(visibility);
		
		// This is one of the two timer conditions; the other is active.
		visibleWindow=visibility ==View.VISIBLE;
		
		scheduleSwitch();
	}
	
	
	private final Handler handler=new AdHandler(this);
	
}
