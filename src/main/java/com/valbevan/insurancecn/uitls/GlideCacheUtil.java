/*
 * Reports and clears Glide's image caches through one shared instance; the reported size is the
 * recursive sum of file lengths under Glide's photo cache folder.
 */
package com.valbevan.insurancecn.uitls;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

public class GlideCacheUtil {
    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    public String getCacheSize(Context context) {
        // Bytes over 1048576 to one decimal, e.g. 3670016 bytes gives "3.5MB"; Locale.US keeps the
        // decimal point a dot.
        return String.format(Locale.US, "%.1fMB", folderSize(Glide.getPhotoCacheDir(context)) / 1048576.0);
    }

    public void clearImageAllCache(Context context) {
        Glide.get(context).clearMemory();
        // Glide clears memory on the calling thread and the disk cache on a new thread, so this
        // returns before the disk is empty.
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }

    private long folderSize(File file) {
        // A null or missing file counts as 0, and a folder whose listing fails adds nothing.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += folderSize(f);
        }
        return size;
    }
}
