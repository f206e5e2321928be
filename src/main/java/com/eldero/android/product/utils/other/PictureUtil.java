/*
 * Offers one helper that reads an image file at reduced resolution.
 */
package com.eldero.android.product.utils.other;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** 图片工具 */
public class PictureUtil {

    /** 按 480x800 以内的尺寸缩小读取图片文件 */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        // Doubles the sample size while both halved sides stay at least 480 by 800. A 1920x3200
        // file goes to 2, then to 4 (480x800), and stops before 8. A 4000x800 file stays at 1,
        // since both sides must pass.
        while (options.outWidth / (sampleSize * 2) >= 480 && options.outHeight / (sampleSize * 2) >= 800) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
