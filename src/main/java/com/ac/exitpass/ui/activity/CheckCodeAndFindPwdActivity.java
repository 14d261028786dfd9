/*
 * Resets a password from a phone number, an SMS code and a new password entered on one screen.
 * Sending a code first checks the phone length, then calls GetCodePre and locks the send button
 * for 60 seconds. Submitting validates the code and passwords locally before ChangePwdPre runs,
 * and changePwdSuccess shows a toast and closes the screen.
 */
package com.ac.exitpass.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ac.exitpass.R;
import com.ac.exitpass.persenter.ChangePwdPre;
import com.ac.exitpass.persenter.GetCodePre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.ChangePwdView;
import com.ac.exitpass.ui.impl.GetCodeView;


/**
 * 忘记密码：短信验证码 + 新密码，成功后回到登录（或修改密码）页
 */
public class CheckCodeAndFindPwdActivity extends BaseActivity implements ChangePwdView, GetCodeView, View.OnClickListener {

    private EditText edPhone;
    private EditText edCode;
    private EditText edPwd;
    private EditText edConfirmPwd;
    private TextView tvSendMsg;

    private ChangePwdPre changePwdPre;
    private GetCodePre getCodePre;

    /** 60 秒倒计时后才能重新发送 */
    private CountDownTimer countDown = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining time floors to whole seconds, so 45,500 ms shows "45s".
            tvSendMsg.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Only this resets the button, so it stays disabled for the full minute after each
            // send.
            tvSendMsg.setEnabled(true);
            tvSendMsg.setText("重新发送");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_code_and_find_pwd);
        ((TextView) findViewById(R.id.tv_title)).setText("找回密码");
        edPhone = (EditText) findViewById(R.id.ed_phone);
        edCode = (EditText) findViewById(R.id.ed_code);
        edPwd = (EditText) findViewById(R.id.ed_pwd);
        edConfirmPwd = (EditText) findViewById(R.id.ed_confirm_pwd);
        tvSendMsg = (TextView) findViewById(R.id.tv_send_msg);
        // Prefilled from the caller's phone extra but still editable, so getPhone reads the field,
        // not the intent.
        edPhone.setText(getIntent().getStringExtra("phone"));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        tvSendMsg.setOnClickListener(this);

        changePwdPre = new ChangePwdPre(this, this);
        getCodePre = new GetCodePre(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_send_msg:
                // Only the length is checked: any 11 characters pass, and a 10-character entry is
                // rejected before any request is sent.
                if (getPhone().length() != 11) {
                    showToast("请输入正确的手机号");
                } else {
                    getCodePre.getCode();
                    getCodeMsg();
                }
                break;
            case R.id.tv_next:
                // Checks run in order, empty code first and then the passwords. Passwords are
                // trimmed, so "abc" and " abc " match, and an empty password fails even when both
                // fields are empty.
                if (getCode().equals("")) {
                    showToast("请输入验证码");
                } else if (getPwd().equals("") || !getPwd().equals(edConfirmPwd.getText().toString().trim())) {
                    showToast("请确保密码与确认密码一致");
                } else {
                    // Reached only when the code is filled in and both passwords match.
                    changePwdPre.ChangePwd();
                }
                break;
        }
    }

    private void getCodeMsg() {
        tvSendMsg.setEnabled(false);
        countDown.start();
    }

    @Override
    public void changePwdSuccess() {
        showToast("修改密码成功");
        finish();
    }

    @Override
    public String getPhone() {
        // Returns the trimmed live value, so editing the field after sending a code changes what
        // is submitted.
        return edPhone.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return edCode.getText().toString().trim();
    }

    @Override
    public String getPwd() {
        // 与 PwdLoginActivity.getPwd 一样去掉首尾空格
        return edPwd.getText().toString().trim();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks no longer touch the view after destruction.
        countDown.cancel();
        super.onDestroy();
    }
}
