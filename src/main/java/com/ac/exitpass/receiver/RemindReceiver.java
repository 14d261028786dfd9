/*
 * Turns an alarm broadcast into a notification that opens MyTravelActivity, taking its text from
 * the "content" extra and its notification id from the "id" extra.
 */
package com.ac.exitpass.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ac.exitpass.ui.activity.MyTravelActivity;

/**
 * 行程提醒，由TravelTools设置的闹钟触发
 */
public class RemindReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "remind";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // On Android 8 and later a notification needs a channel; creating one that already exists
        // each time leaves it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "行程提醒", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            // Older versions have no channels, so sound, vibration and lights come from the
            // default flags instead.
            builder = new Notification.Builder(context).setDefaults(Notification.DEFAULT_ALL);
        }
        Intent travelIntent = new Intent(context, MyTravelActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle("行程提醒")
                .setContentText(intent.getStringExtra("content"))
                .setContentIntent(PendingIntent.getActivity(context, 0, travelIntent, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);
        // getNotification() 兼容 API 15（build() 从 16 起）
        manager.notify(intent.getIntExtra("id", 0), builder.getNotification());
    }
}
