// Stand-in for the HiPermission library: reports a granted permission at once, and asks for one that is not through its own screen.
package com.hcan.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class HiPermission {

    private final Context context;

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public void checkSinglePermission(String permission, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGuarantee(permission, 0);
        } else {
            PermissionActivity.callback = callback;
            context.startActivity(new Intent(context, PermissionActivity.class).putExtra("permission", permission));
        }
    }
}
