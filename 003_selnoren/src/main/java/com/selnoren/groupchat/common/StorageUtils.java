/*
 * Builds external storage paths under one root folder and offers helpers to strip a file name's
 * folders and extension, check that external storage is mounted, and measure its free space.
 */
package com.selnoren.groupchat.common;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

public final class StorageUtils {
    public static final String rootDir = Environment.getExternalStorageDirectory() + "/kuaidi";
    public static final String imageDir = rootDir + "/image";
    public static final String voiceDir = rootDir + "/voice";

    /**
     * Keeps the text after the last slash, then the text before its first dot, so
     * "/a/b/photo.v1.jpg" gives "photo". Null or empty input returns null.
     */
    public static String getFileNameWithoutExt(final String fileName) {
        String name = null;
        String[] temp = null;
        if (!TextUtils.isEmpty(fileName)) {
            temp = fileName.split("/");
            if (temp != null && temp.length > 0) {
                name = temp[temp.length - 1];
            }
        }

        temp = null;
        String nameEx = null;
        if (!TextUtils.isEmpty(name)) {
            temp = name.split("\\.");
            if (temp != null && temp.length > 0) {
                nameEx = temp[0];
            }
        }

        return nameEx;

    }

    public static boolean isExternalStorageMounted() {
        final String state = android.os.Environment.getExternalStorageState();

        if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }

        return false;
    }

    public static long getAvailableSpaceMb() {
        final StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        final int blockSize = stat.getBlockSize();
        final int availableblocks = stat.getAvailableBlocks();
        // The cast to long comes before the multiply, so large volumes don't overflow int:
        // 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, which divides down to 3906 MB.
        return (long) availableblocks * blockSize / 1024 / 1024;
    }
}
