/*
 * Holds one logged action as a plain mutable bean: a kind code, begin and end times, a count and a
 * message, each set and read through its own accessor with no checks or derived values.
 */
package com.nd.diandong.ads;

public class ActionLog
{
    private int kind;
    
    /**
     * No time unit is fixed here; begin and end stay 0 until their setters run.
     */
    private long beginTime;
    
    private long endTime;
    
    private int count;
    
    private String message;

    public String getMessage()
    {
        return message;
    }

    public void setKind(int kind)
    {
        this.kind = kind;
    }

    public void setBeginTime(long beginTime)
    {
        this.beginTime = beginTime;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public int getKind()
    {
        return kind;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public long getBeginTime()
    {
        return beginTime;
    }

    public int getCount()
    {
        return count;
    }

    public long getEndTime()
    {
        return endTime;
    }
}
