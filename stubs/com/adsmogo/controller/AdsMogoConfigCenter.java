/*
 * Stand-in for the ad aggregator SDK's configuration, which its server sends: the layout hands it to the
 * adapters as config, adsConfig and configCenter. A banner layout (ad type 0, not 128 "custom"),
 * no known location, the device's id.
 */
package com.adsmogo.controller;

import android.content.Context;

import com.adsmogo.util.GetUserInfo;

public class AdsMogoConfigCenter {
    public int adType;
    public String location = "";
    private final String deviceId;

    public AdsMogoConfigCenter(Context context) {
        deviceId = GetUserInfo.getDeviceId(context);
    }

    public int getAdType() {
        return adType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLocation() {
        return location;
    }

    /** The obfuscated accessor of the config's data: in the stand-in the config is its own data. */
    public AdsMogoConfigCenter a() {
        return this;
    }
}
