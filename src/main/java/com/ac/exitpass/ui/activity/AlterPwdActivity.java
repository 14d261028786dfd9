/*
 * Lets the user change the password. Click checks the old password against the value stored in
 * CustomApplication under "password" and requires a non-empty new password typed twice; only then
 * does it call ChangePwdPre.ChangePwd. The presenter is built with this activity as its
 * ChangePwdView, so the getters below supply the new password and phone, and changePwdSuccess
 * confirms and closes the screen. The forgot-password link opens CheckCodeAndFindPwdActivity with
 * the same phone.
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
import com.ac.exitpass.persenter.ChangePwdPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.ChangePwdView;
import com.ac.exitpass.ui.view.MyToast;
import com.ta.utdid2.android.utils.StringUtils;

public class AlterPwdActivity extends BaseActivity implements ChangePwdView {
    @Bind(R.id.ed_pwd)
    EditText edPwd;
    @Bind(R.id.ed_new_pwd)
    EditText edNewPwd;
    @Bind(R.id.ed_new_pwd_again)
    EditText edNewPwdAgain;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    private ChangePwdPre changePwdPre;
    private CustomApplication app;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_pwd);
        // Binding must come before tvTitle is touched, and initView must run before any click
        // because Click uses app and changePwdPre.
        ButterKnife.bind(this);
        tvTitle.setText("修改密码");
        initView();
    }

    private void initView() {
        app = CustomApplication.getInstance();
        changePwdPre = new ChangePwdPre(this, this);
        // A missing phone becomes an empty string, so getPhone and the forgot-password extra are
        // never null.
        phone = app.getValue("phone") == null ? "" : app.getValue("phone");
    }

    @OnClick({R.id.tv_next, R.id.iv_clean, R.id.iv_clean_new_pwd,
            R.id.iv_clean_new_pwd_again, R.id.tv_forget, R.id.iv_back})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_clean:
                edPwd.setText("");
                break;
            case R.id.iv_clean_new_pwd:
                edNewPwd.setText("");
                break;
            case R.id.iv_clean_new_pwd_again:
                edNewPwdAgain.setText("");
                break;
            case R.id.tv_forget:
                app.addActivity(AlterPwdActivity.this, 1);
                Intent intent = new Intent(AlterPwdActivity.this, CheckCodeAndFindPwdActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
                break;
            case R.id.tv_next:
                // The emptiness test uses the raw text while the comparison below uses the trimmed
                // text, so an entry of only spaces passes here and is then compared as an empty
                // string.
                if (!edPwd.getText().toString().equals("")) {
                    if (app.getValue("password").equals(edPwd.getText().toString().trim())) {
                        // Either field being non-empty is enough to pass; the equality test then
                        // rejects a half-filled pair. For example, new "abc" with an empty repeat
                        // shows the mismatch message, and only two empty fields show the fill-in
                        // message.
                        if (!StringUtils.isEmpty(edNewPwd.getText().toString()) ||
                                !StringUtils.isEmpty(edNewPwdAgain.getText().toString())) {
                            if (edNewPwd.getText().toString().equals(edNewPwdAgain.getText().toString())) {
                                changePwdPre.ChangePwd();
                            } else {
                                showToast("请检查新密码是否一致");
                            }
                        } else {
                            showToast("请完整填写信息");
                        }
                    } else {
                        showToast("原密码错误");
                    }
                } else {
                    showToast("请输入原密码");
                }
                break;
        }
    }

    @Override
    public void changePwdSuccess() {
        MyToast.createSignToast().showToast(AlterPwdActivity.this, null, "修改密码成功");
        finish();
    }


    /**
     * This flow collects no verification code, so null is returned.
     */
    @Override
    public String getCode() {
        return null;
    }

    @Override
    public String getPwd() {
        // The new password is returned untrimmed, unlike the trimmed old-password comparison.
        return edNewPwd.getText().toString();
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void showToast(String res) {
        Toast.makeText(this, res, Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
