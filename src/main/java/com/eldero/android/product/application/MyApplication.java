/*
 * Process-wide setup run once at start: stores the application context statically, initialises
 * xUtils and sets Universal Image Loader defaults. It also exposes a static storage path and the
 * xUtils database configuration.
 */
package com.eldero.android.product.application;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.eldero.android.product.config.BaseConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 应用入口：初始化 xUtils、图片加载器，提供全局 context、本地存储目录和数据库配置。
 */
public class MyApplication extends Application {

    public static Context context;
    /** 应用在存储卡上的目录，以 "/" 结尾 */
    public static String SYSTEM = Environment.getExternalStorageDirectory().getPath() + "/qczwt/";
    /**
     * Database name and version come from BaseConfig, and transactions are allowed.
     */
    public static DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName(BaseConfig.DB_NAME)
            .setDbVersion(BaseConfig.DB_VERSION)
            .setAllowTransaction(true);

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Runs in Application.onCreate, before any activity can use x.view() or x.image().
        x.Ext.init(this);
        // 图片浏览的分享从内存缓存里取图，所以默认缓存到内存
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true).build())
                .build());
    }
}
