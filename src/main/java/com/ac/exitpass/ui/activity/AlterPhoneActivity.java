/*
 * Collects a new phone number. When next is tapped, MatchUtil.isValidPhoneNumber checks the input,
 * and only if it passes is the AlterPhonePre presenter asked to proceed, reading the number
 * through getPhone. The presenter responds via showToast, finishActivity or moveToIndex.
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
import com.ac.exitpass.persenter.AlterPhonePre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.AlterPhoneView;
import com.ac.exitpass.util.MatchUtil;

/**
 * 更改手机
 */
public class AlterPhoneActivity extends BaseActivity implements AlterPhoneView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ed_phone)
    EditText edPhone;

    private AlterPhonePre alterPhonePre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_phone);
        ButterKnife.bind(this);
        tvTitle.setText("填写手机号码");

        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        alterPhonePre = new AlterPhonePre(this, this);
    }

    @OnClick({R.id.iv_back, R.id.iv_clean, R.id.tv_next})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_clean:
                edPhone.setText("");
                break;
            case R.id.tv_next:
                // An invalid number shows a toast and returns before the presenter is called, so
                // nothing is sent.
                if (!MatchUtil.isValidPhoneNumber(edPhone.getText().toString())) {
                    showToast("请输入正确的手机号");
                    return;
                }
                alterPhonePre.alterPhone();
                break;
        }
    }

    @Override
    public void moveToIndex() {
        // Unlike the other edit screens this does not call finish(). It registers itself with the
        // application under key 1, sets the result with the "phone" extra and code 1001, and then
        // calls clearActivity(1), so the result is in place before that call.
        CustomApplication.getInstance().addActivity(this, 1);
        Intent intent = new Intent();
        intent.putExtra("phone", getPhone());
        setResult(1001, intent);
        CustomApplication.getInstance().clearActivity(1);
    }

    @Override
    public String getPhone() {
        // Untrimmed, matching exactly the text that was validated.
        return edPhone.getText().toString();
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
