/*
 * One instance is made when the class loads. clear and release both empty the map under the
 * instance lock, so calls from different threads never overlap.
 */
package com.nd.diandong.ads;

import java.util.HashMap;

/**
 * The SDK's in-memory cache of loaded ad objects, emptied when the SDK starts and stops.
 */
public class AdCache
{
    private static AdCache instance = new AdCache();
    
    private final HashMap<String, Object> items = new HashMap<String, Object>();
    
    public static AdCache getInstance()
    {
        return instance;
    }
    
    public synchronized void clear()
    {
        items.clear();
    }
    
    public synchronized void release()
    {
        items.clear();
    }
}
