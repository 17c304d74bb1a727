/*
 * Pairs a resource type code with a resource path string; both are stored and returned unchanged
 * and default to 0 and null.
 */
package com.nd.diandong.ads;

public class ResInfo
{
    private int resType;
    
    private String resPath;

    public int getResType()
    {
        return resType;
    }
    
    public void setResPath(String resPath)
    {
        this.resPath = resPath;
    }

    public void setResType(int resType)
    {
        this.resType = resType;
    }

    public String getResPath()
    {
        return resPath;
    }
}
