package com.obdero.util;

import java.io.File;

/**
 * File sizes.
 */
public class Util_file {

    /**
     * The size in bytes of a file, or of all files under a folder; 0 for null or a missing path.
     */
    public static long getFileOrDirSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            size += getFileOrDirSize(children[i]);
        }
        return size;
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    static void delete(File file) {
        File[] children = file == null ? null : file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        if (file != null) file.delete();
    }
}
