/*
 * One stats row for an ad event, written by AdvModule through AdDatabase.insertStatData: the ad
 * name, slot type, start and end times, show and click counts, last operation time and a record
 * type. A show row carries showCount 1 and clickCount 0, and a click row the reverse.
 */
package com.nd.diandong.ads;

public class OpRecord
{
	private String adName;
	private int slotType;
	private long startTime;
	private long endTime;
	private int showCount;
	private int clickCount;
	/**
	 * Show rows set this to 0; click rows use the click time.
	 */
	private long lastOpTime;
	/**
	 * Neither saveShowNum nor saveClickOp sets this, so their rows keep 0.
	 */
	private int recordType;
	
	public long getEndTime()
    {
        return endTime;
    }

    public void setRecordType(int recordType)
    {
        this.recordType = recordType;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public int getRecordType()
    {
        return recordType;
    }

    public void setAdName(String adName)
    {
        this.adName = adName;
    }

    public void setSlotType(int slotType)
    {
        this.slotType = slotType;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public String getAdName()
    {
        return adName;
    }

    public void setShowCount(int showCount)
    {
        this.showCount = showCount;
    }

    public void setLastOpTime(long lastOpTime)
    {
        this.lastOpTime = lastOpTime;
    }

    public int getSlotType()
    {
        return slotType;
    }

    public void setClickCount(int clickCount)
    {
        this.clickCount = clickCount;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public int getShowCount()
    {
        return showCount;
    }

    public int getClickCount()
    {
        return clickCount;
    }

    public long getLastOpTime()
    {
        return lastOpTime;
    }	
}
