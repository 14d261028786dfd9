/*
 * Wraps one Linphone SIP core for voice calls. The constructor copies config and sound files into
 * the app's files directory, creates the core with this object as its listener, narrows the audio
 * codecs and starts a 20 ms timer that calls iterate(), which is what delivers the core's
 * callbacks. register(), invate() and record() all use a domain that a background thread resolves
 * from a host name, and register() runs again when that lookup succeeds if it ran too early.
 * callState() keeps the latest call and posts its state changes to the main thread, where the
 * isRecord flag picks the recording UI or the call UI, while registrationState() calls the
 * RegisterListener directly. unregister() stops the timer and, 100 ms later, drops the core and
 * the static instance.
 */
package com.ac.exitpass.linphone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.RateEntity;
import com.ac.exitpass.ui.activity.LinphoneCallActivity;
import com.ac.exitpass.ui.activity.RechargeActivity;
import com.ac.exitpass.ui.view.AppDialog;
import com.ac.exitpass.util.CustomTools;
import com.ac.exitpass.util.DebugUtil;
import com.ac.exitpass.util.LinphoneUtil;
import com.ac.exitpass.util.MatchUtil;
import com.ac.exitpass.util.NetUtil;
import com.ac.exitpass.util.SearchUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallStats;
import org.linphone.core.LinphoneChatMessage;
import org.linphone.core.LinphoneChatRoom;
import org.linphone.core.LinphoneContent;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.core.LinphoneEvent;
import org.linphone.core.LinphoneFriend;
import org.linphone.core.LinphoneFriendList;
import org.linphone.core.LinphoneInfoMessage;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.PayloadType;
import org.linphone.core.PublishState;
import org.linphone.core.Reason;
import org.linphone.core.SubscriptionState;

/**
 * Implements every LinphoneCoreListener callback, but only callState and registrationState drive
 * behaviour; the others only log, and fileTransferSend also returns 0.
 */
public class LinphoneManager
        implements LinphoneCoreListener {

    /**
     * Set at the end of a constructor that got through core setup, and cleared by the delayed task
     * in unregister; a constructor that throws earlier leaves it unchanged.
     */
    private static LinphoneManager instance;
    private LinphoneCore linphoneCore;
    /**
     * Overwritten by every callState callback, CallReleased included, so it holds the call of the
     * latest state change, not necessarily a live call; accept, decline, terminate and the
     * duration and quality getters all act on it.
     */
    private LinphoneCall linphoneCall;
    /**
     * Replaced on each register(); register() clears the core's proxy and auth lists first, so
     * these match the only ones the core holds.
     */
    private LinphoneProxyConfig linphoneProxyConfig;
    private LinphoneAddress linphoneAddress;
    private LinphoneAuthInfo linphoneAuthInfo;
    private Context context;
    /**
     * The timer thread runs iterate(), so the core's listener callbacks run on that thread rather
     * than the main thread.
     */
    private Timer timer;
    private TimerTask timerTask;
    private RegisterListener registerListener;  //注册监听
    private UiCallControl uiCallControl;  //界面响应控制（接听，挂断，拒听，等待）
    private UiRecordControl uiRecordControl;  //录音界面响应控制
    private CustomApplication app;
    private Handler handler;

    /**
     * Message codes handled by the main-thread handler; the call codes use 0 to 4 and the record
     * codes 10 to 12, so one switch serves both interfaces.
     */
    private final int UI_CALL_UI_RINING = 0;  //等待
    private final int UI_CALL_UI_ANSWER = 1;  //接听
    private final int UI_CALL_UI_DECLINE = 2;
    private final int UI_CALL_OUTGOING_EARLY_MEDIA = 3;
    private final int UI_CALL_ERROR = 4;

    private final int UI_RECORD_UI_STARTRECORD = 10;
    private final int UI_RECORD_UI_ENDRECORD = 11;
    private final int UI_RECORD_UI_ERRORRECORD = 12;

    /**
     * Set by record() only after invite succeeds; while true, callState sends end and start events
     * to UiRecordControl instead of UiCallControl, and CallEnd or CallReleased clears it.
     */
    private boolean isRecord = false;
    /**
     * Set by unregister; on its next tick the timer task then cancels the timer instead of
     * iterating.
     */
    private boolean lcIsDestroy = false;
    /**
     * Starts as "" and gets the resolved address only when a lookup succeeds; it is written on the
     * lookup thread and read by register, invate and record on others, hence volatile.
     */
    private volatile String domain = "";
    /**
     * Set by register() when domain is empty and checked by the lookup callback under the same
     * monitor; unregister clears it so that a lookup finishing after logout does not register
     * again.
     */
    private volatile boolean registerPending = false;  //register() 时地址还没解析出来，解析后重新注册


    /**
     * Its methods run on the main thread through the handler, and a message is only posted when a
     * control was set at the time callState ran.
     */
    public interface UiCallControl {
        void uiRining();

        void uiOutGoingEarlyMedia();

        void uiAnswer();

        void uiDecline();

        void uiReject();

        void uiError();
    }

    /**
     * Also reached only through the handler on the main thread; callState chooses it over
     * UiCallControl while isRecord is true, and on Error it gets a message as well.
     */
    public interface UiRecordControl {
        void startRecord();

        void endRecord();

        void errorRecord();
    }

    /**
     * Called straight from registrationState on the iterate timer thread, not through the handler;
     * registerError is also called from unregister's delayed task.
     */
    public interface RegisterListener {
        void registerOk(String username);

        void registerProgress();

        void registerError();
    }

    /**
     * Setup order matters: resources are copied before the core is created because the core reads
     * its config files from the files directory, and the timer starts before the instance is
     * published.
     */
    public LinphoneManager(Context context) {
        this.context = context;
        app = CustomApplication.getInstance();
        // Starts the asynchronous lookup before the core exists, so domain can still be "" when
        // register() first runs; register() then marks itself pending.
        getDomainFromAddress("sip.voip-service.example");
        // Bound to the main looper because callState runs on the timer thread; UI interface
        // methods thus always run on the main thread.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.what is one of the code constants above; any other value is ignored by the
                // default branch.
                switch (msg.what) {
                    case UI_CALL_UI_RINING:
                        uiCallControl.uiRining();
                        break;
                    case UI_CALL_UI_ANSWER:
                        uiCallControl.uiAnswer();
                        break;
                    case UI_CALL_UI_DECLINE:
                        uiCallControl.uiDecline();
                        break;
                    case UI_CALL_OUTGOING_EARLY_MEDIA:
                        uiCallControl.uiOutGoingEarlyMedia();
                        break;
                    case UI_CALL_ERROR:
                        uiCallControl.uiError();
                        break;
                    case UI_RECORD_UI_STARTRECORD:
                        uiRecordControl.startRecord();
                        break;
                    case UI_RECORD_UI_ENDRECORD:
                        uiRecordControl.endRecord();
                        break;
                    case UI_RECORD_UI_ERRORRECORD:
                        uiRecordControl.errorRecord();
                        break;
                    default:
                        break;
                }
            }
        };
        try {
            String basePath = context.getFilesDir().getAbsolutePath();
            // Must run before createLinphoneCore, which is handed the .linphonerc and linphonerc
            // paths under basePath; rootca.pem and toy_mono.wav are used by
            // initLinphoneCoreValues.
            copyAssetsFromPackage(basePath);
            linphoneCore = LinphoneCoreFactory.instance().createLinphoneCore(this, basePath + "/.linphonerc", basePath + "/linphonerc", null, context);
            initLinphoneCoreValues(basePath);
            setUserAgent();
            startIterate();
            // Reached only if core creation succeeded; an exception above skips this, leaving
            // getInstance with whatever instance held before.
            instance = this;
            // Incoming calls left unanswered for 60 seconds time out, as the comment above says;
            // reachability is forced on here, and setNetworkReachable can change it later.
            linphoneCore.setNetworkReachable(true);
            //来电60秒内未接听则超时
            linphoneCore.setIncomingTimeout(60);
            // Runs after the core exists, since it reads the core's codec list and writes the
            // filtered list back.
            initAudioCodecs();
            // Turns off both video capture and video display for every call.
            linphoneCore.enableVideo(false, false);
        } catch (LinphoneCoreException e) {
        } catch (IOException e) {
        }
    }

    /**
     * Never creates a manager: it only logs and returns null when no constructor has completed or
     * unregister's delayed task has cleared the field.
     */
    public static LinphoneManager getInstance() {
        if (instance == null) {
            synchronized (LinphoneManager.class) {
                DebugUtil.error("linphoneManager", "linphoneManager \u62a5\u7a7a");
            }
        }
        return instance;
    }

    /**
     * Get the linphone core object.
     *
     * @return The core as a Java object.
     */
    public LinphoneCore getLinphoneCore() {
        if (linphoneCore != null) {
            return linphoneCore;
        } else {
            DebugUtil.error("linphoneCore is null");
        }
        return null;
    }

    /**
     * 得到当前Call
     */
    public LinphoneCall getCurrentCall() {
        // Asks the core for its current call, unlike the linphoneCall field, which holds whatever
        // callState last reported.
        if (linphoneCore != null) {
            return linphoneCore.getCurrentCall();
        } else {
            DebugUtil.error("linphoneCore is null");
        }
        return null;
    }

    /**
     * 发送DTMF（Dual-tone multi-frequency signaling 的缩写）双音多频信号
     */
    public void sendDtmf(char number) {
        if (linphoneCore != null) {
            linphoneCore.sendDtmf(number);
        }
    }

    /**
     * 获取通话时长
     */
    public int getCallDuration() {
        // Gives 0 when no call has been reported yet; otherwise the duration of the last reported
        // call, even if that call has ended.
        return linphoneCall != null ? linphoneCall.getDuration() : 0;
    }

    /**
     * 获取当前信号估计质量
     */
    public float getCallSignal() {
        // Gives 0 when no call has been reported, otherwise the quality estimate of the last
        // reported call.
        return linphoneCall != null ? linphoneCall.getCurrentQuality() : 0;
    }


    /**
     * 获取网络状态
     */
    public boolean isNetworkReachable() {
        // Has no null check, unlike its neighbours, so it must only be called while the core
        // exists.
        return linphoneCore.isNetworkReachable();
    }

    /**
     * 设置网络状态
     */
    public void setNetworkReachable(boolean network) {
        if (linphoneCore != null) {
            linphoneCore.setNetworkReachable(network);
        }
    }


    /**
     * Rebuilds the core's audio codec list from the four slots in order, dropping empty slots,
     * then enables G729 when it was offered.
     */
    private void initAudioCodecs() {
        PayloadType[] audioCodecs = linphoneCore.getAudioCodecs();
        // Slot order sets codec preference: G729, then SILK at 8000, 16000 and 24000 Hz. Every
        // other codec the core offers is left out of the list, and so is a codec that is not found.
        PayloadType[] pt = new PayloadType[4];
        // If the core lists the same mime and rate twice, the later entry overwrites the slot.
        for (PayloadType payloadType : audioCodecs) {
            DebugUtil.error("\u8bed\u97f3\u7f16\u7801\uff1a" + payloadType.getMime() + payloadType.getRate());
            if (payloadType.getMime().equals("G729")) {
                pt[0] = payloadType;
            } else if (payloadType.getMime().equals("SILK") && payloadType.getRate() == 8000) {
                pt[1] = payloadType;
            } else if (payloadType.getMime().equals("SILK") && payloadType.getRate() == 16000) {
                pt[2] = payloadType;
            } else if (payloadType.getMime().equals("SILK") && payloadType.getRate() == 24000) {
                pt[3] = payloadType;
            }
        }
        // Compacts the slots: for example, a core offering PCMU, SILK 16000 and G729 ends up with
        // exactly [G729, SILK 16000].
        List<PayloadType> found = new ArrayList<>();
        for (PayloadType payloadType : pt) {
            if (payloadType != null) found.add(payloadType);
        }
        // When none of the four codecs is offered, the core is given an empty list.
        linphoneCore.setAudioCodecs(found.toArray(new PayloadType[found.size()]));
        PayloadType g729 = pt[0];
        try {
            // Only G729 is enabled explicitly here; the SILK entries keep whatever enabled state
            // the core gave them.
            if (g729 != null) linphoneCore.enablePayloadType(g729, true);
        } catch (LinphoneCoreException e) {
        }
    }

    /**
     * The name is resolved on a background thread, and domain changes only when the lookup
     * succeeds. Until then it keeps its previous value, which is "" at startup. A failed lookup
     * leaves it unchanged. A register() made before the lookup succeeded is made again then.
     */
    public void getDomainFromAddress(final String address) {
        // A plain thread runs the lookup so the caller is not blocked; each call starts a new
        // thread, so invate can start several lookups before one succeeds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CustomTools.GetInetAddress(address, new CustomTools.GetInetAddressListener() {
                    @Override
                    public void getInetAddressSuccess(String ip) {
                        // Locks the same monitor as the synchronized register(), so updating
                        // domain and re-registering cannot interleave with a concurrent
                        // register(); register() can be called here because Java monitors are
                        // reentrant.
                        synchronized (LinphoneManager.this) {
                            domain = ip;
                            if (registerPending) register();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 复制raw资源到files目录
     *
     * @param basePath
     * @throws IOException
     */
    private void copyAssetsFromPackage(String basePath) throws IOException {
        // Each target path here must match what the constructor and initLinphoneCoreValues pass to
        // the core, and the sound files are written straight under basePath.
        LinphoneUtil.copyIfNotExist(context, R.raw.oldphone_mono, basePath + "/oldphone_mono.wav");
        LinphoneUtil.copyIfNotExist(context, R.raw.ringback, basePath + "/ringback.wav");
        LinphoneUtil.copyIfNotExist(context, R.raw.toy_mono, basePath + "/toy_mono.wav");
        LinphoneUtil.copyIfNotExist(context, R.raw.linphonerc_default, basePath + "/.linphonerc");
        LinphoneUtil.copyFromPackage(context, R.raw.linphonerc_factory, new File(basePath + "/linphonerc").getName());
        LinphoneUtil.copyIfNotExist(context, R.raw.lpconfig, basePath + "/lpconfig.xsd");
        LinphoneUtil.copyIfNotExist(context, R.raw.rootca, basePath + "/rootca.pem");
    }

    private void initLinphoneCoreValues(String basePath) {
        // Setting the ring to null means no ring file is given to the core for incoming calls;
        // toy_mono.wav is set as the core's play file.
        linphoneCore.setContext(context);
        linphoneCore.setRing(null);
        linphoneCore.setRootCA(basePath + "/rootca.pem");
        linphoneCore.setPlayFile(basePath + "/toy_mono.wav");
        linphoneCore.setChatDatabasePath(basePath + "/linphone-history.db");
        int availableCores = Runtime.getRuntime().availableProcessors();
        // Caps the core at one call at a time, which is why a single linphoneCall field is enough
        // to track the call.
        linphoneCore.setMaxCalls(1);
        linphoneCore.setCpuCount(availableCores);
    }

    public void setUiCallControl(UiCallControl uiControl) {
        this.uiCallControl = uiControl;
    }

    public void setUiRecordControl(UiRecordControl uiControl) {
        this.uiRecordControl = uiControl;
    }

    public void setRegisterListener(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    /**
     * 设置用户代理。
     */
    private void setUserAgent() {
        try {
            // Reads the installed package's version; when versionName is null the numeric
            // versionCode is used as text instead.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName == null) {
                versionName = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            }
            // The version string passed here appears with the fixed product name in the SIP
            // User-Agent header; a missing package is swallowed and leaves the default agent.
            linphoneCore.setUserAgent("CJT-for-Android", versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /* 每隔20ms执行一次 */
    private void startIterate() {
        //TimerTask类是一个抽象类，它的子类代表一个可以被Timer安排为一次执行或重复执行的任务。
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The null check covers the moment after unregister's delayed task clears the core
                // but before the timer stops.
                if (linphoneCore != null) {
                    if (!lcIsDestroy) {
                        //循环调用iterate会重复接收数据已经重新发送注册信息
                        linphoneCore.iterate();
                    } else {
                        // Cancelling the Timer ends its thread; unregister cancels only the task,
                        // so without this branch the thread would stay alive.
                        timer.cancel();
                        timerTask.cancel();
                    }
                }
            }
        };
        timer = new Timer("linphone_scheduler");
        // Starts at once and repeats every 20 ms with fixed-delay scheduling, so a slow iterate()
        // pushes later ticks back instead of queuing them.
        timer.schedule(timerTask, 0, 20);
    }

    /**
     * Returns true only when the invite was sent and the call screen started; each dialog path and
     * an invite exception return false, and the checks run in the order empty, own number,
     * network, balance.
     */
    public boolean invate(final Context context, String number) {
        final AppDialog.Builder builder = new AppDialog.Builder(context);
        // Rejecting an empty number first also guarantees that the substring(0, 1) calls below
        // never see an empty string.
        if (StringUtils.isEmpty(number)) {
            builder.setTitle("\u63d0\u793a").setMessage("\u8bf7\u8f93\u5165\u53f7\u7801\u3002").setPositiveButton("\u597d\u7684", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create(1).show();
            return false;
        } else if (number.equals(app.getValue("phone")) || number.equals(app.getValue("account"))) {
            builder.setTitle("\u63d0\u793a").setMessage("\u60a8\u4e0d\u53ef\u4ee5\u62e8\u6253\u81ea\u5df1\u7684\u7535\u8bdd\u3002").setPositiveButton("\u597d\u7684", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create(1).show();
            return false;
        } else {
            //判断网络
            if (NetUtil.getNetWorkState(context) == -1) {
                new AppDialog.Builder(context).setTitle("\u7f51\u7edc\u51fa\u9519").setMessage("\u7535\u8bdd\u521d\u59cb\u5316\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5.")
                        .setPositiveButton("\u597d\u7684", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create(1).show();
                return false;
            }
            //判断余额
            DebugUtil.error(app.getValue("balance") + ":" + app.getValue("gift"));
            // Blocks the call only when both stored values equal the exact string "0.00"; for
            // example, with a zero balance "12345678" is refused while the 8-digit "91234567" goes
            // through, and "0" or "0.0" would not count as empty.
            if (app.getValue("balance").equals("0.00") && app.getValue("gift").equals("0.00")//余额不足
                    && !(number.substring(0, 1).equals("9") && number.length() == 8))//号码不是内部分机号
            {
                builder.setTitle("\u63d0\u793a").setMessage("\u60a8\u7684\u4f59\u989d\u4e0d\u8db3\uff0c\u662f\u5426\u524d\u5f80\u5145\u503c\uff1f").setPositiveButton("\u524d\u5f80\u5145\u503c", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(context, RechargeActivity.class));
                    }
                }).setNegativeButton("\u7a0d\u540e\u518d\u5145", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create(1).show();
                return false;
            }
            // The lookup is asynchronous, so this call still builds its address with the current
            // domain, which may be "".
            if (StringUtils.isEmpty(domain)) {
                getDomainFromAddress("sip.voip-service.example");
            }
            // The number is both the user part and the display name; transport is forced to UDP
            // and the port to 8881, matching record() and register().
            LinphoneAddress la = LinphoneCoreFactory.instance().createLinphoneAddress(number, domain, number);
            la.setTransport(LinphoneAddress.TransportType.LinphoneTransportUdp);
            la.setPort(8881);
            // The rate is chosen by the first match: a valid phone number stores "0.08", an
            // 8-digit number starting with 9 stores "0", and anything else waits on a rate-table
            // search.
            if (MatchUtil.isValidPhoneNumber(number))
                app.setValue("current_rate", "0.08");
            else if (number.substring(0, 1).equals("9") && number.length() == 8)//内部分机号 免费
                app.setValue("current_rate", "0");
            else { //其余的查询费率表
                SearchUtil appSearchForRate = new SearchUtil();
                appSearchForRate.setSearchListener(new SearchUtil.SearchListener<RateEntity.DataEntity>() {
                    @Override
                    public void searchComplete(List<RateEntity.DataEntity> resultList) {
                        // Runs when the search completes, possibly after the invite below; with no
                        // match, current_rate keeps its previous value, and a null first entry
                        // stores null.
                        if (null != resultList && resultList.size() > 0) //有费率匹配
                            app.setValue("current_rate", null != resultList.get(0) ? resultList.get(0).getNextMoney() : null);
                    }
                });
                // Numbers longer than 10 digits are searched by their first 9; for example
                // "00441234567890" is looked up as "004412345".
                appSearchForRate.searchRatesOfCode(number.length() > 10 ? number.substring(0, 9) : number);
            }

            try {
                // The invite goes out without waiting for the rate search.
                linphoneCore.invite(la);
                Intent intent = new Intent(context, LinphoneCallActivity.class);
                // Type 2 marks an outgoing call for LinphoneCallActivity; callState uses type 1
                // for incoming ones.
                intent.putExtra("type", 2);
                intent.putExtra("name", CustomTools.getPhoneName(app.findNumberThroughAccount(number,
                        true), context));
                intent.putExtra("number", number);
                // Needed because the given context may not be an Activity, and starting an
                // activity from a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (LinphoneCoreException e) {
                e.printStackTrace();
                return false;
            }
        }

    }


    /**
     * Places a call like invate but with no number, network or balance checks and no call screen;
     * the resulting states go to UiRecordControl because isRecord is set.
     */
    public void record(String number) {
        LinphoneAddress la = LinphoneCoreFactory.instance().createLinphoneAddress(number, domain, number);
        la.setTransport(LinphoneAddress.TransportType.LinphoneTransportUdp);
        la.setPort(8881);
        try {
            linphoneCore.invite(la);
            // Set only when invite did not throw, so a failed invite leaves later calls routed to
            // UiCallControl.
            isRecord = true;
        } catch (LinphoneCoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * 静音
     *
     * @param quiet
     */
    public void toQuiet(boolean quiet) {
        // Mutes or unmutes the core's microphone; like the speaker methods below, it assumes the
        // core still exists.
        linphoneCore.muteMic(quiet);
    }

    /**
     * 扬声器
     *
     * @param toSpeaker
     */
    public void toSpeaker(boolean toSpeaker) {
        linphoneCore.enableSpeaker(toSpeaker);
    }

    /**
     * 是否在静音状态
     */
    public boolean isQuiet() {
        return linphoneCore.isMicMuted();
    }

    /**
     * 是否为扬声器模式
     */
    public boolean isToSpeaker() {
        return linphoneCore.isSpeakerEnabled();
    }

    /**
     * 结束录音通话
     */
    public void endRecord() {
        // Terminates the last reported call; the CallEnd state that follows is sent to
        // UiRecordControl while isRecord is true.
        if (null != linphoneCall) {
            linphoneCore.terminateCall(linphoneCall);
        } else {
            DebugUtil.error("\u6302\u65ad\u65f6\u51fa\u73b0\u9519\u8bef - 2");
        }
    }

    /**
     * 注册使用帐号和密码
     */
    public synchronized void register() {
        //设置服务器以及登陆的帐号密码，填写好之后添加到LinphoneCore中。

        try {
            String account = app.getValue("account");
            String password = app.getValue("password");
            // The identity uses the current domain. If DNS has not resolved yet, registration is
            // built against an empty host, and made again once the lookup succeeds.
            registerPending = StringUtils.isEmpty(domain);
            String identity = "sip:" + account + "@" + domain;
            // Clearing both lists first keeps exactly one proxy config and one auth entry in the
            // core, however many times this runs.
            linphoneCore.clearProxyConfigs();
            linphoneCore.clearAuthInfos();

            // Uses the domain as both identity host and proxy address, with no route and
            // registration enabled; the address port is then forced to 8881.
            linphoneProxyConfig = linphoneCore.createProxyConfig(identity, domain, null, true);
            linphoneAddress = linphoneProxyConfig.getAddress();
            linphoneAddress.setPort(8881);
            linphoneProxyConfig.setAddress(linphoneAddress);
            // Registration and publish both expire after 150, so the core renews them periodically
            // while iterate runs.
            linphoneProxyConfig.setExpires(150);
            linphoneProxyConfig.setPublishExpires(150);

            // The realm is left null and the credentials are tied to the domain; they come from
            // the app's stored account and password.
            linphoneAuthInfo = LinphoneCoreFactory.instance().createAuthInfo(account, password, null, domain);

            linphoneCore.addAuthInfo(linphoneAuthInfo);
            linphoneCore.addProxyConfig(linphoneProxyConfig);
            linphoneCore.setDefaultProxyConfig(linphoneProxyConfig);
            // Keep-alive packets are disabled; registration renewal is left to the expiry set
            // above.
            linphoneCore.enableKeepAlive(false);
        } catch (Exception e) {
            e.printStackTrace();
            DebugUtil.error("\u6ce8\u518c\u7535\u8bdd\u65f6\u51fa\u9519");
        }
    }

    /**
     * 注销帐号
     */
    public void unregister() {
        try {
            // Cleared first so that a lookup finishing later does not call register() again after
            // logout.
            registerPending = false;
            linphoneCore.clearProxyConfigs();
            linphoneCore.clearAuthInfos();
            // Stops iterating at once; lcIsDestroy also makes a timer task that is still running
            // cancel the timer.
            timerTask.cancel();
            lcIsDestroy = true;
            // A Handler made this way uses the calling thread's Looper, so unregister must be
            // called from a thread that has one; otherwise the constructor throws and the catch
            // below runs after the steps above are done.
            Handler isUnregisterHandle = new Handler();
            // After 100 ms the listener gets registerError, the service is stopped and both the
            // core and the static instance are dropped, so getInstance then returns null until a
            // new manager is built.
            isUnregisterHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != registerListener)
                        registerListener.registerError();
                    LinphoneUtil.stopLinphoneService(context);
                    linphoneCore = null;
                    instance = null;
                }
            }, 100);

        } catch (Exception e) {
            e.printStackTrace();
            DebugUtil.error("\u6ce8\u9500\u7535\u8bdd\u65f6\u51fa\u9519");
        }
    }

    /**
     * 接听通话
     */
    public void acceptCall() {
        // Answers the last reported call; an exception from the core and a missing call are each
        // only logged.
        if (null != linphoneCall) {
            try {
                linphoneCore.acceptCall(linphoneCall);
            } catch (LinphoneCoreException e) {
                DebugUtil.error("\u63a5\u542c\u65f6\u51fa\u73b0\u9519\u8bef - 1");
            }
        } else {
            DebugUtil.error("\u63a5\u542c\u65f6\u51fa\u73b0\u9519\u8bef - 2");
        }
    }

    /**
     * 拒听
     */
    public void declineCall() {
        if (null != linphoneCall) {
            // Rejects the last reported call with the Declined reason; the end states then reach
            // UiCallControl through callState.
            linphoneCore.declineCall(linphoneCall, Reason.Declined);
        } else {
            DebugUtil.error("\u6302\u65ad\u65f6\u51fa\u73b0\u9519\u8bef - 2");
        }
    }

    /**
     * 挂断所有通话
     */
    public void terminateCall() {
        // Ends every call in the core, but only if some call has been reported; with no call
        // reported it only logs.
        if (null != linphoneCall) {
            linphoneCore.terminateAllCalls();
        } else {
            DebugUtil.error("\u62d2\u542c\u65f6\u51fa\u73b0\u9519\u8bef - 2");
        }
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State cstate, String message) {
        // Stored before any branch, so the getters see this call even while the UI messages below
        // are still queued.
        this.linphoneCall = call;
        // An incoming call launches the call screen straight from the timer thread, using the
        // remote user name for both number and looked-up name.
        if (cstate.equals(LinphoneCall.State.IncomingReceived)) {

            DebugUtil.error("LinphoneManager", "IncomingReceived(\u6709\u4e00\u4e2a\u6765\u7535,\u6709\u4e00\u4e2a\u65b0\u901a\u8bdd\u63a5\u5165)");
            Intent intent = new Intent(context, LinphoneCallActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("name", CustomTools.getPhoneName(app.findNumberThroughAccount(call.getRemoteAddress().getUserName(), true), context));
            intent.putExtra("number", call.getRemoteAddress().getUserName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        //挂断
        if (cstate.equals(LinphoneCall.State.CallEnd)) {
            DebugUtil.error("LinphoneManager", "CallEnd(\u7535\u8bdd\u7ec8\u6b62,\u901a\u8bdd\u6b63\u5e38\u7ed3\u675f)");
            if (isRecord) {
                DebugUtil.error("LinphoneManager", "\u5f55\u97f3\u7ed3\u675f..");
                if (null != uiRecordControl) {
                    handler.obtainMessage(UI_RECORD_UI_ENDRECORD).sendToTarget();
                } else {
                    DebugUtil.error("LinphoneManager", "uiRecordControl \u4e3a\u7a7a");
                }
                isRecord = false;
            } else {
                DebugUtil.error("LinphoneManager", "\u901a\u8bdd\u7ed3\u675f..");
                if (null != uiCallControl) {
                    handler.obtainMessage(UI_CALL_UI_DECLINE).sendToTarget();
                } else {
                    DebugUtil.error("LinphoneManager", "uiCallControl \u4e3a\u7a7a");
                }
            }
        }
        if (cstate.equals(LinphoneCall.State.CallReleased)) {
            DebugUtil.error("LinphoneManager", "CallReleased(\u7535\u8bdd\u91ca\u653e,\u4f1a\u8bdd\u5bf9\u8c61\u4e0d\u518d\u88abLinphoneCore\u5185\u6838\u4fdd\u7559)");
            if (isRecord) {
                DebugUtil.error("LinphoneManager", "\u5f55\u97f3\u7ed3\u675f..");
                if (null != uiRecordControl) {
                    handler.obtainMessage(UI_RECORD_UI_ENDRECORD).sendToTarget();
                } else {
                    DebugUtil.error("LinphoneManager", "uiRecordControl \u4e3a\u7a7a");
                }
                isRecord = false;
            } else {
                DebugUtil.error("LinphoneManager", "\u901a\u8bdd\u7ed3\u675f..");
                if (null != uiCallControl) {
                    handler.obtainMessage(UI_CALL_UI_DECLINE).sendToTarget();
                } else {
                    DebugUtil.error("LinphoneManager", "uiCallControl \u4e3a\u7a7a");
                }
            }
        }

        // Media flowing means the call is connected: a recording call gets start-record, an
        // ordinary call gets the answer message.
        if (cstate.equals(LinphoneCall.State.StreamsRunning)) {
            DebugUtil.error("LinphoneManager", "StreamsRunning(\u62e8\u51fa\u8fde\u63a5\u6210\u529f,\u5a92\u4f53\u6d41\u88ab\u5efa\u7acb\u5e76\u8fd0\u884c)");
            if (isRecord) {
                DebugUtil.error("LinphoneManager", "\u5f00\u59cb\u5f55\u97f3..");
                if (null != uiRecordControl) {
                    handler.obtainMessage(UI_RECORD_UI_STARTRECORD).sendToTarget();
                } else {
                    DebugUtil.error("LinphoneManager", "uiRecordControl \u4e3a\u7a7a");
                }
            } else {
                DebugUtil.error("LinphoneManager", "\u901a\u8bdd\u4e2d..");
                if (null != uiCallControl) {
                    handler.obtainMessage(UI_CALL_UI_ANSWER).sendToTarget();
                } else {
                    DebugUtil.error("LinphoneManager", "uiCallControl \u4e3a\u7a7a");
                }
            }

        }
        //正在振铃
        if (cstate.equals(LinphoneCall.State.OutgoingRinging)) {
            DebugUtil.error("LinphoneManager", "OutgoingRinging(\u62e8\u51fa-\u6b63\u5728\u632f\u94c3)");
            if (null != uiCallControl) {
                handler.obtainMessage(UI_CALL_UI_RINING).sendToTarget();
            } else {
                DebugUtil.error("LinphoneManager", "uiCallControl \u4e3a\u7a7a");
            }
        }
        // Early media on an outgoing call, such as a remote ringback, posts its own message so the
        // UI can react before the answer.
        if (cstate.equals(LinphoneCall.State.OutgoingEarlyMedia)) {
            DebugUtil.error("LinphoneManager", "OutgoingEarlyMedia(\u62e8\u51fa\u7535\u8bdd\u88ab\u63d0\u51fa\u7684\u63a5\u901a\u901a\u77e5)");
            if (null != uiCallControl) {
                handler.obtainMessage(UI_CALL_OUTGOING_EARLY_MEDIA).sendToTarget();
            } else {
                DebugUtil.error("LinphoneManager", "uiCallControl \u4e3a\u7a7a");
            }
        }

        // Both interfaces can be told here: the call error goes to UiCallControl when it is set,
        // and the record error goes to UiRecordControl when that is set, whatever isRecord is.
        if (cstate.equals(LinphoneCall.State.Error)) {
            DebugUtil.error("LinphoneManager", "Error(\u901a\u8bdd\u9047\u5230\u4e00\u4e2a\u9519\u8bef)");
            if (null != uiCallControl) {
                handler.obtainMessage(UI_CALL_ERROR).sendToTarget();
            }
            if (null != uiRecordControl) {
                handler.obtainMessage(UI_RECORD_UI_ERRORRECORD).sendToTarget();
            } else {
                DebugUtil.error("LinphoneManager", "uiCallControl \u4e3a\u7a7a");
            }
        }

        // From here on every branch only logs, so Error and OutgoingEarlyMedia get a second log
        // line after their handling above.
        if (cstate.equals(LinphoneCall.State.CallEarlyUpdatedByRemote)) {
            DebugUtil.error("LinphoneCall.State", "CallEarlyUpdatedByRemote");
        }
        if (cstate.equals(LinphoneCall.State.CallEarlyUpdating)) {
            DebugUtil.error("LinphoneCall.State", "CallEarlyUpdating");
        }
        if (cstate.equals(LinphoneCall.State.CallIncomingEarlyMedia)) {
            DebugUtil.error("LinphoneCall.State", "CallIncomingEarlyMedia(\u63a5\u5165\u7535\u8bdd\u63a5\u901a\u901a\u77e5)");
        }
        if (cstate.equals(LinphoneCall.State.CallUpdatedByRemote)) {
            DebugUtil.error("LinphoneCall.State", "CallUpdatedByRemote(\u6539\u53d8\u5bf9\u8bdd\u7684\u53c2\u6570\u7531\u8fdc\u7aef\u6765\u8bf7\u6c42\uff0c\u4f8b\u5982\u8fdc\u7aef\u6dfb\u52a0\u4e00\u4e2a\u89c6\u9891)");
        }
        if (cstate.equals(LinphoneCall.State.CallUpdating)) {
            DebugUtil.error("LinphoneCall.State", "CallUpdating(\u4e00\u4e2a\u5bf9\u8bdd\u66f4\u65b0\u5df2\u7ecf\u88ab\u6211\u4eec\u521d\u59cb\u5316)");
        }
        if (cstate.equals(LinphoneCall.State.Connected)) {
            DebugUtil.error("LinphoneCall.State", "Connected(\u8fde\u63a5\u5b8c\u6210\uff0c\u901a\u8bdd\u88ab\u7b54\u590d)");
        }
        if (cstate.equals(LinphoneCall.State.Error)) {
            DebugUtil.error("LinphoneCall.State", "Error(\u901a\u8bdd\u9047\u5230\u4e00\u4e2a\u9519\u8bef)");
        }
        if (cstate.equals(LinphoneCall.State.OutgoingEarlyMedia)) {
            DebugUtil.error("LinphoneCall.State", "OutgoingEarlyMedia(\u62e8\u51fa\u7535\u8bdd\u88ab\u63d0\u51fa\u7684\u63a5\u901a\u901a\u77e5)");
        }
        if (cstate.equals(LinphoneCall.State.OutgoingInit)) {
            DebugUtil.error("LinphoneCall.State", "OutgoingInit(\u5f00\u59cb\u62e8\u51fa\u4e00\u4e2a\u7535\u8bdd)");
        }
        if (cstate.equals(LinphoneCall.State.OutgoingProgress)) {
            DebugUtil.error("LinphoneCall.State", "OutgoingProgress(\u4e00\u4e2a\u62e8\u51fa\u7535\u8bdd\u6b63\u5728\u5904\u7406)");
        }
        if (cstate.equals(LinphoneCall.State.Paused)) {
            DebugUtil.error("LinphoneCall.State", "Paused(\u901a\u8bdd\u6682\u505c\uff0c\u8fdc\u7a0b\u7ed3\u675f\u5e76\u5df2\u7ecf\u63a5\u53d7\u6682\u505c)");
        }
        if (cstate.equals(LinphoneCall.State.PausedByRemote)) {
            DebugUtil.error("LinphoneCall.State", "PausedByRemote(\u901a\u8bdd\u88ab\u8fdc\u7aef\u6682\u505c)");
        }
        if (cstate.equals(LinphoneCall.State.Pausing)) {
            DebugUtil.error("LinphoneCall.State", "Pausing(\u5728\u672c\u5730\u6b63\u5728\u6682\u505c\u901a\u8bdd)");
        }
        if (cstate.equals(LinphoneCall.State.Resuming)) {
            DebugUtil.error("LinphoneCall.State", "Resuming(\u5728\u672c\u5730\u6b63\u5728\u6062\u590d\u901a\u8bdd)");
        }
    }

    /**
     * Only logs; credentials are supplied in advance by addAuthInfo in register().
     */
    @Override
    public void authenticationRequested(LinphoneCore lc, LinphoneAuthInfo authInfo, LinphoneCore.AuthMethod method) {
        DebugUtil.error("LinphoneManager(app)", "\u8eab\u4efd\u8ba4\u8bc1\u8bf7\u6c42authenticationRequested");
    }

    @Override
    public void messageReceivedUnableToDecrypted(LinphoneCore lc, LinphoneChatRoom room, LinphoneChatMessage message) {
        DebugUtil.error("LinphoneManager(app)", "messageReceivedUnableToDecrypted");
    }

    @Override
    public void friendListCreated(LinphoneCore lc, LinphoneFriendList list) {
        DebugUtil.error("LinphoneManager(app)", "friendListCreated");
    }

    @Override
    public void friendListRemoved(LinphoneCore lc, LinphoneFriendList list) {
        DebugUtil.error("LinphoneManager(app)", "friendListRemoved");
    }

    /**
     * Only logs; the reachability itself is set by the constructor and setNetworkReachable.
     */
    @Override
    public void networkReachableChanged(LinphoneCore lc, boolean enable) {
        DebugUtil.error("LinphoneManager(app)", "\u7f51\u7edc\u72b6\u6001\u6539\u53d8\u4e86");
    }

    @Override
    public void authInfoRequested(LinphoneCore lc, String realm, String username, String Domain) {
        DebugUtil.error("LinphoneManager(app)", "authInfoRequested");
    }

    @Override
    public void callStatsUpdated(LinphoneCore lc, LinphoneCall call, LinphoneCallStats stats) {
        DebugUtil.error("LinphoneManager(app)", "callStatsUpdated");
    }

    @Override
    public void newSubscriptionRequest(LinphoneCore lc, LinphoneFriend lf, String url) {
        DebugUtil.error("LinphoneManager(app)", "newSubscriptionRequest");
    }

    @Override
    public void notifyPresenceReceived(LinphoneCore lc, LinphoneFriend lf) {
        DebugUtil.error("LinphoneManager(app)", "notifyPresenceReceived");
    }

    @Override
    public void dtmfReceived(LinphoneCore lc, LinphoneCall call, int dtmf) {
        DebugUtil.error("LinphoneManager(app)", "dtmfReceived");
    }

    @Override
    public void notifyReceived(LinphoneCore lc, LinphoneCall call, LinphoneAddress from, byte[] event) {
        DebugUtil.error("LinphoneManager(app)", "notifyReceived");
    }

    @Override
    public void transferState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state) {
        DebugUtil.error("LinphoneManager(app)", "transferState");
    }

    @Override
    public void infoReceived(LinphoneCore lc, LinphoneCall call, LinphoneInfoMessage info) {
        DebugUtil.error("LinphoneManager(app)", "infoReceived");
    }

    @Override
    public void subscriptionStateChanged(LinphoneCore lc, LinphoneEvent ev, SubscriptionState state) {
        DebugUtil.error("LinphoneManager(app)", "subscriptionStateChanged");
    }

    @Override
    public void publishStateChanged(LinphoneCore lc, LinphoneEvent ev, PublishState state) {
        DebugUtil.error("LinphoneManager(app)", "publishStateChanged");
    }

    @Override
    public void show(LinphoneCore lc) {
        DebugUtil.error("LinphoneManager(app)", "show");
    }

    @Override
    public void displayStatus(LinphoneCore lc, String message) {
        DebugUtil.error("LinphoneManager(app)", "displayStatus");
    }

    @Override
    public void displayMessage(LinphoneCore lc, String message) {
        DebugUtil.error("LinphoneManager(app)", "displayMessage");
    }

    @Override
    public void displayWarning(LinphoneCore lc, String message) {
        DebugUtil.error("LinphoneManager(app)", "displayWarning");
    }

    @Override
    public void fileTransferProgressIndication(LinphoneCore lc, LinphoneChatMessage message, LinphoneContent content,
                                               int progress) {
        DebugUtil.error("LinphoneManager(app)", "fileTransferProgressIndication");
    }

    @Override
    public void fileTransferRecv(LinphoneCore lc, LinphoneChatMessage message, LinphoneContent content, byte[] buffer,
                                 int size) {
        DebugUtil.error("LinphoneManager(app)", "fileTransferRecv");
    }

    /**
     * Returns 0 because this manager does not send file transfers.
     */
    @Override
    public int fileTransferSend(LinphoneCore lc, LinphoneChatMessage message, LinphoneContent content, ByteBuffer buffer,
                                int size) {
        DebugUtil.error("LinphoneManager(app)", "fileTransferSend");
        return 0;
    }

    @Override
    public void globalState(LinphoneCore lc, LinphoneCore.GlobalState state, String message) {
        DebugUtil.error("LinphoneManager(app)", "globalState");
    }

    /**
     * Reports through RegisterListener on the iterate thread; a null proxy produces no call at
     * all.
     */
    @Override
    public void registrationState(LinphoneCore lc, LinphoneProxyConfig proxy, LinphoneCore.RegistrationState state, String smessage) {
        //获取default帐号
        boolean isDefaultproxy = false;
        // True only when the core has a default proxy and it is registered; registerOk below needs
        // this as well as the proxy's own Ok state.
        if (lc.getDefaultProxyConfig() != null) {
            if (lc.getDefaultProxyConfig().isRegistered()) {
                isDefaultproxy = true;
            }
        }

        if (null != proxy) {
            // Both checks use the proxy's current state rather than the state argument passed in.
            if (proxy.getState() == LinphoneCore.RegistrationState.RegistrationOk && isDefaultproxy) {
                if (null != registerListener) {
                    registerListener.registerOk(proxy.getAddress().getUserName());
                    DebugUtil.error("LinphoneManager", "\u6ce8\u518c\u6210\u529f");
                } else {
                    DebugUtil.error("LinphoneManager", "registerOk-RegisterListener\u76d1\u542c\u8fd8\u672a\u521d\u59cb\u5316");
                }
            } else if (proxy.getState() == LinphoneCore.RegistrationState.RegistrationProgress) {
                if (null != registerListener) {
                    registerListener.registerProgress();
                    DebugUtil.error("LinphoneManager", "\u6b63\u5728\u6ce8\u518c..");
                } else {
                    DebugUtil.error("LinphoneManager", "registerProgress-RegisterListener\u76d1\u542c\u8fd8\u672a\u521d\u59cb\u5316");
                }
            } else if (proxy.getState() == LinphoneCore.RegistrationState.RegistrationFailed) {
                if (null != registerListener) {
                    registerListener.registerError();
                    DebugUtil.error("LinphoneManager", "\u6ce8\u518c\u5931\u8d25");
                } else {
                    DebugUtil.error("LinphoneManager", "registerError-RegisterListener\u76d1\u542c\u8fd8\u672a\u521d\u59cb\u5316");
                }
            } else {
                if (null != registerListener) {
                    registerListener.registerError();
                    DebugUtil.error("LinphoneManager", "\u6ce8\u518c\u72b6\u6001\u672a\u77e5");
                } else {
                    DebugUtil.error("LinphoneManager", "registerUnknow-RegisterListener\u76d1\u542c\u8fd8\u672a\u521d\u59cb\u5316");
                }
            }
        }
    }

    @Override
    public void configuringStatus(LinphoneCore lc, LinphoneCore.RemoteProvisioningState state, String message) {
        DebugUtil.error("LinphoneManager(app)", "configuringStatus");
    }

    @Override
    public void messageReceived(LinphoneCore lc, LinphoneChatRoom cr, LinphoneChatMessage message) {
        DebugUtil.error("LinphoneManager(app)", "messageReceived");
    }

    @Override
    public void callEncryptionChanged(LinphoneCore lc, LinphoneCall call, boolean encrypted, String authenticationToken) {
        DebugUtil.error("LinphoneManager(app)", "callEncryptionChanged");
    }

    @Override
    public void notifyReceived(LinphoneCore lc, LinphoneEvent ev, String eventName, LinphoneContent content) {
        DebugUtil.error("LinphoneManager(app)", "notifyReceived");
    }

    @Override
    public void isComposingReceived(LinphoneCore lc, LinphoneChatRoom cr) {
        DebugUtil.error("LinphoneManager(app)", "isComposingReceived");
    }

    @Override
    public void ecCalibrationStatus(LinphoneCore lc, LinphoneCore.EcCalibratorStatus status, int delay_ms, Object data) {
        DebugUtil.error("LinphoneManager(app)", "ecCalibrationStatus");
    }

    @Override
    public void uploadProgressIndication(LinphoneCore lc, int offset, int total) {
        DebugUtil.error("LinphoneManager(app)", "uploadProgressIndication");
    }

    @Override
    public void uploadStateChanged(LinphoneCore lc, LinphoneCore.LogCollectionUploadState state, String info) {
        DebugUtil.error("LinphoneManager(app)", "uploadStateChanged");
    }

}
