/*
 * Checks runtime permissions against the application context; lacksPermissions reports true as
 * soon as any given permission is denied.
 */
package com.ac.exitpass.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检测类
 */

public class PermissionChecker {
    private final Context mContext;

    public PermissionChecker(Context context) {
        // Keeps the application context rather than the context passed in.
        mContext = context.getApplicationContext();
    }

    /**
     * 判断是否缺少权限
     *
     * @param permission
     * @return
     */
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * 判断权限集合中是否存在未授权的
     *
     * @param permissions
     * @return
     */
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission; an empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }
}
