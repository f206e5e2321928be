package com.eldero.android.product.utils.other;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenghj.android.utilslibrary.BitmapUtils;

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
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** 微博时间（如 "Tue May 31 17:46:55 +0800 2011"）转为毫秒 */
    public static Long formatTime(String time) throws ParseException {
        return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(time).getTime();
    }

    /** 下载网络图片，保存为 dirPath + fileName（目录不存在时创建） */
    public static void savePicByBitmap(String imageUrl, String dirPath, String fileName) {
        try {
            InputStream in = new URL(imageUrl).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            BitmapUtils.save(bitmap, new File(dirPath, fileName).getPath(), Bitmap.CompressFormat.PNG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
