/*
 * Process-wide singleton offering three things: a SharedPreferences key-value store with optional
 * per-key expiry, a disk cache of images downloaded one at a time on a background thread under the
 * same keys, and a map from live activities to group numbers so a whole group can be finished
 * together. store and imageDir are only set in onCreate, so the value and image methods need it to
 * have run first.
 */
package com.ac.exitpass.app;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.ac.exitpass.util.DebugUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 全局 Application：键值存储(可带有效期)、头像缓存、Activity 分组管理
 */
public class CustomApplication extends Application {

    private static CustomApplication instance;

    /** 过期时刻(毫秒)存在 SAVE_TIME + key 下 */
    private static final String SAVE_TIME = "saveTime#";

    private SharedPreferences store;

    /**
     * Only a path; the directory itself is created by the first successful download, just before
     * the file is written.
     */
    private File imageDir;

    /** 头像按顺序逐个下载，同一个 key 后放的为准 */
    private final ExecutorService imageExecutor = Executors.newSingleThreadExecutor();

    private final OkHttpClient client = new OkHttpClient();

    /** Activity -> 分组 */
    private final Map<Activity, Integer> activities = new LinkedHashMap<>();

    public static CustomApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        store = getSharedPreferences("app_store", MODE_PRIVATE);
        imageDir = new File(getCacheDir(), "image_cache");
    }

    /**
     * 没有或已过期时返回 null
     */
    public synchronized String getValue(String key) {
        // Expiry is an absolute time in milliseconds, and 0 means none. Example: a value saved at
        // 1,000,000 ms for 60 s gets 1,060,000, so a read at 1,060,001 returns null while the
        // string itself stays stored.
        long saveTime = store.getLong(SAVE_TIME + key, 0);
        if (saveTime != 0 && System.currentTimeMillis() > saveTime) {
            return null;
        }
        return store.getString(key, null);
    }

    /**
     * value 为 null 等于删除
     */
    public synchronized void setValue(String key, String value) {
        // Dropping the expiry entry makes the value permanent, even if an earlier call gave it a
        // lifetime.
        store.edit().putString(key, value).remove(SAVE_TIME + key).apply();
    }

    /**
     * saveTime 秒后过期
     */
    public synchronized void setValue(String key, String value, int saveTime) {
        // Seconds are widened to long before multiplying, so large lifetimes don't overflow int. A
        // lifetime of 0 expires on the next millisecond.
        store.edit().putString(key, value)
                .putLong(SAVE_TIME + key, System.currentTimeMillis() + saveTime * 1000L).apply();
    }

    /**
     * 删除 key 的值和图片缓存
     */
    public synchronized void remove(String key) {
        store.edit().remove(key).remove(SAVE_TIME + key).apply();
        // Values and images share one key space, so this also deletes the image that putImageCache
        // stored under the key.
        imageFile(key).delete();
    }

    /**
     * 清空所有值和图片缓存
     */
    public synchronized void clearCache() {
        store.edit().clear().apply();
        // listFiles returns null when the directory doesn't exist yet, which is the case before
        // any download.
        File[] files = imageDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * 后台下载 url 的图片存到 key 下；url 为空则删掉旧图
     */
    public void putImageCache(final String key, final String url) {
        imageExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The file name comes from the key before the URL check, so an empty URL deletes
                // the same file a download would write.
                File file = imageFile(key);
                if (TextUtils.isEmpty(url)) {
                    file.delete();
                    return;
                }
                try {
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    try {
                        if (!response.isSuccessful()) {
                            DebugUtil.error("CustomApplication", "putImageCache " + url + ": " + response.code());
                            return;
                        }
                        imageDir.mkdirs();
                        // The body is written to a side file and renamed afterwards, so the target
                        // is replaced only once the whole body is on disk. A failed or non-2xx
                        // download leaves the older image in place.
                        File temp = new File(imageDir, file.getName() + ".tmp");
                        FileOutputStream out = new FileOutputStream(temp);
                        try {
                            out.write(response.body().bytes());
                        } finally {
                            out.close();
                        }
                        temp.renameTo(file);
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    DebugUtil.error("CustomApplication", "putImageCache " + url + ": " + e);
                }
            }
        });
    }

    /**
     * 每次解码出新的 Bitmap(调用方可回收)，没有时返回 null；不访问网络
     */
    public Bitmap getImageCache(String key) {
        File file = imageFile(key);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    private File imageFile(String key) {
        // URL-safe Base64 without padding or line breaks turns any key into one file name with no
        // '/'. For example, key "ab" becomes "YWI".
        return new File(imageDir, Base64.encodeToString(key.getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
    }

    /**
     * 会员账号对应的号码(ContactsFragment 存的)；找不到时 fallback 为 true 返回原值，否则返回 ""
     */
    public String findNumberThroughAccount(String numberOrAccount, boolean fallback) {
        // Looks up a key built by appending a fixed suffix to the argument. The lookup goes
        // through getValue, so an expired entry counts as missing.
        String number = getValue(numberOrAccount + "user_account_relatively_number");
        if (!TextUtils.isEmpty(number)) {
            return number;
        }
        return fallback ? numberOrAccount : "";
    }

    /**
     * 记录 Activity，再次加入时改为新的分组
     */
    public void addActivity(Activity activity, int group) {
        activities.put(activity, group);
    }

    /**
     * Activity 销毁时调用
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 0 关闭所有记录的 Activity，其他值只关闭该分组
     */
    public void clearActivity(int group) {
        // Iterates over a copy of the keys because the loop removes entries from the map. Example:
        // with A(1), B(2), C(1), group 1 finishes A and C and keeps B.
        for (Activity activity : new ArrayList<>(activities.keySet())) {
            if (group == 0 || activities.get(activity) == group) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}
