/*
 * Schedules and cancels reminder alarms that, when they fire, broadcast an Intent whose action is
 * RemindReceiver's simple class name, carrying the reminder text and id. The id is the
 * PendingIntent request code, so addTravelRemind and deleteTravelRemind called with the same id
 * address the same pending broadcast. Both methods are static and need no instance from
 * getInstance.
 */
package com.ac.exitpass.util;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.receiver.RemindReceiver;

public class TravelTools {
    /**
     * The push type chooses the schedule: DAY and HOUR repeat from the first trigger time, POINT
     * fires once, and NONE, like any other value, schedules nothing.
     */
    public static final int PUSH_TYPE_NONE = 1;
    public static final int PUSH_TYPE_DAY = 2;
    public static final int PUSH_TYPE_HOUR = 3;
    public static final int PUSH_TYPE_POINT = 4;
    public static final String REMIND_TARGET_RECEIVER_ACTION_NAME = RemindReceiver.class.getSimpleName();

    /**
     * The holder class is loaded only on the first getInstance call, and class loading creates the
     * instance exactly once.
     */
    private static class Holder {
        private static final TravelTools TRAVEL_TOOLS = new TravelTools();
    }

    public static TravelTools getInstance() {
        return Holder.TRAVEL_TOOLS;
    }

    private TravelTools() {
    }

    private CustomApplication app = CustomApplication.getInstance();

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void addTravelRemind(Context packageContext, long triggerAtTime, int id, String content, int pushType) {
        // The receiver gets this broadcast only if it is registered for this action string.
        Intent intent = new Intent(REMIND_TARGET_RECEIVER_ACTION_NAME);
        intent.putExtra("content", content);
        intent.putExtra("id", id);
        // An existing PendingIntent for the same id gets the new content.
        PendingIntent pi = PendingIntent.getBroadcast(packageContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) packageContext.getSystemService(Context.ALARM_SERVICE);
        // triggerAtTime is wall-clock milliseconds since the epoch, since RTC_WAKEUP alarms use
        // that clock and wake the device when they fire.
        if (pushType == PUSH_TYPE_DAY) {
            am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, AlarmManager.INTERVAL_DAY, pi);
        } else if (pushType == PUSH_TYPE_HOUR) {
            am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, AlarmManager.INTERVAL_HOUR, pi);
        } else if (pushType == PUSH_TYPE_POINT) {
            // From KitKat on, set may be delayed and batched, so setExact keeps one-shot reminders
            // on time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
            }
        }
    }

    public static void deleteTravelRemind(Context packageContext, int id) {
        Intent intent = new Intent(REMIND_TARGET_RECEIVER_ACTION_NAME);
        // Extras play no part in PendingIntent matching, so a bare Intent with the same action and
        // id is enough for AlarmManager.cancel to find the reminder.
        PendingIntent pi = PendingIntent.getBroadcast(packageContext, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) packageContext.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }
}
