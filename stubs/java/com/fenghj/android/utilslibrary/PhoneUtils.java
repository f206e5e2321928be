// Stand-in for the fenghj utils library's PhoneUtils: SIM operator as 1 (China Telecom), 2 (China Mobile), 3 (China Unicom), 4 (other), null (none).
package com.fenghj.android.utilslibrary;

import android.app.ActivityThread;
import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {

    public static String getSimOperatorCode() {
        String op = ((TelephonyManager) ActivityThread.currentApplication().getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if (op == null || op.isEmpty()) {
            return null;
        }
        switch (op) {
            case "46003":
            case "46005":
            case "46011":
                return "1";
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "2";
            case "46001":
            case "46006":
            case "46009":
                return "3";
            default:
                return "4";
        }
    }
}
