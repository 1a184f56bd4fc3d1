/*
 * Resolves a cache directory for a relative path, creating it if needed. It prefers a "-ext"
 * sibling of external storage when that exists and reports nonzero size, then external storage
 * itself, then the app's internal cache directory when external storage is not mounted.
 */
package com.evrovan.preciousmetal.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

/**
 * 存储工具类
 */
public class StorageUtil {

    public static String getCacheDirectory(Context context, String path) {
        final String dir;
        // An empty or null path returns "" without touching the file system.
        if (TextUtils.isEmpty(path)) {
            dir = "";
        } else {
            if (path.startsWith("/")) {
                // Only one leading slash is removed, so "//x" becomes "/x".
                path = path.substring(path.indexOf("/") + 1);
            }

            if (isExternalStorageMounted()) {
                if (hasExternalSdCard()) {
                    // For example, with external storage at "/storage" and path "img", this gives
                    // "/storage-ext/img".
                    dir = Environment.getExternalStorageDirectory().getPath() + "-ext/" + path;
                } else {
                    dir = Environment.getExternalStorageDirectory().getPath() + "/" + path;
                }
            } else {
                dir = context.getCacheDir().getPath() + "/" + path;
            }

            File file = new File(dir);
            if (!file.exists()) {
                // The mkdirs result is ignored, so the returned path may not exist if creation
                // fails.
                file.mkdirs();
            }
        }
        return dir;
    }

    public static long getTotalBytes(String sdcardPath) {
        final StatFs stat = new StatFs(sdcardPath);
        long blockSize = stat.getBlockSize();
        // blockSize is a long, so the product is computed in long arithmetic rather than
        // overflowing an int.
        return stat.getBlockCount() * blockSize;
    }

    private static boolean isExternalStorageMounted() {
        final String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    private static boolean hasExternalSdCard() {
        String sdcardPath = Environment.getExternalStorageDirectory().getPath() + "-ext";
        File fileEx = new File(sdcardPath);
        boolean ret = false;
        if (fileEx.exists()) {
            // A "-ext" directory whose filesystem reports zero total bytes is treated as absent.
            if (getTotalBytes(sdcardPath) != 0) {
                ret = true;
            }
        }
        return ret;
    }
}
