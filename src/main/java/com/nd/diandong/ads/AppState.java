/*
 * Holds process-wide SDK state in one eagerly created instance: the Android context, channel, app
 * info, version code, a load limit and the initialized, paused and active flags. AdvModule.init
 * fills in the context and channel, clearData and destroy change the paused and active flags, and
 * DownloadTrigger reads the initialized flag and the context before it starts a download.
 */
package com.nd.diandong.ads;

import android.content.Context;

public class AppState
{
    private Context context;
    
    /**
     * Defaults to 10 until setLoadLimit changes it.
     */
    private int loadLimit = 10;
    
    private int versionCode;
    
    private boolean initialized;
    
    private boolean paused = false;
    
    private boolean active = false;
    
    private AppInfo appInfo;
    
    private String channel;
    
    /**
     * Private, so getInstance is the only way to reach the state.
     */
    private AppState()
    {
        
    }
    
    public static AppState getInstance()
    {
        return INSTANCE;
    }
    
    public void setLoadLimit(int loadLimit)
    {
        this.loadLimit = loadLimit;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public void setAppInfo(AppInfo appInfo)
    {
        this.appInfo = appInfo;
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public void setVersionCode(int versionCode)
    {
        this.versionCode = versionCode;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setPaused(boolean paused)
    {
        this.paused = paused;
    }

    public void setInitialized(boolean initialized)
    {
        this.initialized = initialized;
    }

    public boolean isPaused()
    {
        return paused;
    }

    public int getLoadLimit()
    {
        return loadLimit;
    }

    public String getChannel()
    {
        return channel;
    }

    public AppInfo getAppInfo()
    {
        return appInfo;
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public Context getContext()
    {
        return context;
    }

    public int getVersionCode()
    {
        return versionCode;
    }
    
    /**
     * Built when the class initializes, so getInstance never returns null.
     */
    private static AppState INSTANCE = new AppState();
}
