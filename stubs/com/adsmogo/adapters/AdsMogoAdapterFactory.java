/*
 * Stand-in for the ad aggregator SDK's adapter registry: the adapters' static blocks put their keys
 * (10000 + the network's type) in it; the adapters name it four ways.
 */
package com.adsmogo.adapters;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdsMogoAdapterFactory {
    private static final Map<Integer, Boolean> adapters = new ConcurrentHashMap<Integer, Boolean>();

    public static Map<Integer, Boolean> getAdapterMap() {
        return adapters;
    }

    public static Map<Integer, Boolean> getRegisteredAdapters() {
        return adapters;
    }

    public static Map<Integer, Boolean> getAdapterRegistry() {
        return adapters;
    }

    public static Map<Integer, Boolean> a() {
        return adapters;
    }
}
