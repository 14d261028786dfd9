/*
 * Passes the "updateFilePath" extra of each broadcast to the static listener if one is set;
 * otherwise the broadcast is dropped.
 */
package com.ac.exitpass.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 更新包下载完成广播，由UpdateService发出
 */
public class UpdateBroadCastReceiver extends BroadcastReceiver {

    /**
     * Static, so only the most recently assigned listener receives the path.
     */
    public static UpdateReceiverStateListener updateReceiverStateListener;

    public interface UpdateReceiverStateListener {
        void updateComplete(String updateFilePath);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (updateReceiverStateListener != null) {
            updateReceiverStateListener.updateComplete(intent.getStringExtra("updateFilePath"));
        }
    }
}
