/*
 * Collects the SMS code for the phone number passed in the intent, plus an optional referral code
 * when status is 0. Sending a code calls GetCodePre and locks the send button for 60 seconds.
 * Submitting goes through CheckCodePre, and moveToIndex, the CheckCodeView callback, picks the
 * next screen by status.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.persenter.CheckCodePre;
import com.ac.exitpass.persenter.GetCodePre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.CheckCodeView;
import com.ac.exitpass.ui.impl.GetCodeView;


/**
 * 短信验证码：status 0 注册（可填推荐码）→ RegisterActivity，status 2 更换手机 → NewAlterPhoneActivity
 */
public class CheckCodeActivity extends BaseActivity implements CheckCodeView, GetCodeView, View.OnClickListener {

    private EditText edCode;
    private EditText edRecommend;
    private TextView tvSendMsg;

    private CheckCodePre checkCodePre;
    private GetCodePre getCodePre;
    private String phone;
    /**
     * Read once from the intent, defaulting to 0 when the extra is missing.
     */
    private int status;

    /** 60 秒倒计时后才能重新发送 */
    private CountDownTimer countDown = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 59,990 ms shows as "59s".
            tvSendMsg.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tvSendMsg.setEnabled(true);
            tvSendMsg.setText("重新发送");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_code);
        // 注册成功后 RegisterActivity 用 clearActivity(1) 一并关闭
        CustomApplication.getInstance().addActivity(this, 1);
        phone = getIntent().getStringExtra("phone");
        status = getIntent().getIntExtra("status", 0);

        ((TextView) findViewById(R.id.tv_title)).setText("填写验证码");
        ((TextView) findViewById(R.id.tv_phone)).setText(phone);
        edCode = (EditText) findViewById(R.id.ed_code);
        edRecommend = (EditText) findViewById(R.id.ed_recommend);
        tvSendMsg = (TextView) findViewById(R.id.tv_send_msg);
        // The referral field applies only to registration, so any other status hides it.
        if (status != 0) {
            edRecommend.setVisibility(View.GONE);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        tvSendMsg.setOnClickListener(this);

        // Both presenters receive this activity as both context and view.
        checkCodePre = new CheckCodePre(this, this);
        getCodePre = new GetCodePre(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_send_msg:
                // The button locks and the countdown starts right after the request, whatever its
                // outcome.
                getCodePre.getCode();
                getCodeMsg();
                break;
            case R.id.tv_next:
                // Code and referral are trimmed, so input of only spaces counts as empty.
                if (getCode().equals("")) {
                    showToast("请输入验证码");
                } else if (getRecommend().equals("")) {
                    // With no referral code, only the SMS code is checked.
                    checkCodePre.checkCode();
                } else {
                    // 推荐码通过后 CheckCodePre 再校验短信验证码
                    checkCodePre.checkIntroducerCode(getRecommend());
                }
                break;
        }
    }

    private void getCodeMsg() {
        tvSendMsg.setEnabled(false);
        countDown.start();
    }

    private String getRecommend() {
        return edRecommend.getText().toString().trim();
    }

    @Override
    public void moveToIndex() {
        Intent intent;
        // Status 2 goes on without extras. Every other status, including the default 0, goes to
        // registration with the phone and referral code.
        if (status == 2) {
            intent = new Intent(this, NewAlterPhoneActivity.class);
        } else {
            intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("phone", phone);
            // Read from the field at navigation time, so an empty referral is passed as an empty
            // string.
            intent.putExtra("recommend", getRecommend());
        }
        startActivity(intent);
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getCode() {
        return edCode.getText().toString().trim();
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
        // Cancelling stops ticks that would otherwise keep updating the button after the screen is
        // gone.
        countDown.cancel();
        super.onDestroy();
    }
}
