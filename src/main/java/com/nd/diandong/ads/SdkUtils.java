/*
 * Small static helpers that read the display and system settings through the context held by
 * AppState, plus a null-or-empty fallback for text.
 */
package com.nd.diandong.ads;

import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The SDK's general helpers: screen width, screen brightness and value-or-default.
 */
public class SdkUtils
{
    public static int getScreenWidth()
    {
        WindowManager windowManager = (WindowManager) AppState.getInstance().getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getWidth();
    }
    
    /**
     * The system brightness setting, or -1 when it can't be read.
     */
    public static int getBrightness()
    {
        try {
            // Settings.System.getInt throws when the setting is absent; that and any other failure
            // map to -1.
            return Settings.System.getInt(AppState.getInstance().getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            return -1;
        }
    }
    
    /**
     * The value as text, or the default when it is null or empty.
     */
    public static String valueOrDefault(Object value, String defaultValue)
    {
        // Only null and an empty toString count as missing: valueOrDefault(0, "x") gives "0",
        // valueOrDefault("", "x") gives "x", and " " is kept.
        if (value == null || "".equals(value.toString())) {
            return defaultValue;
        }
        return value.toString();
    }
}
