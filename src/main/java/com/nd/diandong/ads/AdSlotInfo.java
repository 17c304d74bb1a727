package com.nd.diandong.ads;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID. Keeping the ID lets earlier serialized instances
 * still load, while renaming or retyping fields breaks that.
 */
public final class AdSlotInfo implements Serializable
{
	private static final long serialVersionUID = -7727785477571024655L;

    /**
     * Expected to hold one of the AdConfig SHOW_TYPE_* codes, but nothing enforces it. Note that 4
     * is both SPLASH and COVER.
     */
    public int getSlotShowType()
    {
        return slotShowType;
    }

    public void setSlotShowType(int slotShowType)
    {
        this.slotShowType = slotShowType;
    }

    public void setSlotDesc(String slotDesc)
    {
        this.slotDesc = slotDesc;
    }

    public String getSlotDesc()
    {
        return slotDesc;
    }

    public void setSlotDuration(int slotDuration)
    {
        this.slotDuration = slotDuration;
    }

    public void setSlotName(String slotName)
    {
        this.slotName = slotName;
    }

    public int getSlotDuration()
    {
        return slotDuration;
    }

    public void setSlotTitle(String slotTitle)
    {
        this.slotTitle = slotTitle;
    }

    public void setSlotCode(int slotCode)
    {
        this.slotCode = slotCode;
    }

    public int getSlotCode()
    {
        return slotCode;
    }

    public void setSlotImage(String slotImage)
    {
        this.slotImage = slotImage;
    }

    public void setSlotWidth(int slotWidth)
    {
        this.slotWidth = slotWidth;
    }

    public String getSlotName()
    {
        return slotName;
    }

    public void setSlotHeight(int slotHeight)
    {
        this.slotHeight = slotHeight;
    }

    public String getSlotTitle()
    {
        return slotTitle;
    }

    public void setSlotPosition(int slotPosition)
    {
        this.slotPosition = slotPosition;
    }

    public String getSlotImage()
    {
        return slotImage;
    }

    public int getSlotWidth()
    {
        return slotWidth;
    }

    public int getSlotHeight()
    {
        return slotHeight;
    }

    public int getSlotPosition()
    {
        return slotPosition;
    }

    /**
     * All ints start at 0 and strings at null until set. None of the setters validate.
     */
    private int slotCode;

    private int slotWidth;

    private int slotHeight;

    private int slotPosition;
    
    private String slotTitle;
    
    private String slotImage;
    
    private String slotName;
    
    private String slotDesc;
    
    private int slotShowType;
    
    private int slotDuration;
}
