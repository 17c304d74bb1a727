/*
 * Stand-in for the ad aggregator SDK's device facts, which the adapters send to the networks (named, and
 * obfuscated as c = getUniqueId, e = getNetworkType). A fact the app may not read is "".
 */
package com.adsmogo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.util.Locale;

public class GetUserInfo {
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String getDeviceId(Context context) {
        try {
            return orEmpty(telephony(context).getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        return getDeviceId(context);
    }

    public static String getImsi(Context context) {
        try {
            return orEmpty(telephony(context).getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMcc(Context context) {
        String operator = orEmpty(telephony(context).getNetworkOperator());
        return operator.length() > 3 ? operator.substring(0, 3) : "";
    }

    public static String getMnc(Context context) {
        String operator = orEmpty(telephony(context).getNetworkOperator());
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? "" : orEmpty(info.getMacAddress());
    }

    public static String getAndroidId(Context context) {
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** The wifi MAC address, else the Android id. */
    public static String getUniqueId(Context context) {
        String mac = getMacAddress(context);
        return mac.length() > 0 ? mac : getAndroidId(context);
    }

    /** "2" on wifi, "1" on a mobile network, "0" offline. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "0";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "2" : "1";
    }

    public static String getIpAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String c(Context context) {
        return getUniqueId(context);
    }

    public static String e(Context context) {
        return getNetworkType(context);
    }
}
