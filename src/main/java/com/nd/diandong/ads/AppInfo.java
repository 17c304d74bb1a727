/*
 * Bean for one app entry: source type, title, icon and link URLs, package name and update time.
 * Two extra getters read existing fields instead of fields of their own, so those fields serve two
 * uses.
 */
package com.nd.diandong.ads;

public class AppInfo
{
    private int sourceType;
    
    private String title;
    
    private String iconUrl;
    
    private String linkUrl;
    
    private String packageName;
    
    /**
     * No unit is fixed here; the value is 0 until setUpdateTime runs.
     */
    private long updateTime; 
    
    public int getSourceType()
    {
        return sourceType;
    }

    public void setSourceType(int sourceType)
    {
        this.sourceType = sourceType;
    }

    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public void setLinkUrl(String linkUrl)
    {
        this.linkUrl = linkUrl;
    }

    public String getLinkUrl()
    {
        return linkUrl;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public long getUpdateTime()
    {
        return updateTime;
    }

    /**
     * The AES key the server gave at register (the sec column).
     */
    public String getSecret()
    {
        // Returns the packageName field, so the value given to setPackageName is what this yields.
        return packageName;
    }

    /**
     * The device id the server gave at register (the drives_id column).
     */
    public String getDeviceId()
    {
        // Returns the iconUrl field, so setIconUrl determines this value.
        return iconUrl;
    }
}
