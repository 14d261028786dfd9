/*
 * Static helpers for contact-name lookup by number, a running-service check, number cleanup,
 * duration and date formatting, array joining, e-mail checks and blocking host resolution. Each
 * method stands alone, with no shared state.
 */
package com.ac.exitpass.util;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Patterns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具
 */
public class CustomTools {

    /**
     * 按号码查通讯录中的联系人名，没有则返回 null
     */
    public static String getPhoneName(String number, Context context) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        // Encoding keeps characters such as + and spaces from breaking the lookup path.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            // Only the first matching contact's name is returned.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (SecurityException e) {
            // 没有读通讯录权限
            DebugUtil.error("CustomTools", "getPhoneName: " + e.getMessage());
        } finally {
            // Runs on every exit, including the early return, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 服务是否在运行，className 为服务的完整类名
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares full class names exactly, so a short name never matches.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 去掉号码中的 + - 和空白
     */
    public static String filterSign(String number) {
        // For example, "+86 138-0000-0000" becomes "8613800000000".
        return number == null ? null : number.replaceAll("[+\\-\\s]", "");
    }

    /**
     * 秒数转成 "00:01:05"，非数字按 0 秒
     */
    public static String getDurationString(String totalSec) {
        long sec = 0;
        // Up to 12 digits fit in a long; signs, decimals or longer strings fall back to 0 seconds.
        if (totalSec != null && totalSec.trim().matches("\\d{1,12}")) {
            sec = Long.parseLong(totalSec.trim());
        }
        // "3725" gives 1 hour, 2 minutes and 5 seconds, so "01:02:05". Hours are not capped, so
        // 360000 gives "100:00:00".
        return String.format("%02d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60);
    }

    /**
     * 用 sign 连接数组，跳过 null 元素；数组为 null 时返回 null
     */
    public static String StringArrayToStringAppendSign(String[] strings, String sign) {
        if (strings == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // Tracks whether anything has been appended yet so no separator leads. For example, {"a",
        // null, "b"} with "," gives "a,b", and an empty or all-null array gives "".
        boolean first = true;
        for (String s : strings) {
            if (s != null) {
                if (!first) {
                    builder.append(sign);
                }
                builder.append(s);
                first = false;
            }
        }
        return builder.toString();
    }

    public static boolean isEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * 格式 "yyyy-MM-dd HH:mm"
     */
    public static String getStringTime(Date date) {
        // A new formatter per call avoids sharing one SimpleDateFormat across threads; it uses the
        // device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * 在当前线程解析域名，成功才回调；会阻塞，不要在主线程调用
     */
    public static void GetInetAddress(String host, GetInetAddressListener listener) {
        try {
            // Reports only the first address getByName returns.
            listener.getInetAddressSuccess(InetAddress.getByName(host).getHostAddress());
        } catch (UnknownHostException e) {
            // On failure the listener is never called, so callers get no signal beyond the log.
            DebugUtil.error("CustomTools", "GetInetAddress: " + e.getMessage());
        }
    }

    public interface GetInetAddressListener {
        void getInetAddressSuccess(String ip);
    }
}
