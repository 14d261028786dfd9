/*
 * Collects a password and its confirmation for a phone number passed in by the caller, then starts
 * registration through RegisterPre. Both presenters receive this activity as their view, so they
 * can read the phone, password and recommend values and call back into login, moveToIndex,
 * showToast and finishActivity. The bound fields are usable only after setContentView and
 * ButterKnife.bind, which is why initView runs last in onCreate.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.persenter.PwdLoginPre;
import com.ac.exitpass.persenter.RegisterPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.PwdLoginView;
import com.ac.exitpass.ui.impl.RegisterView;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements RegisterView,PwdLoginView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ed_pwd)
    EditText edPwd;
    @Bind(R.id.ed_confirm_pwd)
    EditText edConfirmPwd;

    private String phone;
    private String recommend;
    private RegisterPre registerPre;
    private PwdLoginPre pwdLoginPre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("填写密码");
        // Both extras are read once here. A missing phone stays null, while getRecommend turns a
        // missing recommend into an empty string.
        phone = getIntent().getStringExtra("phone");
        recommend = getIntent().getStringExtra("recommend");
        registerPre = new RegisterPre(this, this);
        pwdLoginPre = new PwdLoginPre(this, this);
    }

    @OnClick({R.id.iv_back, R.id.tv_next})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_next:
                String pwd=edPwd.getText().toString().trim();
                String confirm_pwd=edConfirmPwd.getText().toString().trim();
                // Registration goes ahead only if the trimmed password is non-empty and equals the
                // trimmed confirmation; "abc " and "abc" pass, while "abc" and "abd" show the
                // toast.
                if(pwd.equals("")||!pwd.equals(confirm_pwd)) {
                    showToast("请确保密码与确认密码一致");
                }else {
                    registerPre.userRegister();
                }
                break;

        }
    }

    @Override
    public void login() {
        // Forwards to the login presenter, which has this activity as its view and so reads the
        // same phone and password.
        pwdLoginPre.userLogin();
    }

    @Override
    public void moveToIndex() {
        new MaterialDialog(this)
                .setMessage("注册成功，开始你的体验之旅吧！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity is added to the application with 1 before MainActivity
                        // starts, and clearActivity(1) runs right after startActivity within the
                        // same click.
                        CustomApplication.getInstance().addActivity(RegisterActivity.this, 1);
                        startActivity(new Intent(RegisterActivity.this,MainActivity.class));
                        CustomApplication.getInstance().clearActivity(1);
                    }
                }).show();
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getPwd() {
        // Trimmed as validated above and as PwdLoginActivity sends it at login.
        return edPwd.getText().toString().trim();
    }

    @Override
    public String getRecommend() {
        return recommend == null ? "" : recommend;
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
