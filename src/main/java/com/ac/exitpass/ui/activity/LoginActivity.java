/*
 * Runs the login entry screen, which takes a phone number or account number and asks IsRegisterPre
 * whether it is registered. Once the agreement box is ticked and the input length is valid, it
 * hands off to the presenter. The presenter reads the input through getPhone and answers through
 * showToast, registerOrLogin or finishActivity. A registered user goes to PwdLoginActivity. An
 * unregistered 11-character phone number goes to CheckCodeActivity.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.IsRegisterEntity;
import com.ac.exitpass.persenter.IsRegisterPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.GetCodeView;
import com.ac.exitpass.ui.impl.IsRegisterView;

/**
 * @description 登录页面
 */
public class LoginActivity extends BaseActivity implements IsRegisterView, GetCodeView {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.ed_phone)
    EditText edPhone;
    @Bind(R.id.cb_confirm)
    CheckBox cbConfirm;
    private IsRegisterPre isRegisterPre;//是否注册的p

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must come before setText below, since tvTitle stays null until the views are bound.
        ButterKnife.bind(this);
        tvTitle.setText("登录");
        initView();
    }

    private void initView() {
        // This activity is passed in both constructor parameters, so the presenter calls back into
        // the view methods below.
        isRegisterPre = new IsRegisterPre(this, this);
    }

    @OnClick({R.id.tv_next, R.id.tv_service, R.id.iv_clean})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_clean:
                edPhone.setText("");
                break;
            case R.id.tv_next:
                // The agreement check comes first, then only the input length is tested:
                // "13800000000" (11) or an 8-character account passes, while 10 characters shows
                // the error toast.
                if (!cbConfirm.isChecked()) {
                    showToast("请阅读服务协议并同意");
                } else if (edPhone.getText().toString().length() == 11 || edPhone.getText().toString().length() == 8) {
                    isRegisterPre.isRegister();

                } else {
                    Toast.makeText(this, "请输入正确的手机号/出境通号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_service:
                Intent intent = new Intent(this, AgreementActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public String getPhone() {
        // Returns the raw text with no trimming, so spaces count toward the length checks.
        return edPhone.getText().toString();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }


    @Override
    public void registerOrLogin(boolean isRegister, IsRegisterEntity isRegisterEntity) {
        // Registers this activity with the application under key 1 before any navigation.
        CustomApplication.getInstance().addActivity(this, 1);
        if (isRegister) {//已注册,使用密码登录
            Intent intent = new Intent(this, PwdLoginActivity.class);
            // Account and phone come from the presenter's entity, not from the typed text.
            intent.putExtra("account", isRegisterEntity.getAccount());
            intent.putExtra("phone", isRegisterEntity.getPhone());
            startActivity(intent);
        } else {//未注册,手机号则跳转验证码页面
            // An unregistered 8-character input ends here with a toast, because only an
            // 11-character phone number can receive a code.
            if (getPhone().length()==11) {
                Intent intent = new Intent(this, CheckCodeActivity.class);
                // Status 0 is the value this screen passes to CheckCodeActivity for the
                // unregistered-phone case.
                intent.putExtra("status", 0);
                intent.putExtra("phone", getPhone());
                startActivity(intent);
            } else {
                Toast.makeText(this, "请输入正确的手机号/出境通号", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void finishActivity() {
        finish();
    }
}
