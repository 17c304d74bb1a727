/*
 * Adds no state: its width, height, tid and showtype land in AdInfo's x, y, url and position.
 */
package com.nd.diandong.ads;

/**
 * The ad that AdvModule.requestAd picks; AdView reads it as an AdInfo.
 */
public class AdPage extends AdInfo
{
    public AdPage(String filePath, long duration, int width, int height, String subject,
            String body, String tid, int showtype)
    {
        super(filePath, duration, width, height, subject, body, tid, showtype);
    }
}
