// Stand-in for the fenghj utils library's DoubleClickUtils: a second tap within 500 ms counts as a double click.
package com.fenghj.android.utilslibrary;

public class DoubleClickUtils {

    private static long last;

    public static boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        long gap = now - last;
        if (gap > 0 && gap < 500) {
            return true;
        }
        last = now;
        return false;
    }
}
