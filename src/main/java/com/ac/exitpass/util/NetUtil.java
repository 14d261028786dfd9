/*
 * Reports connectivity of the active network as -1, 0 or 1.
 */
package com.ac.exitpass.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    /**
     * @return -1 无网络，0 移动网络（其它非 Wi-Fi 连接也算），1 Wi-Fi
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline. Only TYPE_WIFI gives 1,
        // so any other connected type returns 0.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }
}
