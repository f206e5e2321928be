// Stand-in for the vendor's behaviour log upload: records go to logcat.
package com.alipay.zoloz.toyger.capture.service;

import android.util.Log;

import java.util.Map;

public class RecordService {

    public void record(String action) {
        Log.d("RecordService", action);
    }

    public void record(String action, Map attrs) {
        Log.d("RecordService", action + " " + attrs);
    }
}
