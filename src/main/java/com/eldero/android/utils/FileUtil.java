/*
 * Turns a picked image's Uri into a File.
 */
package com.eldero.android.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtil {

    /**
     * 相册返回的Uri转为文件
     */
    public static File changeTheUri2File(Activity activity, Uri uri) {
        // A file Uri carries the path itself; any other Uri is resolved through the media store's
        // DATA column, reading only the first row and then closing the cursor.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return new File(path);
    }
}
