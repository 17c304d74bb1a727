/*
 * Describes one ad task as a serializable bean: its code, task id, time window, show type, show
 * and click counts with their caps and last times, priority, tags and fee type. Records sort by
 * priority in descending order through compareTo, so sorting a list of them puts the highest
 * priority first. AdvModule reads showCount and clickCount from records found in the database and
 * writes them back after each increment.
 */
package com.nd.diandong.ads;

import java.io.Serializable;
import java.util.ArrayList;

public class AdRecord implements Serializable, Comparable
{
	/**
	 * A fixed serialVersionUID lets serialized records still load after compatible field changes,
	 * because Java checks this value instead of computing one from the class shape.
	 */
	private static final long serialVersionUID = -5290269626087276358L;

	public int comparePriority(AdRecord other)
	{
		// Compares the other record's priority against this one, which reverses natural order:
		// this=3 and other=5 gives 5.compareTo(3)=1, so this record sorts after the other. A null
		// priority on either side throws NullPointerException.
		return other.getPriority().compareTo(this.priority);
	}

    public String getUid()
    {
        return uid;
    }

    public void setFeeType(int feeType)
    {
        this.feeType = feeType;
    }

    public void setShowTime(long showTime)
    {
        this.showTime = showTime;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public void setTagList(ArrayList tagList)
    {
        this.tagList = tagList;
    }

    public int getFeeType()
    {
        return feeType;
    }

    public void setMaxShowCount(int maxShowCount)
    {
        this.maxShowCount = maxShowCount;
    }

    public void setLastShowTime(long lastShowTime)
    {
        this.lastShowTime = lastShowTime;
    }

    public void setTaskId(String taskId)
    {
        this.taskId = taskId;
    }

    public long getShowTime()
    {
        return showTime;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public void setLastClickTime(long lastClickTime)
    {
        this.lastClickTime = lastClickTime;
    }

    public void setTitle(String title)
    {
        this.title = title;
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

    public void setAppLimit(int appLimit)
    {
        this.appLimit = appLimit;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public Integer getPriority()
    {
        return priority;
    }

    public void setViewCount(int viewCount)
    {
        this.viewCount = viewCount;
    }

    public long getLastShowTime()
    {
        return lastShowTime;
    }

    public void setShowType(int showType)
    {
        this.showType = showType;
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

    public String getTaskId()
    {
        return taskId;
    }

    public int getAppLimit()
    {
        return appLimit;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public int getViewCount()
    {
        return viewCount;
    }

    public String getTitle()
    {
        return title;
    }

    public int getShowType()
    {
        return showType;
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
        // Casts without a check, so comparing against anything that is not an AdRecord throws
        // ClassCastException.
        return comparePriority((AdRecord) another);
    }
    
    private int adCode;

    private String taskId;

    private int appLimit;

    private long startTime;

    private long endTime;

    private int viewCount;

    private String title;

    private int showType;

    private int showCount;

    private int clickCount;
    
    /**
     * Boxed so it can be compared directly; it stays null until setPriority is called, and sorting
     * a record in that state throws.
     */
    private Integer priority;
    
    /**
     * Raw ArrayList, so the element type is unchecked, and setTagList and getTagList store and
     * return the same reference without copying.
     */
    private ArrayList tagList;
    
    private int maxShowCount;
    
    private long lastShowTime;
    
    private long lastClickTime;
    
    private long showTime;
    
    private int feeType;
    
    private String uid;
}
