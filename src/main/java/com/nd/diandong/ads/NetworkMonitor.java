/*
 * Classifies the device's active network as none, mobile or Wi-Fi through ConnectivityManager, and
 * the three boolean checks each compare that one result. A single instance is created eagerly and
 * reached through getInstance.
 */
package com.nd.diandong.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor
{
    public static final int NETWORK_NONE = 0;
    
    public static final int NETWORK_MOBILE = 1;
    
    public static final int NETWORK_WIFI = 2;

	private NetworkMonitor()
	{
		
	}
	
	public static NetworkMonitor getInstance()
	{
	    return INSTANCE;
	}
	
	// 网络是否连接
	public boolean isConnected(Context context)
	{
		// A connecting network counts as connected, because networkTypeOf treats CONNECTING the
		// same as CONNECTED.
		return getNetworkType(context) != NETWORK_NONE;
	}
	
	// 是否为移动网络
	public boolean isMobile(Context context)
	{
	    return getNetworkType(context) == NETWORK_MOBILE;
	}
	
	// 是否为WIFI
	public boolean isWifi(Context context)
	{
		return getNetworkType(context) == NETWORK_WIFI;
	}
	
	// 网络类型
	public int getNetworkType(Context context)
	{
	    // A null context throws NullPointerException here; DownloadTrigger, for one, catches it.
	    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkTypeOf(networkInfo);
	}
	
	private int networkTypeOf(NetworkInfo networkInfo)
    {
        int type = NETWORK_NONE;
        if (networkInfo != null) {
            NetworkInfo.State state = networkInfo.getState();
            if (state == NetworkInfo.State.CONNECTED
                    || state == NetworkInfo.State.CONNECTING) {
                // Any connected type other than TYPE_WIFI counts as mobile, and a null or
                // disconnected network gives NETWORK_NONE.
                type = (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) 
                        ? NETWORK_WIFI : NETWORK_MOBILE;
            }
        }
        return type;
    }
	
	private static final NetworkMonitor INSTANCE = new NetworkMonitor();
}
