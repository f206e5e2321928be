// Stand-in for the HiPermission library's PermissionCallback: the result callback of a permission check.
package com.hcan.permission;

public interface PermissionCallback {

    void onClose();

    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
