/*
 * Settings screen with three switches and a logout action. Voice and vibration choices are written
 * straight into the application's key-value store as "1" or "0". A push change is first handed to
 * SettingPre and is written to the store only when the presenter calls toSuccess. Logout asks for
 * confirmation, then clears application state, signs off the analytics profile, sends an empty
 * JPush alias and unregisters SIP before replacing this screen with LoginActivity.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.linphone.LinphoneManager;
import com.ac.exitpass.persenter.SettingPre;
import com.ac.exitpass.service.JPushService;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.SettingView;
import com.ac.exitpass.ui.view.SwitchView;
import com.ac.exitpass.util.VibratorUtil;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.materialdialog.MaterialDialog;

public class SettingActivity extends BaseActivity implements SettingView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.sv_voice)
    SwitchView svVoice;
    @Bind(R.id.sv_vibrate)
    SwitchView svVibrate;
    @Bind(R.id.sv_push)
    SwitchView svPush;
    private CustomApplication app;
    private SettingPre settingPre;
    /**
     * These start as true but initView overwrites them from stored values; only isPush is changed
     * again later, by its switch.
     */
    public boolean isVoice = true, isVibrate = true, isPush = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        tvTitle.setText("设置");

        initView();
    }

    private void initView(){
        app = CustomApplication.getInstance();
        // Only the exact string "1" counts as on; any other stored value leaves the switch in its
        // initial state.
        isVoice = app.getValue("isVoice").equals("1");
        isVibrate = app.getValue("isVibrate").equals("1");
        if(isVoice)
            svVoice.setSwitchViewOn(true);
        if(isVibrate)
            svVibrate.setSwitchViewOn(true);
        //推送开关：登录时存的 isPush，改动发给服务器
        isPush = "1".equals(app.getValue("isPush"));
        if(isPush)
            svPush.setSwitchViewOn(true);
        settingPre = new SettingPre(this, this);

        svVoice.setSwitchViewOnClickListener(new SwitchView.SwitchViewOnClickListener() {
            @Override
            public void onClick(boolean isOn, boolean isClickeble) {
                // The new state is stored only when the switch reports isClickeble; otherwise the
                // click is ignored.
                if(isClickeble){
                    if(isOn)
                        app.setValue("isVoice", "1");
                    else
                        app.setValue("isVoice", "0");
                }
            }
        });

        svVibrate.setSwitchViewOnClickListener(new SwitchView.SwitchViewOnClickListener() {
            @Override
            public void onClick(boolean isOn, boolean isClickeble) {
                if(isClickeble){
                    if(isOn){
                        app.setValue("isVibrate", "1");
                        // Turning vibration on vibrates briefly once as immediate feedback;
                        // turning it off does not.
                        VibratorUtil.getInstance(SettingActivity.this).startShortVibrator();
                    }
                    else
                        app.setValue("isVibrate", "0");
                }
            }
        });

        svPush.setSwitchViewOnClickListener(new SwitchView.SwitchViewOnClickListener() {
            @Override
            public void onClick(boolean isOn, boolean isClickeble) {
                if(isClickeble){
                    // isPush is updated before setIsPush so that getIsPush, the SettingView
                    // accessor, already returns the new state when the presenter runs.
                    isPush = isOn;
                    settingPre.setIsPush();
                }
            }
        });
    }

    @Override
    public boolean getIsPush() {
        return isPush;
    }

    @Override
    public void toSuccess() {
        // The push choice is persisted only on this callback; until it runs, the stored "isPush"
        // keeps its previous value even though the switch shows the new one.
        app.setValue("isPush", isPush ? "1" : "0");
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @OnClick({R.id.iv_back, R.id.tv_next})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_next:
                moveToLoginOut();
                break;
        }
    }

    /**
     * Confirmation dialog for logout; the negative button and a touch outside only close it.
     */
    private void moveToLoginOut() {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle("提示：")
                .setMessage("您确定要退出登录吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The teardown calls run before finish and before LoginActivity is
                        // started. The login screen therefore opens only after the cache and
                        // activity clearing, the analytics sign-off, the empty JPush alias and,
                        // when a LinphoneManager instance exists, SIP unregistration.
                        app.clearCache();
                        app.clearActivity(0);
                        MobclickAgent.onProfileSignOff();
                        JPushInterface.setAlias(SettingActivity.this,"",JPushService.aliasCallback);
                        //注销SIP电话服务
                        if (LinphoneManager.getInstance() != null)
                            LinphoneManager.getInstance().unregister();
                        finish();

                        startActivity(new Intent(SettingActivity.this,LoginActivity.class));
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

}
