/*
 * Lets the user switch the phone's abroad call-forwarding mode between off and four modes, each
 * shown as a SwitchView. Setup loads the stored phone numbers and the platform access number,
 * which is cached or fetched through AccessNumberPre, then replays the stored mode onto its switch
 * while isFirstSetMode holds back server calls. A user toggle runs initSwitchView's listener and
 * then setSvMode, which locks the other switches, records abroadCode and asks ModeSwitchPre to
 * apply the change. The setMode callback then dials the provider's forwarding code toward
 * platformNumber and refreshes the tips, and abroadCode goes back to the caller when the screen
 * closes.
 */
package com.ac.exitpass.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.AbroadStatusEntity;
import com.ac.exitpass.persenter.AccessNumberPre;
import com.ac.exitpass.persenter.ModeSwitchPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.AccessNumberView;
import com.ac.exitpass.ui.impl.ModeSwitchView;
import com.ac.exitpass.ui.view.AppDialog;
import com.ac.exitpass.ui.view.MyToast;
import com.ac.exitpass.ui.view.SwitchView;
import com.ac.exitpass.util.PhoneInfo;
import com.ta.utdid2.android.utils.StringUtils;

import me.drakeet.materialdialog.MaterialDialog;

public class AbroadActivity extends BaseActivity implements ModeSwitchView, AccessNumberView {

    private ModeSwitchPre modeSwitchPre;
    /**
     * Number that calls are forwarded to. It stays null until it is loaded from the cache or
     * delivered to getAccessNumber(String), and setMode appends it to the dial codes.
     */
    private String platformNumber;
    /**
     * While this is true, setSvMode changes switch state without calling the presenter, and the
     * listener lets a switch turn on before platformNumber exists; firstSetMode clears it.
     */
    private boolean isFirstSetMode = true;//判断是否第一次设置模式
    /**
     * Mode chosen on this screen, always one of the MODE_ constants. getAbroadCode exposes it, and
     * onBackPressed returns it to the caller.
     */
    private String abroadCode = "0";
    private static final String MODE_NONE = "0";//关闭所有模式
    private static final String MODE_AUDIO_TIP = "3";//开启语音提示
    private static final String MODE_CALL_TIP = "4";//开启电话留言
    private static final String MODE_ABROAD_NUMBER = "5";//开启出国号码
    private static final String MODE_ABROAD_SHORT_NUMBER = "6";//开启出境通
    private CustomApplication app;
    private String foreignPhone;//转到国外号码
    private String phone;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_abroad)
    TextView tvAbroad;
    @Bind(R.id.tv_home)
    TextView tvHome;
    @Bind(R.id.tv_tip)
    TextView tvTip;
    @Bind(R.id.sv_mode_1)
    SwitchView svMode1;
    @Bind(R.id.sv_mode_2)
    SwitchView svMode2;
    @Bind(R.id.sv_mode_3)
    SwitchView svMode3;
    @Bind(R.id.sv_mode_4)
    SwitchView svMode4;
    @Bind(R.id.ll_mode_tip)
    LinearLayout llModeTip;
    @Bind(R.id.tv_mode_tip)
    TextView tvModeTip;


    /**
     * Gives the provider index and the provider name; -1 is treated as no SIM, and 0 to 2 select
     * the dial-code format in setMode.
     */
    public PhoneInfo phoneInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abroad);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        tvTitle.setText("出国模式");
        // getAccessNumber must run first because it assigns app, which initView reads on its first
        // lines.
        getAccessNumber();
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // phoneInfo and modeSwitchPre are created before the switches are wired and firstSetMode
        // runs, because replaying the stored mode reaches setSvMode, which uses both.
        phoneInfo = new PhoneInfo(this);
        modeSwitchPre = new ModeSwitchPre(this, this);
        // Both stored values must be non-null, because setTvText and setTvAbroadText call equals
        // on them.
        phone = app.getValue("phone");
        foreignPhone = app.getValue("foreignPhone");
        setTvText(phone);
        setTvAbroadText(foreignPhone);
        initSwitchView(svMode1, MODE_AUDIO_TIP);//语音播报
        initSwitchView(svMode2, MODE_CALL_TIP);//电话留言
        initSwitchView(svMode3, MODE_ABROAD_NUMBER);//国外号码
        initSwitchView(svMode4, MODE_ABROAD_SHORT_NUMBER);//出境通
        // Runs last, after all four listeners exist, so that a replayed click() reaches setSvMode.
        firstSetMode();
    }


    /**
     * 获取平台接入号
     */
    private void getAccessNumber() {
        // app is assigned here rather than in initView, so this call must come before any other
        // use of app.
        app = CustomApplication.getInstance();
        String access = app.getValue("accessNumber");
        if (access != null) {
            platformNumber = access;
        } else {
            // The fetched number arrives later in getAccessNumber(String); until then
            // platformNumber stays null and turning a switch on is refused.
            new AccessNumberPre(this, this).getAccessNumber();
        }
    }


    /**
     * 给SwitchView设置监听
     */
    public void initSwitchView(final SwitchView switchView, final String mode) {
        switchView.setSwitchViewOnClickListener(new SwitchView.SwitchViewOnClickListener() {
            @Override
            public void onClick(boolean isOn, boolean isClickeble) {
                // A clickable switch turned on before the access number has arrived, outside the
                // initial replay, is flipped back off with a wait message. Otherwise a clickable
                // switch applies its mode when on and MODE_NONE when off. A locked switch only
                // explains why it is locked: no SIM when the provider index is -1, and another
                // active mode in any other case.
                if (isClickeble && isOn && platformNumber == null && !isFirstSetMode) {
                    // 接入号未取回时不开启, 否则转移号码为 null
                    switchView.setSwitchViewOn(false);
                    Toast.makeText(AbroadActivity.this, "正在获取平台号码，请稍后再试", Toast.LENGTH_SHORT).show();
                } else if (isClickeble) {
                    if (isOn) {
                        setSvMode(mode);
                    } else {
                        setSvMode(MODE_NONE);
                    }
                } else if (phoneInfo.getProviders() == -1) {
                    Toast.makeText(AbroadActivity.this, "请插入sim卡再开启", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AbroadActivity.this, "请关闭其他模式后再打开", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 刷新注意事项
     */
    public void refreshTip() {
        // Modes 5, 6 and 4 each show a fee notice; MODE_NONE and MODE_AUDIO_TIP hide the panel.
        // The stored isAbroad value must be non-null.
        if (app.getValue("isAbroad").equals(MODE_ABROAD_NUMBER)) {
            llModeTip.setVisibility(View.VISIBLE);
            tvModeTip.setText("转至国外号码模式需App用户支付呼叫转移费用、开通国际漫游的用户请关闭该号码，如是双卡用户请关闭该号码");
        } else if (app.getValue("isAbroad").equals(MODE_ABROAD_SHORT_NUMBER)) {
            llModeTip.setVisibility(View.VISIBLE);
            tvModeTip.setText("转至出境通号码模式需App用户支付呼叫转移费用、开通国际漫游的用户请关闭该号码，如是双卡用户请关闭该号码");
        } else if (app.getValue("isAbroad").equals(MODE_CALL_TIP)) {
            llModeTip.setVisibility(View.VISIBLE);
            tvModeTip.setText("接通留言模式需App用户支付呼叫转移费用、开通国际漫游的用户请关闭该号码，如是双卡用户请关闭该号码");
        } else {
            llModeTip.setVisibility(View.GONE);
        }
        // strTip gets the service number that matches the provider name. An unrecognised name
        // leaves it empty and writes a SIM warning, which the block below replaces whenever the
        // name is non-empty.
        String strTip = "";
        if (phoneInfo.getProvidersName().equals("中国移动")) {
            strTip = "10086";
        } else if (phoneInfo.getProvidersName().equals("中国联通")) {
            strTip = "10010";
        } else if (phoneInfo.getProvidersName().equals("中国电信")) {
            strTip = "10000";
        } else {
            tvTip.setText("提示：app未能识别到sim卡，请检查sim卡安装是否正确");
        }
        if (!StringUtils.isEmpty(phoneInfo.getProvidersName())) {
            // With every mode off, the longer two-step tip names platformNumber as the forwarding
            // target. Before the number arrives it prints as "null", and getAccessNumber(String)
            // calls this method again once it arrives.
            if (app.getValue("isAbroad").equals(MODE_NONE)) {
                tvTip.setVisibility(View.VISIBLE);
                String tip = "提示：\n" +
                        "	1、如果您身在国外，开启模式前请先拨打"
                        + strTip +
                        "，请客服将您的手机开启手机无法接通时呼叫转移到"
                        + platformNumber +
                        "\n	2、开启/关闭国内（国外）模式前，请确保您的手机号码已经开通呼叫转移服务，如不清楚可致电运营商客服电话 "
                        + strTip;
                SpannableString span = new SpannableString(tip);
                // The offsets fit a five-character service number and an eleven-character platform
                // number. The 24 characters before strTip make 24–29 its blue range, and 29 plus
                // the 23 characters up to '转移到' gives 52, so 52–63 turns the platform number red.
                span.setSpan(new TextAppearanceSpan(this, R.style.blue_tip), 24, 29, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                span.setSpan(new TextAppearanceSpan(this, R.style.red_tip), 52, 63, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The last five characters are the trailing strTip, which is coloured blue again.
                span.setSpan(new TextAppearanceSpan(this, R.style.blue_tip), tip.length() - 5, tip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTip.setText(span);
            } else {
                String tip = "提示：开启/关闭国内（国外）模式前，请确保您的手机号码已经开通呼叫转移服务，如不清楚可致电运营商客服电话 " + strTip;
                SpannableString span = new SpannableString(tip);
                span.setSpan(new TextAppearanceSpan(this, R.style.blue_tip), tip.length() - 5, tip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTip.setText(span);
            }
        }
    }


    /**
     * 设置手机号TextView
     */
    public void setTvText(String phone) {
        String s;
        if (phone.equals("")) {
            s = "手机： " + "未检测到您的手机号码";
        } else {
            s = "手机： " + phone;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(
                s);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.lite_blue));
        // Index 3 is the space after '手机：', so the colour covers that space and then the number or
        // the placeholder.
        builder.setSpan(blueSpan, 3, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHome.setText(builder);
    }

    public void setTvAbroadText(String foreignPhone) {
        String s;
        // svMode3, the switch for MODE_ABROAD_NUMBER, is hidden while no foreign number is stored.
        if (foreignPhone.equals("")) {
            s = "转至国外号码： " + "未设置国外号码";
            svMode3.setVisibility(View.INVISIBLE);
        } else {
            s = "转至国外号码： " + foreignPhone;
            svMode3.setVisibility(View.VISIBLE);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(
                s);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.lite_blue));
        // '转至国外号码： ' is eight characters long, so index 8 is where the blue number begins.
        builder.setSpan(blueSpan, 8, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAbroad.setText(builder);
    }


    /**
     * 设置开关
     */
    public void setSvMode(String mode) {
        // Having no SIM (provider index -1) overrides the requested mode: abroadCode becomes
        // MODE_NONE and all four switches lock. If the stored mode is still on, the presenter is
        // called with abroadCode already set to MODE_NONE.
        if (phoneInfo.getProviders() == -1) {
            abroadCode = MODE_NONE;
            final MaterialDialog dialog = new MaterialDialog(AbroadActivity.this);
            dialog.setMessage("未检测到您的手机卡，请确保您手机卡可以正常使用或进行人工方式开启。")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            svMode3.setClickble(false);
            svMode4.setClickble(false);
            svMode1.setClickble(false);
            svMode2.setClickble(false);
            if (!app.getValue("isAbroad").equals(MODE_NONE)) {
                modeSwitchPre.setMode(ModeSwitchPre.ABROAD_METHOD);
            }
        } else {
            // Turning one mode on locks the other three, so only one forwarding mode can be
            // active, and MODE_NONE unlocks all four. Example: mode "4" locks svMode1, svMode3 and
            // svMode4 and sets abroadCode to "4".
            if (mode.equals(MODE_AUDIO_TIP)) {
                svMode2.setClickble(false);
                svMode3.setClickble(false);
                svMode4.setClickble(false);
                abroadCode = MODE_AUDIO_TIP;
            } else if (mode.equals(MODE_CALL_TIP)) {
                svMode1.setClickble(false);
                svMode3.setClickble(false);
                svMode4.setClickble(false);
                abroadCode = MODE_CALL_TIP;
            } else if (mode.equals(MODE_ABROAD_NUMBER)) {
                svMode1.setClickble(false);
                svMode2.setClickble(false);
                svMode4.setClickble(false);
                abroadCode = MODE_ABROAD_NUMBER;
            } else if (mode.equals(MODE_ABROAD_SHORT_NUMBER)) {
                svMode1.setClickble(false);
                svMode2.setClickble(false);
                svMode3.setClickble(false);
                abroadCode = MODE_ABROAD_SHORT_NUMBER;
            } else {
                svMode3.setClickble(true);
                svMode4.setClickble(true);
                svMode1.setClickble(true);
                svMode2.setClickble(true);
                abroadCode = MODE_NONE;
            }
        }
        // Nothing is sent during the initial replay, so reopening the screen does not apply the
        // stored mode again. The == test holds because abroadCode is only ever assigned these same
        // constants. On API 23 and above, choosing MODE_ABROAD_SHORT_NUMBER first warns that the
        // system's sleep mode may stop the background program.
        if (!isFirstSetMode) {
            if(Build.VERSION.SDK_INT>=23&&abroadCode==MODE_ABROAD_SHORT_NUMBER){
                showDialog(this,"提示","\t由于安卓6.0及以上系统加入了休眠模式，出境通后台程序有可能会被休眠或关闭，为了您正常使用该功能请把出境通列入白名单");
            }
            modeSwitchPre.setMode(ModeSwitchPre.ABROAD_METHOD);
        }
    }

    @Override
    public void onBackPressed() {
        // The chosen mode goes back to the caller under "isAbroad" with result code 1000;
        // setResult has to run before finish for the caller to receive it.
        Intent data = new Intent();
        data.putExtra("isAbroad", abroadCode);
        setResult(1000, data);
        finish();
        super.onBackPressed();
    }

    @OnClick({R.id.iv_back})
    public void Click(View v) {
        // Goes through onBackPressed so that the toolbar back button also returns abroadCode.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }


    @Override
    public String getHomeCode() {
        // This screen only sets the abroad mode, so it supplies no home code.
        return null;
    }

    @Override
    public String getAbroadCode() {
        return abroadCode;
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }


    @Override
    public void setMode(AbroadStatusEntity abroadStatus) {
        // Called back after a mode change. When a SIM is present it builds an ACTION_CALL intent
        // with the provider's dial code; a provider index outside 0 to 2 leaves the intent without
        // data. When the index is -1 nothing happens at all, not even refreshTip.
        if (phoneInfo.getProviders() != -1) {
            Intent localIntent = new Intent();
            localIntent.setAction("android.intent.action.CALL");
            // MODE_NONE dials a fixed code that carries no number.
            if (abroadStatus.getIsAbroad().equals(MODE_NONE)) {
                switch (phoneInfo.getProviders()) {
                    case (0):
                        Uri uriChinaMobile = Uri.parse("tel:%23%2362%23");
                        localIntent.setData(uriChinaMobile);
                        break;
                    case (1):
                        Uri uriChinaUnicom = Uri.parse("tel:%23%2362%23");
                        localIntent.setData(uriChinaUnicom);
                        break;
                    case (2):
                        Uri uriChinaTel = Uri.parse("tel:*920");
                        localIntent.setData(uriChinaTel);
                        break;
                }
            } else {
                switch (phoneInfo.getProviders()) {
                    case (0):
                        // Any mode other than off forwards to the platform access number; a switch
                        // is turned on only once that number has arrived.
                        Uri uriChinaMobile = Uri.parse("tel:**62*" + platformNumber + "%23");
                        localIntent.setData(uriChinaMobile);
                        break;
                    case (1):
                        Uri uriChinaUnicom = Uri.parse("tel:**62*" + platformNumber + "%23");
                        localIntent.setData(uriChinaUnicom);
                        break;
                    case (2):
                        Uri uriChinaTel = Uri.parse("tel:*92" + platformNumber);
                        localIntent.setData(uriChinaTel);
                        break;
                }
            }
            // Placing the call needs the CALL_PHONE permission, and without it startActivity
            // throws a SecurityException.
            this.startActivity(localIntent); //拨号
            // The toast follows the status the presenter returned, not the local abroadCode.
            if (abroadStatus.getIsAbroad().equals(MODE_AUDIO_TIP)
                    || abroadStatus.getIsAbroad().equals(MODE_CALL_TIP)
                    || abroadStatus.getIsAbroad().equals(MODE_ABROAD_NUMBER)
                    || abroadStatus.getIsAbroad().equals(MODE_ABROAD_SHORT_NUMBER)) {
                MyToast.createSignToast().showToast(this, null, "已开启\n出国模式");
            } else {
                MyToast.createSignToast().showToast(this, null, "已关闭\n出国模式");
            }
        refreshTip();
        }
    }

    /**
     * 初始化开关状态
     */
    public void firstSetMode() {
        // The stored mode is replayed by clicking its switch, which runs the listener and
        // setSvMode while isFirstSetMode is still true, so switch states update without a server
        // call. Any other stored value resets to MODE_NONE, and clearing the flag afterwards turns
        // on normal toggling.
        String mode = app.getValue("isAbroad");
        if (mode.equals(MODE_AUDIO_TIP)
                || mode.equals(MODE_CALL_TIP)
                || mode.equals(MODE_ABROAD_NUMBER)
        || mode.equals(MODE_ABROAD_SHORT_NUMBER)) {
            if (mode.equals(MODE_AUDIO_TIP)) {
                svMode1.click();
            } else if (mode.equals(MODE_CALL_TIP)) {
                svMode2.click();
            } else if (mode.equals(MODE_ABROAD_NUMBER)) {
                svMode3.click();
            }else if (mode.equals(MODE_ABROAD_SHORT_NUMBER)) {
                svMode4.click();
            }
        } else {
            setSvMode(MODE_NONE);
        }
        isFirstSetMode = false;
        refreshTip();
    }


    public void showDialog(Context context, String title, String message) {
        // A single-button notice; tapping the button only dismisses it.
        AppDialog.Builder builder = new AppDialog.Builder(context);
        AppDialog appDialog = builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create(1);
        appDialog.show();
    }


    @Override
    public void finishActivity() {
        // Closes the screen without setting a result, unlike onBackPressed.
        finish();
    }

    @Override
    public void getAccessNumber(String accessNumber) {
        // The fetched number replaces null, refreshTip redraws the tip so it names the number, and
        // switches can be turned on from now on.
        platformNumber = accessNumber;
        refreshTip();
    }


}
