// Stand-in for the vendor's string helper.
package com.alipay.mobile.security.bio.utils;

public class StringUtil {

    public static boolean isNullorEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
