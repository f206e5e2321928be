/*
 * Thin wrappers over the xUtils image manager that bind a URL to an ImageView using one of two
 * shared option sets. Both sets show the same 16:9 placeholder while loading and on failure, and
 * the rounded set adds an 8dp corner radius. clearCache empties both the memory cache and the disk
 * cache.
 */
package com.eldero.android.platform.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.eldero.android.R;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 网络图片加载（xUtils x.image()）。加载中和失败时显示默认图。
 */
public class XImageUtils {

    /**
     * Built once when the class loads and shared by every plain load.
     */
    private static final ImageOptions OPTIONS = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.general_default_imagebg16_9)
            .setFailureDrawableId(R.drawable.general_default_imagebg16_9)
            .build();

    /**
     * The radius is fixed when the class loads: 8dp converted by DensityUtil.dip2px, e.g. 16px at
     * density 2.0.
     */
    private static final ImageOptions ROUND_OPTIONS = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.general_default_imagebg16_9)
            .setFailureDrawableId(R.drawable.general_default_imagebg16_9)
            .setRadius(DensityUtil.dip2px(8))
            .build();

    public static void loadNetImage(String url, ImageView imageView) {
        x.image().bind(imageView, url, OPTIONS);
    }

    public static void loadNetImage(String url, ImageView imageView, Callback.CommonCallback<Drawable> callback) {
        // The callback receives xUtils success or failure events for this bind, in addition to the
        // placeholder handling.
        x.image().bind(imageView, url, OPTIONS, callback);
    }

    /** 圆角图片 */
    public static void loadRoundBitmap(String url, ImageView imageView, Callback.CommonCallback<Drawable> callback) {
        x.image().bind(imageView, url, ROUND_OPTIONS, callback);
    }

    /** 清除图片的内存和磁盘缓存 */
    public static void clearCache() {
        x.image().clearMemCache();
        x.image().clearCacheFiles();
    }
}
