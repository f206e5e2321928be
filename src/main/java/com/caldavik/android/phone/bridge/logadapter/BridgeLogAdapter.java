/*
 * Restricts an Android log adapter to warnings and above: isLoggable ignores the tag and accepts
 * only priorities at or above Log.WARN.
 */
package com.caldavik.android.phone.bridge.logadapter;

import android.util.Log;

import com.caldavik.android.phone.logger.AndroidLogAdapter;
import com.caldavik.android.phone.logger.FormatStrategy;

public class BridgeLogAdapter extends AndroidLogAdapter {

    public BridgeLogAdapter(FormatStrategy strategy) {
        super(strategy);
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return priority >= Log.WARN;
    }
}
