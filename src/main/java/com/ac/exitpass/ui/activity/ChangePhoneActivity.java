/*
 * First step of changing the bound phone. The stored phone number is shown, and next opens
 * CheckCodeActivity with status 2 and that number. A GetCodePre is built with this activity as its
 * view, and getPhone gives that interface the same stored number.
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

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.persenter.GetCodePre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.GetCodeView;

//换绑手机
public class ChangePhoneActivity extends BaseActivity implements GetCodeView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    private CustomApplication app;
    private GetCodePre getCodePre;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        tvTitle.setText("更换手机");

        initView();
    }

    private void initView() {
        app = CustomApplication.getInstance();
        // A missing stored phone becomes an empty string, so the text view, the Intent extra and
        // getPhone never get null.
        phone = app.getValue("phone") == null ? "" : app.getValue("phone");//手机号码

        getCodePre = new GetCodePre(this, this);

        tvPhone.setText(phone);
    }

    @OnClick({R.id.iv_back, R.id.tv_next})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_next:
                Intent intent = new Intent(this, CheckCodeActivity.class);
                intent.putExtra("status", 2);
                // The number passed on is the one read at start, not the text view's current
                // content.
                intent.putExtra("phone", phone);
                startActivity(intent);
                break;
        }
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(ChangePhoneActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishActivity() {
        this.finish();
    }
}
