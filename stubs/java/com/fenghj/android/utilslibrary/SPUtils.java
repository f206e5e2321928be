// Stand-in for the fenghj utils library's SPUtils: one SharedPreferences file of its own, reached through the running Application.
package com.fenghj.android.utilslibrary;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private final SharedPreferences sp = ActivityThread.currentApplication().getSharedPreferences("sp_utils", Context.MODE_PRIVATE);

    public static SPUtils init() {
        return new SPUtils();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public SPUtils putString(String key, String value) {
        sp.edit().putString(key, value).apply();
        return this;
    }

    public SPUtils put(String key, Object value) {
        SharedPreferences.Editor e = sp.edit();
        if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else {
            e.putString(key, String.valueOf(value));
        }
        e.apply();
        return this;
    }
}
