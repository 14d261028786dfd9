/*
 * Runs the screen for one SIP call driven by LinphoneManager. onCreate reads the call type and
 * number from the intent, registers this screen as the manager's UI callback, and starts a ticker
 * that runs once a second. Manager callbacks and the ticker both move the screen through two
 * one-way flags, isAnswered and then isEnded, and each handler checks these flags so that repeated
 * events do nothing. On the end of the call, callEnd writes a call-log row, and the screen closes
 * only after that insert reports back.
 */
package com.ac.exitpass.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.linphone.LinphoneManager;
import com.ac.exitpass.model.data.CallLogQueryHandler;
import com.ac.exitpass.model.entity.CallInfoEntity;
import com.ac.exitpass.persenter.LinphoneCallPre;
import com.ac.exitpass.persenter.MePre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.LinphoneCallView;
import com.ac.exitpass.util.CustomTools;
import com.ac.exitpass.util.MatchUtil;
import com.ta.utdid2.android.utils.StringUtils;

import org.linphone.core.LinphoneCall;

/**
 * 通话界面。LinphoneManager 以 NEW_TASK 启动，extras：type（2 拨出，1 来电）、name、number。
 * 通话结束后写入手机通话记录，通知 CallDetailActivity，再关闭；同时刷新余额。
 */
public class LinphoneCallActivity extends BaseActivity implements LinphoneCallView, LinphoneManager.UiCallControl {

    /**
     * CallDetailActivity 设置，用来在新记录写入后刷新
     */
    public static CallDetailLinphoneCallCallLogListener callDetailLinphoneCallCallLogListener;

    /**
     * Implemented by the screen that sets the static field above; called after the call-log insert
     * finishes and before this activity finishes.
     */
    public interface CallDetailLinphoneCallCallLogListener {
        void insertCallLogComplete();
    }

    private TextView tvState, tvTime, tvRate, tvInfo, tvAnswer, tvHangup, tvQuiet, tvSpeaker, tvKeypad;
    private ViewGroup llDtmf;
    private LinphoneManager linphoneManager;
    private CustomApplication app;
    private Handler handler = new Handler();
    /**
     * Only the value 1 gets the incoming layout (answer button, decline on hangup); any other
     * value is laid out as outgoing.
     */
    private int type;
    private String number;
    /**
     * Taken when the screen opens, not when the call connects, and written as the call log's start
     * time.
     */
    private long startTime;
    /**
     * Set once by uiAnswer and never cleared; it decides decline versus terminate, whether the
     * timer shows, and the logged duration and type.
     */
    private boolean isAnswered;
    /**
     * Set once by callEnd; after that, the ticker, ringing, answer and call-info updates are all
     * ignored.
     */
    private boolean isEnded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linphone_call);
        linphoneManager = LinphoneManager.getInstance();
        // With no manager there is no call to show or control, so the screen closes before any
        // view or callback is set up.
        if (linphoneManager == null) {
            finish();
            return;
        }
        app = CustomApplication.getInstance();
        type = getIntent().getIntExtra("type", 2);
        number = getIntent().getStringExtra("number");
        String name = getIntent().getStringExtra("name");
        startTime = System.currentTimeMillis();
        initView(StringUtils.isEmpty(name) ? number : name);
        // LinphoneManager 的 Handler 不判空就回调 uiCallControl，所以设置后不再清空
        linphoneManager.setUiCallControl(this);
        // The first tick runs on the next message-loop pass, and each tick then re-posts itself
        // one second later.
        handler.post(ticker);
    }

    private void initView(String name) {
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        ((TextView) findViewById(R.id.tv_number)).setText(number);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvRate = (TextView) findViewById(R.id.tv_rate);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvAnswer = (TextView) findViewById(R.id.tv_answer);
        tvHangup = (TextView) findViewById(R.id.tv_hangup);
        tvQuiet = (TextView) findViewById(R.id.tv_quiet);
        tvSpeaker = (TextView) findViewById(R.id.tv_speaker);
        tvKeypad = (TextView) findViewById(R.id.tv_keypad);
        llDtmf = (ViewGroup) findViewById(R.id.ll_dtmf);

        tvState.setText(type == 1 ? "来电" : "正在呼叫...");
        tvAnswer.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        tvHangup.setText(type == 1 ? "拒接" : "挂断");
        tvAnswer.setOnClickListener(clickListener);
        tvHangup.setOnClickListener(clickListener);
        tvQuiet.setOnClickListener(clickListener);
        tvSpeaker.setOnClickListener(clickListener);
        tvKeypad.setOnClickListener(clickListener);
        // The keypad is two levels deep: each child of llDtmf must be a row ViewGroup, and each
        // key in a row gets the shared listener and falls into the default branch.
        for (int i = 0; i < llDtmf.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) llDtmf.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                row.getChildAt(j).setOnClickListener(clickListener);
            }
        }
        refreshSwitch();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_answer:
                    linphoneManager.acceptCall();
                    break;
                case R.id.tv_hangup:
                    // 未接听的来电为拒接，其余为挂断；界面在 CallEnd 回调后关闭
                    if (type == 1 && !isAnswered) {
                        linphoneManager.declineCall();
                    } else {
                        linphoneManager.terminateCall();
                    }
                    break;
                case R.id.tv_quiet:
                    // Reads the current mute state from the manager and sends its opposite, then
                    // refreshSwitch reads it back so the label follows the manager and not a local
                    // copy.
                    linphoneManager.toQuiet(!linphoneManager.isQuiet());
                    refreshSwitch();
                    break;
                case R.id.tv_speaker:
                    linphoneManager.toSpeaker(!linphoneManager.isToSpeaker());
                    refreshSwitch();
                    break;
                case R.id.tv_keypad:
                    llDtmf.setVisibility(llDtmf.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    refreshSwitch();
                    break;
                default:
                    // 拨号盘按键没有 id，键值取自文字
                    linphoneManager.sendDtmf(((TextView) v).getText().charAt(0));
                    break;
            }
        }
    };

    private void refreshSwitch() {
        tvQuiet.setText(linphoneManager.isQuiet() ? "取消静音" : "静音");
        tvSpeaker.setText(linphoneManager.isToSpeaker() ? "关闭免提" : "免提");
        tvKeypad.setText(llDtmf.getVisibility() == View.VISIBLE ? "隐藏键盘" : "键盘");
    }

    /**
     * 每秒刷新通话时长。通话状态在本界面 setUiCallControl 之前就可能已变化（那时的回调没有送到这里），
     * 所以这里也按当前通话补上接通和结束。
     */
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Returning without re-posting stops the loop for good once the call has ended.
            if (isEnded) {
                return;
            }
            LinphoneCall call = linphoneManager.getCurrentCall();
            // An unanswered incoming call with no current call falls through and keeps ticking, so
            // only a callback can close that screen.
            if (call == null) {
                // 拨出或已接通的通话不在了就是已结束；未接的来电只由回调结束
                if (type == 2 || isAnswered) {
                    callEnd();
                    return;
                }
            } else if (call.getState() == LinphoneCall.State.StreamsRunning) {
                uiAnswer();
            }
            if (isAnswered) {
                // The manager's duration is turned into a string and formatted by CustomTools on
                // each tick.
                tvTime.setText(CustomTools.getDurationString(String.valueOf(linphoneManager.getCallDuration())));
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * 写入通话记录，写完后通知 CallDetailActivity 并关闭；CallEnd 和 CallReleased 各来一次，只处理第一次
     */
    private void callEnd() {
        // Several paths can reach here (ticker, decline, reject, error), and only the first one
        // writes a log row.
        if (isEnded) {
            return;
        }
        isEnded = true;
        // Removes any pending tick; isEnded would also stop it, but this way no further run is
        // queued.
        handler.removeCallbacks(ticker);
        tvState.setText("通话结束");
        // An unanswered call is logged with zero duration.
        int duration = isAnswered ? linphoneManager.getCallDuration() : 0;
        // 拨出记为呼出；来电接通为呼入，未接通为未接
        int logType = type == 2 ? CallLog.Calls.OUTGOING_TYPE : isAnswered ? CallLog.Calls.INCOMING_TYPE : CallLog.Calls.MISSED_TYPE;
        CallLogQueryHandler callLogQueryHandler = new CallLogQueryHandler(getContentResolver());
        callLogQueryHandler.setInsertCallLogListener(new CallLogQueryHandler.InsertCallLogListener() {
            @Override
            public void insertLocalCallLogComplete() {
                if (callDetailLinphoneCallCallLogListener != null) {
                    callDetailLinphoneCallCallLogListener.insertCallLogComplete();
                }
                // The screen stays open showing "通话结束" until the insert reports back, and only
                // then closes.
                finish();
            }
        });
        // Completion comes back through the listener set just above, which is why finish is not
        // called here.
        callLogQueryHandler.insertCallLog(number, logType, startTime, duration);
        // 通话后刷新余额、积分和赠送金额
        new MePre(this).linponeCallAfterGetAccountInfo();
    }

    @Override
    public void uiRining() {
        // Late ringing events must not overwrite "通话中" or "通话结束".
        if (!isEnded && !isAnswered) {
            tvState.setText("对方振铃中...");
        }
    }

    @Override
    public void uiOutGoingEarlyMedia() {
        // Early media from the far end is shown the same way as ringing.
        uiRining();
    }

    @Override
    public void uiAnswer() {
        // Can be reached from both the manager callback and the ticker, so only the first call
        // does anything.
        if (isEnded || isAnswered) {
            return;
        }
        isAnswered = true;
        tvState.setText("通话中");
        tvAnswer.setVisibility(View.GONE);
        tvHangup.setText("挂断");
        // Rate display and the call-info query are only for outgoing calls.
        if (type == 2) {
            // 费率和区号由拨号时的费率查询异步写入，接通后再读；国内手机号的区号同 CallFragment 记为 0086
            String rate = app.getValue("current_rate");
            if (rate != null) {
                tvRate.setText("资费：" + rate + "元/分钟");
            }
            // For example, a number that passes isValidPhoneNumber queries "0086"; otherwise the
            // stored current_code is used, and a missing code is sent as "".
            String areaCode = MatchUtil.isValidPhoneNumber(number) ? "0086" : app.getValue("current_code");
            new LinphoneCallPre(this, this).getCallInfo(areaCode == null ? "" : areaCode);
        }
    }

    @Override
    public void uiDecline() {
        callEnd();
    }

    @Override
    public void uiReject() {
        callEnd();
    }

    @Override
    public void uiError() {
        // The toast shows only if the call had not already ended, but callEnd is still called and
        // ignores repeats itself.
        if (!isEnded) {
            showToast("通话出错");
        }
        callEnd();
    }

    @Override
    public void setCallInfo(CallInfoEntity.DataEntity dataEntity) {
        // Call info that arrives after the call ended, or arrives empty, is dropped.
        if (dataEntity == null || isEnded) {
            return;
        }
        // Shows two lines: the country with its fee per unit, then the balance with the talk time
        // it still covers.
        tvInfo.setText(dataEntity.getCountryName() + "  " + dataEntity.getFeeMoney() + "元/" + dataEntity.getFeeUnit()
                + "\n余额：" + dataEntity.getBalance() + "元  可通话：" + CustomTools.getDurationString(dataEntity.getTotalSec()));
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // 通话中不能返回，用挂断结束
    }

    @Override
    protected void onDestroy() {
        // Stops any queued tick so it cannot touch views after the activity is destroyed.
        handler.removeCallbacks(ticker);
        super.onDestroy();
    }
}
