/*
 * Wraps the system Vibrator in a lazily created shared instance and gates vibration on the app's
 * "isVibrate" value, which turns it off only when it is "0". The Context from the first
 * getInstance call is kept, and later ones are ignored.
 */
package com.ac.exitpass.util;

import android.content.Context;
import android.os.Vibrator;

import com.ac.exitpass.app.CustomApplication;

public class VibratorUtil {
    private static VibratorUtil instance;

    private Vibrator vibrator;

    public VibratorUtil(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static VibratorUtil getInstance(Context context) {
        if (instance == null) {
            instance = new VibratorUtil(context);
        }
        return instance;
    }

    public void startVibrator(long[] pattern, boolean isRepeat) {
        if (!CustomApplication.getInstance().getValue("isVibrate").equals("0")) {
            if (vibrator != null) {
                // Repeat index 1 loops the pattern from its second element; -1 plays it once.
                vibrator.vibrate(pattern, isRepeat ? 1 : -1);
            }
        }
    }

    public void startShortVibrator() {
        if (!CustomApplication.getInstance().getValue("isVibrate").equals("0")) {
            if (vibrator != null) {
                // Waits 1 ms, then vibrates for 50 ms, once.
                vibrator.vibrate(new long[]{1, 50}, -1);
            }
        }
    }

    /**
     * Stopping is not gated by the "isVibrate" setting.
     */
    public void cancelVibrator() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
