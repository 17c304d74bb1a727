/*
 * Carries one ad slot's layout and resource data: slot code, resource type, width and height,
 * image path, click URL, owning task id, description, position and size. It is a final,
 * serializable bean whose accessors store and return values unchanged with no validation, so zero
 * sizes and null strings pass through as given.
 */
package com.nd.diandong.ads;

import java.io.Serializable;

public final class AdSlotInfo implements Serializable
{
	/**
	 * An explicit serialVersionUID keeps previously serialized slots readable after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = -7727785477571024655L;

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setSlotDesc(String slotDesc)
    {
        this.slotDesc = slotDesc;
    }

    public String getSlotDesc()
    {
        return slotDesc;
    }

    public void setSize(int size)
    {
        this.size = size;
    }

    public void setTaskId(String taskId)
    {
        this.taskId = taskId;
    }

    public int getSize()
    {
        return size;
    }

    public void setImagePath(String imagePath)
    {
        this.imagePath = imagePath;
    }

    public void setSlotCode(int slotCode)
    {
        this.slotCode = slotCode;
    }

    public int getSlotCode()
    {
        return slotCode;
    }

    public void setClickUrl(String clickUrl)
    {
        this.clickUrl = clickUrl;
    }

    public void setResType(int resType)
    {
        this.resType = resType;
    }

    public String getTaskId()
    {
        return taskId;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public String getImagePath()
    {
        return imagePath;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public String getClickUrl()
    {
        return clickUrl;
    }

    public int getResType()
    {
        return resType;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * Numeric fields default to 0 and strings to null until the matching setter runs.
     */
    private int slotCode;

    private int resType;

    private int width;

    private int height;
    
    /**
     * Only a path string; nothing in this class checks that the file exists.
     */
    private String imagePath;
    
    private String clickUrl;
    
    private String taskId;
    
    private String slotDesc;
    
    private int position;
    
    private int size;
}
