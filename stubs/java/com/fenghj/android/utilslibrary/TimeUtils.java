// Stand-in for the fenghj utils library's TimeUtils: relative and plain dates from epoch milliseconds.
package com.fenghj.android.utilslibrary;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String formatDate1(long millis) {
        long gap = System.currentTimeMillis() - millis;
        if (gap < 0 || gap >= 2 * 86400000L) {
            return formatDate2(millis);
        }
        if (gap < 3600000L) {
            return gap / 60000L + "分钟前";
        }
        if (gap < 86400000L) {
            return gap / 3600000L + "小时前";
        }
        return "昨天";
    }

    public static String formatDate2(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
