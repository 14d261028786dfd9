/*
 * Lets the user turn home mode, which is call forwarding to the platform's access number, on or
 * off, and opens AbroadActivity for abroad mode. Each mode's state is shown from the stored
 * "isAbroad" value. onCreate first gets the access number, either from the stored "accessNumber"
 * value or from AccessNumberPre, whose answer arrives in getAccessNumber(String); it then builds
 * ModeSwitchPre and sets the labels. Toggling home mode goes through a confirmation dialog, a SIM
 * check, and an ACTION_CALL to a code chosen by provider, then modeSwitchPre.setMode(HOME_METHOD).
 * The isAbroad and isHome flags decide which dialog and dial string a click gets.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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
import com.ac.exitpass.util.PhoneInfo;

import me.drakeet.materialdialog.MaterialDialog;

public class ModeSwitchActivity extends BaseActivity implements ModeSwitchView, AccessNumberView {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_abroad)
    LinearLayout llAbroad;
    @Bind(R.id.ll_home)
    LinearLayout llHome;
    @Bind(R.id.tv_abroad)
    TextView tvAbroad;
    @Bind(R.id.tv_home)
    TextView tvHome;

    private ModeSwitchPre modeSwitchPre;
    private CustomApplication app;

    /**
     * Both start false and are set by setMode() and, for isAbroad, by onActivityResult; the
     * home-mode click never changes them itself.
     */
    private boolean isAbroad = false;
    private boolean isHome = false;
    /**
     * Null until the access number is known; while null, turning home mode on only shows a wait
     * toast.
     */
    private String platformNumber;
    private String phone;
    /**
     * Request code for AbroadActivity; onActivityResult compares the result code with this same
     * value.
     */
    public static final int SET_ABROAD_REQUEST = 1000;
    public PhoneInfo phoneInfo;
    /**
     * Mode constants for ModeSwitchPre.setMode; only HOME_METHOD is passed on this screen.
     */
    public static final int HOME_METHOD = 0;
    public static final int ABROAD_METHOD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_switch);
        ButterKnife.bind(this);
        tvTitle.setText("出国模式/国内模式");
        // getAccessNumber sets app, which initView and setMode then read, so this order must stay.
        getAccessNumber();
        initView();
    }

    /**
     * 获取接入号
     */
    private void getAccessNumber() {
            app = CustomApplication.getInstance();
            // A stored value is used at once; otherwise the presenter fetches it and reports back
            // through getAccessNumber(String).
            String number = app.getValue("accessNumber");
        if (number != null) {
            platformNumber = number;
        } else {
            AccessNumberPre accessNumberPre = new AccessNumberPre(this, this);
            accessNumberPre.getAccessNumber();
        }

    }


    private void initView() {
        modeSwitchPre = new ModeSwitchPre(this, this);
        //设置UI
        setMode();
        // Created before any click can reach the dialog code that calls getProviders.
        phoneInfo = new PhoneInfo(this);
        phone = app.getValue("phone");
    }


    /**
     * 按返回键
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @OnClick({R.id.iv_back, R.id.ll_abroad, R.id.ll_home})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.ll_abroad://点击出国
                Intent intent = new Intent(this, AbroadActivity.class);
                // The answer comes back in onActivityResult.
                startActivityForResult(intent, SET_ABROAD_REQUEST);
                break;
            case R.id.ll_home://点击国内
                // Abroad mode blocks home mode; this dialog only explains and dismisses.
                if (isAbroad) {
                    final MaterialDialog dialog = new MaterialDialog(this);
                    dialog.setTitle("提示：")
                            .setMessage("开启国内模式前必须先关闭国外模式")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            })
                            .setCanceledOnTouchOutside(true)
                            .show();
                } else if (!isHome && platformNumber == null) {
                    // Reached only when turning home mode on without an access number; turning it
                    // off dials fixed codes that do not use it.
                    showToast("正在获取平台号码，请稍后再试");
                } else {//切换国内模式
                    String msg;
                    if (isHome) {//需要关闭
                        msg = "即将为你关闭关机及不可及呼叫转移！如果开启失败，请拨打本机号码归属运营商进行呼叫转移。";
                    } else {
                        //开启国内
                        msg = "即将为你启动关机及不可及呼叫转移！如果开启失败，请拨打本机号码归属运营商进行呼叫转移。";
                    }
                    final MaterialDialog dialog = new MaterialDialog(this);
                    dialog.setTitle("提示：")
                            .setMessage(msg)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A value of -1 from getProviders means no SIM card was found:
                                    // nothing is dialled and setMode is not sent, but the
                                    // confirmation is still dismissed below.
                                    if (phoneInfo.getProviders() == -1) {
                                        final MaterialDialog simDialog = new MaterialDialog(ModeSwitchActivity.this);
                                        simDialog.setMessage("未检测到您的手机卡，请确保您手机卡可以正常使用。")
                                                .setPositiveButton("确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        simDialog.dismiss();
                                                    }
                                                }).show();
                                    } else {
                                        if (isHome) {
                                            // Turning off dials the provider's fixed cancel code
                                            // with no platform number; ACTION_CALL places the call
                                            // directly, with no dial screen in between.
                                            Intent callIntent = new Intent();
                                            callIntent.setAction("android.intent.action.CALL");
                                            switch (phoneInfo.getProviders()) {
                                                case 0://移动
                                                    Uri uri1 = Uri.parse("tel:%23%2362%23");
                                                    callIntent.setData(uri1);
                                                    break;
                                                case 1://联通
                                                    Uri uri2 = Uri.parse("tel:%2362%23");
                                                    callIntent.setData(uri2);
                                                    break;
                                                case 2://电信
                                                    Uri uri3 = Uri.parse("tel:*680");
                                                    callIntent.setData(uri3);
                                                    break;
                                            }
                                            startActivity(callIntent);
                                        } else {
                                            Intent callIntent = new Intent();
                                            callIntent.setAction("android.intent.action.CALL");
                                            switch (phoneInfo.getProviders()) {
                                                case 0://移动
                                                    // The access number is built into the dial string;
                                                    // the click above waits until it is loaded.
                                                    Uri uri1 = Uri.parse("tel:**62*" + platformNumber + "%23");
                                                    callIntent.setData(uri1);
                                                    break;
                                                case 1://联通
                                                    Uri uri2 = Uri.parse("tel:**62*" + platformNumber + "%23");
                                                    callIntent.setData(uri2);
                                                    break;
                                                case 2://电信
                                                    // Provider 2 puts the number after its own prefix,
                                                    // with no trailing %23.
                                                    Uri uri3 = Uri.parse("tel:*68+" + platformNumber);
                                                    callIntent.setData(uri3);
                                                    break;
                                            }
                                            startActivity(callIntent);

                                        }
                                        // Sent after the dial in both directions with HOME_METHOD;
                                        // isHome is not flipped here, so the labels change only
                                        // when setMode() runs again.
                                        modeSwitchPre.setMode(HOME_METHOD);
                                    }
                                    // Dismisses the confirmation in every branch, including the
                                    // no-SIM one.
                                    dialog.dismiss();
                                }
                            })
                            .setCanceledOnTouchOutside(true)
                            .show();

                }
                break;

            case R.id.iv_back://返回按钮
                onBackPressed();
                break;

        }

    }

    /**
     * 获取国内设置码：开启 "1"，关闭 "0"
     */
    @Override
    public String getHomeCode() {
        // Example: with home mode on (isHome true) this returns "0", and with it off it returns
        // "1".
        return isHome ? "0" : "1";
    }

    /**
     * 获取国外设置码
     */
    @Override
    public String getAbroadCode() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setMode(AbroadStatusEntity entity) {
    }
    /**
     * Maps the stored "isAbroad" value: "0" means both off, "1" or "2" means home on, and "3" to
     * "6" means abroad on. A null value throws on equals(). Any other value leaves the labels and
     * flags unchanged, and "0" does not reset the flags.
     */
    public void setMode(){
        String type = app.getValue("isAbroad");
        if(type.equals("0")){
            tvHome.setText("关闭");
            tvAbroad.setText("关闭");
        }else if(type.equals("1")||type.equals("2")){//国内模式开启
            isAbroad = false;
            isHome = true;
            tvHome.setText("已开启");
            tvAbroad.setText("关闭");
        }else if(type.equals("3")||type.equals("4")||type.equals("5")||type.equals("6")){//出国模式开启
            isAbroad = true;
            isHome = false;
            tvHome.setText("关闭");
            tvAbroad.setText("已开启");
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, is compared with SET_ABROAD_REQUEST. data carries
        // AbroadActivity's mode code under "isAbroad"; 3 to 6 mean abroad mode is on.
        if (resultCode == SET_ABROAD_REQUEST) {//从此页跳转到出国设置
            // matches needs the whole string to be one digit, so "4" turns abroad on while "2" or
            // "34" turns it off. Only the abroad flag and label change; isHome and tvHome keep
            // their values.
            isAbroad = data.getStringExtra("isAbroad").matches("[3-6]");
            tvAbroad.setText(isAbroad ? "已开启" : "关闭");
        }
    }

    @Override
    public void getAccessNumber(String number) {
        // Once this is filled, later home-mode clicks get past the wait check.
        platformNumber = number;
    }
}
