/*
 * Extracts every entry of a zip file into a folder, recreating its directory tree.
 */
package com.nd.diandong.ads;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUnpacker
{
    /**
     * Unpacks the downloaded zip into the folder.
     */
    public static void unpack(File zip, File dir) throws IOException
    {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            byte[] buffer = new byte[4096];
            // Entry names are resolved under dir; existing files are overwritten.
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A file entry may come before its folder's entry, so parent folders are made
                // first.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                // read returns -1 at the entry's end, which stops the copy.
                for (int n; (n = in.read(buffer)) > 0;) {
                    out.write(buffer, 0, n);
                }
                out.close();
            }
        } finally {
            // Closing the zip stream also closes the file stream under it.
            in.close();
        }
    }
}
