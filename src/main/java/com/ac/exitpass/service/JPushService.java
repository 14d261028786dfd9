/*
 * Keeps the push client running and tied to this user: each start resumes push if it was stopped,
 * sets debug mode, initializes the library and sets the alias from the application's stored
 * "recommend" value, with aliasCallback logging the outcome.
 */
package com.ac.exitpass.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.util.DebugUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.Set;

public class JPushService extends Service {

    private CustomApplication app;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        DebugUtil.error("--JPushService-->","JPushService服务启动");
        app = CustomApplication.getInstance();
        JPushInterface.setDebugMode(DebugUtil.isDebug());
        JPushInterface.init(this);
        JPushInterface.setAlias(this, app.getValue("recommend"), aliasCallback);
        // START_STICKY asks the system to recreate the service after it is killed, which reruns
        // this method and sets the alias again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> set) {
            switch (code) {
                case 0:
                    // Code 0 with an empty alias is logged as the alias being cleared, otherwise
                    // as the alias being set; 6002 and every other code are only logged.
                    if(StringUtils.isEmpty(alias))
                    {
                        DebugUtil.error("--JPushService-->", "清除别名成功");
                    }
                    else
                    {
                        DebugUtil.error("--JPushService-->", "设置别名" + alias + "标签成功");
                    }
                    break;
                case 6002:
                    DebugUtil.error("--JPushService-->", "延迟！");
                    break;
                default:
                    DebugUtil.error("--JPushService-->", "设置别名标签失败!!");
                    break;
            }
        }
    };
}
