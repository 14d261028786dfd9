// Stand-in for the JPush SDK (cn.jpush.android.api); plain stand-in, no push server behind it.
package cn.jpush.android.api;

import android.content.Context;

/**
 * Nothing is pushed by itself: tests send the broadcasts below (with these actions and extras,
 * the SDK's own names) to the app's push receiver.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    public static void setDebugMode(boolean debug) {
        // 无日志可开关
    }

    public static void init(Context context) {
        // 无推送服务器可连接
    }

    /** The app never stops push (no stopPush), so it is always running. */
    public static boolean isPushStopped(Context context) {
        return false;
    }

    public static void resumePush(Context context) {
    }

    /** Always accepted: answers code 0 (set, or cleared for ""). */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            // The callback runs at once on the caller's thread, unlike the SDK, which answers
            // later after reaching its server.
            callback.gotResult(0, alias, null);
        }
    }

    public static void clearAllNotifications(Context context) {
        // 本替身不显示自己的通知，无可清除
    }
}
