// Stand-in for the fenghj utils library's FileUtils: file and directory helpers over java.io.
package com.fenghj.android.utilslibrary;

import java.io.File;

public class FileUtils {

    public static File getFileByPath(String path) {
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static long getDirLength(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return -1;
        }
        long len = 0;
        for (File f : dir.listFiles()) {
            len += f.isDirectory() ? getDirLength(f.getPath()) : f.length();
        }
        return len;
    }

    public static boolean deleteDir(String path) {
        return deleteDir(getFileByPath(path));
    }

    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!(f.isDirectory() ? deleteDir(f) : f.delete())) {
                    return false;
                }
            }
        }
        return !dir.exists() || dir.delete();
    }
}
