/*
 * Plain mutable bean grouping report counters: impressions, clicks, downloads and installs, retry,
 * fail, success and pending counts, plus a report key and a report time. No method derives or
 * checks anything; each setter stores its value and each getter returns it, so counts may be
 * negative or disagree with each other if callers set them so.
 */
package com.nd.diandong.ads;

public class ReportStats
{
    private int impressions;
    
    private int clicks;
    
    private int downloads;
    
    private int installs;
    
    /**
     * Null until setReportKey is called.
     */
    private String reportKey;
    
    /**
     * Int counters default to 0; nothing here caps them or ties retries to AdConfig.RETRY_COUNT.
     */
    private int retryCount;
    
    private int failCount;
    
    private int successCount;
    
    private int pendingCount;
    
    /**
     * This class fixes no unit; the value is 0 until set.
     */
    private long reportTime;

    public int getImpressions()
    {
        return impressions;
    }

    public void setReportKey(String reportKey)
    {
        this.reportKey = reportKey;
    }

    public void setImpressions(int impressions)
    {
        this.impressions = impressions;
    }

    public void setReportTime(long reportTime)
    {
        this.reportTime = reportTime;
    }

    public int getClicks()
    {
        return clicks;
    }

    public void setClicks(int clicks)
    {
        this.clicks = clicks;
    }

    public int getDownloads()
    {
        return downloads;
    }

    public void setDownloads(int downloads)
    {
        this.downloads = downloads;
    }

    public int getInstalls()
    {
        return installs;
    }

    public void setInstalls(int installs)
    {
        this.installs = installs;
    }

    public String getReportKey()
    {
        return reportKey;
    }

    public void setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
    }

    public int getRetryCount()
    {
        return retryCount;
    }

    public void setFailCount(int failCount)
    {
        this.failCount = failCount;
    }

    public int getFailCount()
    {
        return failCount;
    }

    public void setSuccessCount(int successCount)
    {
        this.successCount = successCount;
    }

    public int getSuccessCount()
    {
        return successCount;
    }

    public void setPendingCount(int pendingCount)
    {
        this.pendingCount = pendingCount;
    }

    public int getPendingCount()
    {
        return pendingCount;
    }

    public long getReportTime()
    {
        return reportTime;
    }
}
