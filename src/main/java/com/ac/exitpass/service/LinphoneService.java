/*
 * Hosts the SIP client manager in a bound service and relays its registration events to one
 * listener on the main thread. A client binds, takes the service from LinphoneServiceBinder, sets
 * a LinphoneRegisterStatusListener and then calls registerLinphone or setLinphoneNetworkReachable.
 * The manager's callbacks become handler messages whose what codes pick the listener method.
 * Destroying the service unregisters the manager.
 */
package com.ac.exitpass.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.ac.exitpass.linphone.LinphoneManager;
import com.ac.exitpass.util.DebugUtil;

public class LinphoneService extends Service {

    private LinphoneRegisterStatusListener linphoneRegisterStatusListener;
    /**
     * Message codes shared by the forwarding listener and the handler; the handler's switch relies
     * on them being distinct.
     */
    private final int REGISTER_OK = 1, REGISTER_PROGRESS = 2, REGISTER_ERROR = 3;
    private LinphoneManager linphoneManager = LinphoneManager.getInstance();
    private IBinder iBinder = new LinphoneServiceBinder();
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        DebugUtil.error("LinphoneService", "onCreate");
        // The handler runs on the main looper, so the client listener is called on the UI thread
        // whatever thread the manager reports from; REGISTER_OK carries the username in msg.obj.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case REGISTER_OK:
                        linphoneRegisterStatusListener.registerOk((String) msg.obj);
                        break;
                    case REGISTER_ERROR:
                        linphoneRegisterStatusListener.registerError();
                        break;
                    case REGISTER_PROGRESS:
                        linphoneRegisterStatusListener.registerProgress();
                        break;
                    default:
                        break;
                }
            }
        };
        // Creates a manager here only if LinphoneManager.getInstance() gave null when the field
        // was initialized.
        initLinphoneManager();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugUtil.error("LinphoneService", "onStartCommand");
        DebugUtil.error("启动LinphoneService服务");
        initLinphoneManager();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        DebugUtil.error("LinphoneService", "onDestroy");
        if (LinphoneManager.getInstance() != null)
            LinphoneManager.getInstance().unregister();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        DebugUtil.error("LinphoneService", "onBind");
        return iBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DebugUtil.error("LinphoneService", "onUnbind");
        // Returning true asks the system to call onRebind, instead of onBind, when clients bind
        // again after all have unbound.
        return true;
    }

    public class LinphoneServiceBinder extends Binder {
        /**
         * Hands bound clients the running service object so they can call its public methods
         * directly, which works only within the same process.
         */
        public LinphoneService getService() {
            return LinphoneService.this;
        }
    }

    public void initLinphoneManager() {
        if (linphoneManager == null) linphoneManager = new LinphoneManager(this);
    }


    /**
     * Linphone注册状态监听
     */
    public interface LinphoneRegisterStatusListener {
        void registerOk(String username);

        void registerError();

        void registerProgress();
    }

    /**
     * 设置Linphone注册状态监听
     */
    public void setLinphoneRegisterStatusListener(final LinphoneRegisterStatusListener linphoneRegisterStatusListener) {
        this.linphoneRegisterStatusListener = linphoneRegisterStatusListener;
        // Each call replaces the manager's listener; without a manager the client listener is
        // stored but never called.
        if (linphoneManager != null)
            linphoneManager.setRegisterListener(new LinphoneManager.RegisterListener() {
                @Override
                public void registerOk(String username) {
                    // The check uses the captured parameter, so a null listener passed in makes
                    // every event only logged and dropped.
                    if (linphoneRegisterStatusListener != null) {
                        Message msg = new Message();
                        msg.what = REGISTER_OK;
                        msg.obj = username;
                        handler.sendMessage(msg);
                    } else
                        DebugUtil.error("LinphoneService", "linphoneRegisterStatusListener监听还未初始化");
                }

                @Override
                public void registerError() {
                    if (linphoneRegisterStatusListener != null)
                        handler.obtainMessage(REGISTER_ERROR).sendToTarget();
                    else
                        DebugUtil.error("LinphoneService", "linphoneRegisterStatusListener监听还未初始化");
                }

                @Override
                public void registerProgress() {
                    if (linphoneRegisterStatusListener != null)
                        handler.obtainMessage(REGISTER_PROGRESS).sendToTarget();
                    else
                        DebugUtil.error("LinphoneService", "linphoneRegisterStatusListener监听还未初始化");
                }
            });
    }

    /**
     * 注册SIP
     */
    public void registerLinphone() {
        if (linphoneManager != null)
            linphoneManager.register();
    }

    /**
     * 设置网络状态
     */
    public void setLinphoneNetworkReachable(boolean isReachable) {
        if (linphoneManager != null) {
            linphoneManager.setNetworkReachable(isReachable);
            // Every call, with true or false, is followed by a register call on the manager.
            registerLinphone();
        }
    }
}
