/*
 * A plain holder: every value is set once in the constructor and only read through getters.
 */
package com.nd.diandong.ads;

/**
 * One ad to show: the page file, its show time and size, the mail/sms texts of its msg.xml, its
 * task id (null for the default page) and its show type.
 */
public class AdInfo
{
    private String filePath;
    
    /**
     * The ad's show time, as its builder gives it.
     */
    private long duration;
    
    /**
     * Holds the width for an AdPage, which passes it in this slot.
     */
    private int x;
    
    /**
     * Holds the height, in the same way.
     */
    private int y;
    
    private String subject;
    
    private String body;
    
    /**
     * Holds the task id for an AdPage, passed in this slot.
     */
    private String url;
    
    /**
     * Holds the show type for an AdPage.
     */
    private int position;
    
    public AdInfo(String filePath, long duration, int x, int y, String subject, String body,
            String url, int position)
    {
        this.filePath = filePath;
        this.duration = duration;
        this.x = x;
        this.y = y;
        this.subject = subject;
        this.body = body;
        this.url = url;
        this.position = position;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public long getDuration()
    {
        return duration;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public String getSubject()
    {
        return subject;
    }

    public String getBody()
    {
        return body;
    }

    public String getUrl()
    {
        return url;
    }

    public int getPosition()
    {
        return position;
    }
}
