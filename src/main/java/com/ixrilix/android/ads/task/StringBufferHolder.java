package com.ixrilix.android.ads.task;

/**
 * Holds a replaceable StringBuffer and a flag that can be set but never cleared.
 */
final class StringBufferHolder
{
    final AdController owner;
	private StringBuffer buffer;
	private boolean flagged;
	
	StringBufferHolder(AdController adcontroller)
	{
	    owner = adcontroller;
		buffer = new StringBuffer();
		flagged = false;
	}

	public final StringBuffer getBuffer()
    {
        // Returns the held buffer itself, so a caller's edits change its contents.
        return buffer;
    }

    public final void setBuffer(StringBuffer buffer)
    {
        this.buffer = buffer;
    }

    public final boolean isFlagged()
    {
        return flagged;
    }

    public final void markFlagged()
    {
        this.flagged = true;
    }
    
}
