/*
 * Forwards each connectivity broadcast to the static listener held by MainActivity, passing the
 * state computed by NetUtil.
 */
package com.ac.exitpass.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ac.exitpass.ui.activity.MainActivity;
import com.ac.exitpass.util.NetUtil;

/**
 * 网络状态变化广播，由MainActivity动态注册
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetChangeListener {
        void onNetChange(int netWorkState);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a registered listener the broadcast is ignored, and no state is cached for
        // later.
        if (MainActivity.netChangeListener != null) {
            MainActivity.netChangeListener.onNetChange(NetUtil.getNetWorkState(context));
        }
    }
}
