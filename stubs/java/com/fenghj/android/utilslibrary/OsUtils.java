// Stand-in for the fenghj utils library's OsUtils: vendor ROM checks, plain stand-in (neither MIUI nor Flyme).
package com.fenghj.android.utilslibrary;

public class OsUtils {

    public static boolean isMIUI() {
        return false;
    }

    public static boolean isFlyme() {
        return false;
    }
}
