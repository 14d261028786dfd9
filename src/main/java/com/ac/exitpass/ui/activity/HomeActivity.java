/*
 * Toggles home mode by dialling a carrier code that sets or clears call forwarding to the platform
 * number, then reports the new state through ModeSwitchPre. The cached mode is shown first and
 * getMode refreshes it, while setMode feeds replies into showMode, which derives isHome and
 * isAbroad. The platform number comes from the cache or from AccessNumberPre, and enabling waits
 * until it is known.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 家中模式：拨运营商指令开关关机及不可及呼叫转移（转到平台接入号），再把状态报给服务器。
 * isAbroad "1"/"2" = 家中模式开启，"3"-"6" = 出国模式开启
 */
public class HomeActivity extends BaseActivity implements ModeSwitchView, AccessNumberView, View.OnClickListener {

    private TextView tvHome;
    private CustomApplication app;
    private ModeSwitchPre modeSwitchPre;
    private PhoneInfo phoneInfo;
    private String platformNumber;
    /**
     * Set only in showMode; both stay false until a mode is known.
     */
    private boolean isHome = false;
    private boolean isAbroad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ((TextView) findViewById(R.id.tv_title)).setText("家中模式");
        tvHome = (TextView) findViewById(R.id.tv_home);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_home).setOnClickListener(this);
        findViewById(R.id.tv_manual).setOnClickListener(this);

        app = CustomApplication.getInstance();
        phoneInfo = new PhoneInfo(this);
        platformNumber = app.getValue("accessNumber");
        // Fetched only when nothing is cached, and until getAccessNumber arrives, enabling is
        // refused with a toast.
        if (platformNumber == null) {
            new AccessNumberPre(this, this).getAccessNumber();
        }
        modeSwitchPre = new ModeSwitchPre(this, this);
        // The cached state gives an immediate display while getMode asks for the current one.
        showMode(app.getValue("isAbroad"));
        modeSwitchPre.getMode();
    }

    private void showMode(String type) {
        isHome = "1".equals(type) || "2".equals(type);
        // "1" or "2" means home and null or "0" means neither; any other value, such as "5",
        // counts as abroad.
        isAbroad = type != null && !isHome && !"0".equals(type);
        tvHome.setText(isHome ? "已开启" : "关闭");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_manual:
                // Disabling needs no platform number, so the wait applies only while home mode is
                // off.
                if (!isHome && platformNumber == null) {
                    showToast("正在获取平台号码，请稍后再试");
                } else {
                    // false 显示开启步骤，true 显示关闭步骤
                    startActivity(new Intent(this, ManualActivity.class).putExtra("switchFlag", isHome));
                }
                break;
            case R.id.ll_home:
                // Abroad takes priority, and this dialog only informs without switching.
                if (isAbroad) {
                    showDialog("开启家中模式前必须先关闭出国模式", false);
                } else if (!isHome && platformNumber == null) {
                    showToast("正在获取平台号码，请稍后再试");
                } else if (isHome) {
                    showDialog("即将为你关闭关机及不可及呼叫转移！如果关闭失败，请拨打本机号码归属运营商进行呼叫转移。", true);
                } else {
                    showDialog("即将为你启动关机及不可及呼叫转移！如果开启失败，请拨打本机号码归属运营商进行呼叫转移。", true);
                }
                break;
        }
    }

    private void showDialog(String msg, final boolean doSwitch) {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle("提示：")
                .setMessage(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (doSwitch) {
                            switchHome();
                        }
                    }
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     * 0 移动、1 联通、2 电信；开启转到平台号，关闭取消转移
     */
    private void switchHome() {
        int providers = phoneInfo.getProviders();
        // -1 leads to the no-SIM toast and stops before dialling or reporting.
        if (providers == -1) {
            showToast("未检测到您的手机卡，请确保您手机卡可以正常使用。");
            return;
        }
        String code;
        if (isHome) {
            // Turning off: provider 0 dials "##62#", 1 dials "#62#", and any other value dials
            // "*680".
            code = providers == 0 ? "##62#" : providers == 1 ? "#62#" : "*680";
        } else {
            // Turning on with number N: provider 2 dials "*68+N" and the others dial "**62*N#".
            code = providers == 2 ? "*68+" + platformNumber : "**62*" + platformNumber + "#";
        }
        // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", code, null)));
        // 回复后 ModeSwitchPre 再 getMode，更新 isAbroad 和界面
        modeSwitchPre.setMode(ModeSwitchPre.HOME_METHOD);
    }

    /**
     * 要设置的状态：开启 "1"，关闭 "0"
     */
    @Override
    public String getHomeCode() {
        // Inverted from the current state: while home mode is on, the request asks for "0".
        return isHome ? "0" : "1";
    }

    @Override
    public String getAbroadCode() {
        // This screen never changes abroad mode, so it supplies no code.
        return null;
    }

    @Override
    public void setMode(AbroadStatusEntity abroadStatusEntity) {
        showMode(abroadStatusEntity.getIsAbroad());
    }

    @Override
    public void getAccessNumber(String number) {
        // Updating the field lets later taps pass the platform-number check without reopening the
        // screen.
        platformNumber = number;
        // ManualActivity 读缓存的接入号
        app.setValue("accessNumber", number);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
