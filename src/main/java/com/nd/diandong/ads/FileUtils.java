/*
 * Static helpers around the ads' folder. Callers take getCacheDir, make it with fileExists, then
 * append a file name, as LocalAdManager does for its task files.
 */
package com.nd.diandong.ads;

import java.io.File;
import java.security.MessageDigest;

public class FileUtils
{
    /**
     * The folder of the ads' files, ending in "/": the SD card's when it is mounted, else the
     * app's cache folder.
     */
    public static String getCacheDir()
    {
        if (StorageUtils.isSdCardMounted()) {
            return AdConfig.RES_DIR;
        }
        // Checked on every call, so the folder can change when the card is mounted or removed.
        return AppState.getInstance().getContext().getCacheDir().getAbsolutePath() + "/";
    }
    
    /**
     * The last segment of a URL's path, e.g. "t1.zip" for "http://host/res/t1.zip?v=2".
     */
    public static String getFileName(String url)
    {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // With no slash, lastIndexOf gives -1 and the whole string stays; a url ending in "/"
        // gives an empty name.
        return name.substring(name.lastIndexOf('/') + 1);
    }
    
    /**
     * Whether the file or folder is there.
     */
    public static boolean isDirectory(File file)
    {
        return file.exists();
    }
    
    /**
     * Makes the folder when it is missing; true when it is there.
     */
    public static boolean fileExists(String dir)
    {
        File file = new File(dir);
        if (!file.exists()) {
            // mkdirs also makes missing parents. Its result is not read; the second exists check
            // decides.
            file.mkdirs();
        }
        return file.exists();
    }
    
    public static void deleteFile(String path)
    {
        new File(path).delete();
    }
    
    /**
     * The text's digest by the named algorithm ("SHA" is SHA-1), in lowercase hex.
     */
    public static String digest(String algorithm, String text) throws Exception
    {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        // Hashed over the UTF-8 bytes; the hex is twice the digest's length, 40 digits for SHA-1.
        return CryptoUtil.toHexString(md.digest(text.getBytes("UTF-8")));
    }
}
