/*
 * Groups unrelated static helpers. They cover a navigation-bar probe through a framework resource,
 * a parse of a fixed English date format, an image download saved as PNG, and routing of a scanned
 * string either to the in-app web view or to the system browser.
 */
package com.eldero.android.product.utils.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fenghj.android.utilslibrary.BitmapUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** 其他工具 */
public class OtherUtils {

    /** 设备是否有虚拟导航栏 */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the framework has no such resource, which counts here as no
        // navigation bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** 微博时间（如 "Tue May 31 17:46:55 +0800 2011"）转为毫秒 */
    public static Long formatTime(String time) throws ParseException {
        // Locale.US keeps English day and month names parseable whatever the device language. The
        // Z pattern reads offsets such as +0800.
        return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(time).getTime();
    }

    /** 下载网络图片，保存为 dirPath + fileName（目录不存在时创建） */
    public static void savePicByBitmap(String imageUrl, String dirPath, String fileName) {
        try {
            // Opens a network stream on the calling thread, so this method belongs off the main
            // thread.
            InputStream in = new URL(imageUrl).openStream();
            // decodeStream returns null when the data cannot be decoded as an image.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            BitmapUtils.save(bitmap, new File(dirPath, fileName).getPath(), Bitmap.CompressFormat.PNG);
        } catch (Exception e) {
            // Any failure is only printed, and the caller gets no signal.
            e.printStackTrace();
        }
    }

    /** 扫码结果：门户自己的页面在带 JS 桥的 WebviewActivity 中打开，其他网址交给浏览器 */
    public static void openScanResult(Activity activity, String result, String isgoback) {
        // A null result becomes an empty URI whose host and scheme are null, so neither branch
        // matches.
        Uri uri = Uri.parse(result == null ? "" : result);
        // Only the host is compared. Any scanned URL with the same host as BaseConfig.HTTP_URL
        // opens in-app, whatever its scheme or path.
        if (Uri.parse(BaseConfig.HTTP_URL).getHost().equals(uri.getHost())) {
            WebviewActivity.intentActivity(activity, result, "", isgoback, "");
        } else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
