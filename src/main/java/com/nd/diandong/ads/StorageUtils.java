/*
 * True only when external storage is mounted for reading and writing.
 */
package com.nd.diandong.ads;

import android.os.Environment;

public class StorageUtils
{
    public static boolean isSdCardMounted()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
