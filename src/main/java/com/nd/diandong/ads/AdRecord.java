package com.nd.diandong.ads;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable with a fixed serialVersionUID. Entries in tagList must be serializable too, or
 * writing the record throws NotSerializableException.
 */
public class AdRecord implements Serializable, Comparable
{
	private static final long serialVersionUID = -5290269626087276358L;

	/**
	 * Compares in reverse, so sorting puts the highest priority first. For example, priorities 5
	 * and 3 sort as 5, 3. Both records need a non-null priority, or this throws
	 * NullPointerException.
	 */
	public int comparePriority(AdRecord other)
	{
		return other.getPriority().compareTo(this.priority);
	}

    public String getAdDescription()
    {
        return adDescription;
    }

    public void setAdGroup(int adGroup)
    {
        this.adGroup = adGroup;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public void setAdDescription(String adDescription)
    {
        this.adDescription = adDescription;
    }

    public void setTagList(ArrayList tagList)
    {
        this.tagList = tagList;
    }

    public int getAdGroup()
    {
        return adGroup;
    }

    public void setMaxShowCount(int maxShowCount)
    {
        this.maxShowCount = maxShowCount;
    }

    public void setLastShowTime(long lastShowTime)
    {
        this.lastShowTime = lastShowTime;
    }

    public void setAdTitle(String adTitle)
    {
        this.adTitle = adTitle;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public void setLastClickTime(long lastClickTime)
    {
        this.lastClickTime = lastClickTime;
    }

    public void setAdUrl(String adUrl)
    {
        this.adUrl = adUrl;
    }

    public int getMaxShowCount()
    {
        return maxShowCount;
    }

    public void setAdCode(int adCode)
    {
        this.adCode = adCode;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public ArrayList getTagList()
    {
        return tagList;
    }

    public void setAdType(int adType)
    {
        this.adType = adType;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    /**
     * The field is a boxed Integer, so it is null until setPriority is called.
     */
    public Integer getPriority()
    {
        return priority;
    }

    public void setDisplayOrder(int displayOrder)
    {
        this.displayOrder = displayOrder;
    }

    public long getLastShowTime()
    {
        return lastShowTime;
    }

    public void setAdPosition(int adPosition)
    {
        this.adPosition = adPosition;
    }

    public long getLastClickTime()
    {
        return lastClickTime;
    }

    public void setShowCount(int showCount)
    {
        this.showCount = showCount;
    }

    public int getAdCode()
    {
        return adCode;
    }

    public void setClickCount(int clickCount)
    {
        this.clickCount = clickCount;
    }

    public String getAdTitle()
    {
        return adTitle;
    }

    public int getAdType()
    {
        return adType;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public int getDisplayOrder()
    {
        return displayOrder;
    }

    public String getAdUrl()
    {
        return adUrl;
    }

    public int getAdPosition()
    {
        return adPosition;
    }

    public int getShowCount()
    {
        return showCount;
    }

    public int getClickCount()
    {
        return clickCount;
    }

    @Override
    public int compareTo(Object another)
    { 
        // Throws ClassCastException for anything that is not an AdRecord.
        return comparePriority((AdRecord) another);
    }
    
    private int adCode;

    private String adTitle;

    private int adType;

    private long startTime;

    private long endTime;

    private int displayOrder;

    private String adUrl;

    private int adPosition;

    private int showCount;

    private int clickCount;
    
    private Integer priority;
    
    private ArrayList tagList;
    
    private int maxShowCount;
    
    private long lastShowTime;
    
    private long lastClickTime;
    
    private long createTime;
    
    private int adGroup;
    
    private String adDescription;
}
