/*
 * Dispatches push broadcasts. A registration broadcast saves the id and posts an EventBus event,
 * while every other broadcast needs a typed JSON extra. A tapped notification forwards its type to
 * MainActivity. A received one either opens DialogActivity for type 6 or updates unread counters
 * and calls the matching static listener, then plays a sound and vibrates when those settings are
 * stored.
 */
package com.ac.exitpass.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.JPushEventbusMessageEntity;
import com.ac.exitpass.model.entity.JPushExtraEntity;
import com.ac.exitpass.ui.activity.DialogActivity;
import com.ac.exitpass.ui.activity.MainActivity;
import com.ac.exitpass.util.AudioPlayUtil;
import com.ac.exitpass.util.VibratorUtil;
import com.google.gson.Gson;
import com.ta.utdid2.android.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 极光推送接收器
 * 附加字段 type：1留言 2漏话 3佣金 4行程 5充值(result为新余额) 6账号在别处登录
 */
public class JPushReceiver extends BroadcastReceiver {

    /**
     * Static hooks assigned by screens; each stays null until it is set, and a null one is skipped
     * when a matching push arrives.
     */
    public static JPushListener jPushRechargeListener;
    public static JPushListener jPushMissCallListener;
    public static JPushListener jPushCallMsgListener;
    public static JPushListener jPushCommissionListener;

    private static final String TYPE_LOGIN_ELSEWHERE = "6";

    /**
     * Created once and reused across broadcasts, since a receiver instance does not outlive its
     * onReceive call.
     */
    private static AudioPlayUtil audioPlayUtil;

    public interface JPushListener {
        void receiverNotification(JPushExtraEntity jPushExtra);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CustomApplication app = CustomApplication.getInstance();
        String action = intent.getAction();
        // Registration is handled first and returns, so it never reaches the extras parsing below.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            app.setValue("jpregistrationId", intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
            EventBus.getDefault().post(new JPushEventbusMessageEntity("uploadingRegistrationId"));
            return;
        }
        // Gson returns null for a null extra string, and the next check turns that into an early
        // return.
        JPushExtraEntity jPushExtra = new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), JPushExtraEntity.class);
        if (jPushExtra == null || jPushExtra.getType() == null) {
            return;
        }
        String type = jPushExtra.getType();
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            // 主界面已打开时不新建，由它的 onNewIntent 处理
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Passes the push type so the main screen can act on which notification was tapped.
            mainIntent.putExtra("jpushrecerver_notification_type_extra_key", type);
            context.startActivity(mainIntent);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action) || JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            // Type 6 shows the dialog and returns before the counters, listeners, sound and
            // vibration.
            if (TYPE_LOGIN_ELSEWHERE.equals(type)) {
                context.startActivity(new Intent(context, DialogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
            // An unrecognised type keeps this null but still falls through to the sound and
            // vibration below.
            JPushListener listener = null;
            if (type.equals("1")) {
                addUnread(app, "unreadCallMsg");
                listener = jPushCallMsgListener;
            } else if (type.equals("2")) {
                addUnread(app, "unreadMissedCall");
                listener = jPushMissCallListener;
            } else if (type.equals("3")) {
                addUnread(app, "unreadCommission");
                listener = jPushCommissionListener;
            } else if (type.equals("4")) {
                // 行程与佣金共用一个角标，由佣金监听刷新
                addUnread(app, "unreadMyTravel");
                listener = jPushCommissionListener;
            } else if (type.equals("5")) {
                listener = jPushRechargeListener;
            }
            if (listener != null) {
                listener.receiverNotification(jPushExtra);
            }
            // 未登录过时开关值为空，工具类会抛异常
            if (app.getValue("isVoice") != null) {
                if (audioPlayUtil == null) {
                    audioPlayUtil = new AudioPlayUtil(context.getApplicationContext());
                }
                audioPlayUtil.startEffectPlay(R.raw.toy_mono);
            }
            // Like the sound check, this tests only that a value is stored, not what the value is.
            if (app.getValue("isVibrate") != null) {
                VibratorUtil.getInstance(context.getApplicationContext()).startVibrator(new long[]{0, 300, 200, 300}, false);
            }
        }
    }

    private void addUnread(CustomApplication app, String key) {
        String unread = app.getValue(key);
        // Stores the count plus one as a string. With nothing stored it writes "1", and a stored
        // "3" becomes "4".
        app.setValue(key, (StringUtils.isEmpty(unread) ? 1 : Integer.parseInt(unread) + 1) + "");
    }
}
