package com.nd.diandong.ads;

public class AdConfig
{
    /**
     * These fields are not final. The URL fields below are built once when the class loads, so
     * changing SERVER_HOST later leaves them unchanged; setServerHost changes them all.
     */
    public static String PLATFORM_NAME = "ANDROID";
    
    public static String SERVER_HOST = "http://ads-dev.example";
    
    public static String AD_REQUEST_URL = SERVER_HOST + "/v2/svc/android/a2.do";
    
    public static String AD_LIST_URL = SERVER_HOST + "/v2/svc/android/a2.do";
    
    public static String AD_CLICK_URL = SERVER_HOST + "/v2/svc/android/a2.do";
    
    public static String AD_SHOW_URL = SERVER_HOST + "/v2/svc/android/a2.do";
    
    public static String AD_STAT_URL = SERVER_HOST + "/v2/svc/android/a2.do";
    
    public static String CLIENT_CONFIG_URL = SERVER_HOST + "/v2/svc/android/c.do";
    
    /**
     * The setting that points the SDK at its server: "http://host:port" (a system property).
     */
    public static final String SERVER_SETTING = "ad.server";
    
    public static void setServerHost(String host)
    {
        SERVER_HOST = host;
        AD_REQUEST_URL = SERVER_HOST + "/v2/svc/android/a2.do";
        AD_LIST_URL = SERVER_HOST + "/v2/svc/android/a2.do";
        AD_CLICK_URL = SERVER_HOST + "/v2/svc/android/a2.do";
        AD_SHOW_URL = SERVER_HOST + "/v2/svc/android/a2.do";
        AD_STAT_URL = SERVER_HOST + "/v2/svc/android/a2.do";
        CLIENT_CONFIG_URL = SERVER_HOST + "/v2/svc/android/c.do";
    }
    
    public static final String RES_DIR = "/sdcard/.DIANDONG/RES/";
    
    /**
     * Lowercase digits, indexed by nibble value 0 to 15.
     */
    public static final String HEX_DIGITS = "0123456789abcdef";
    
    public static final long MILLIS_PER_SECOND = 1000L;
    
    /**
     * 1000 * 60 * 2 = 120000 ms.
     */
    public static final long TWO_MINUTES_MS = MILLIS_PER_SECOND * 60L * 2L;
    
    public static final int STATUS_CODE_104 = 104;
    
    public static final int SHOW_TYPE_POPUP = 2;
    
    public static final int SHOW_TYPE_INTERSTITIAL = 3;
    
    public static final int SHOW_TYPE_SPLASH = 4;
    
    /**
     * Has the same value 4 as SHOW_TYPE_SPLASH, so showtype 4 matches both constants.
     */
    public static final int SHOW_TYPE_COVER = 4;
    
    public static final int SHOW_TYPE_FEED = 5;
    
    public static final int SHOW_TYPE_LIST = 6;
    
    public static final int SHOW_TYPE_WALL = 7;
    
    public static final int SHOW_TYPE_BANNER = 8;
    
    public static final int SHOW_LIMIT_LOW = 100;
    
    /**
     * AdvModule.saveShowNum and saveClickOp stop counting past these.
     */
    public static final int SHOW_LIMIT_HIGH = 200;
    
    public static final int CLICK_LIMIT = 18;
    
    public static final int RETRY_COUNT = 10;
}
