/*
 * Handles the password step of a phone-number login. The phone comes from the launching intent and
 * the password from the text field; a PwdLoginPre presenter reads both back through getPhone and
 * getPwd when next is tapped with a non-empty field. The presenter's results come back through
 * moveToIndex, showToast and finishActivity. Forgot-password sends the phone to
 * CheckCodeAndFindPwdActivity with status 1, and this screen is registered in application group 1
 * before it leaves.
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
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.GetCodeView;
import com.ac.exitpass.ui.impl.PwdLoginView;

public class PwdLoginActivity extends BaseActivity implements PwdLoginView, GetCodeView {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ed_pwd)
    EditText edPwd;

    private PwdLoginPre pwdLoginPre;
    /**
     * Holds the "phone" intent extra, and is null if the launching intent did not supply one.
     */
    private String phone;
    private CustomApplication app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_login);
        // Binding must run before tvTitle is touched, because the field is null until then.
        ButterKnife.bind(this);
        tvTitle.setText("输入密码");
        app = CustomApplication.getInstance();
        initView();
    }

    private void initView(){
        phone = getIntent().getStringExtra("phone");
        // The presenter is created after phone is read, so getPhone already returns the intent
        // value when the presenter asks for it.
        pwdLoginPre = new PwdLoginPre(this,this);
    }
    @OnClick({R.id.iv_back, R.id.tv_next, R.id.tv_forget,R.id.iv_clean})
    public void Click(View view){
        switch (view.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_clean:
                edPwd.setText("");
                break;
            case R.id.tv_forget:
                // Adds this screen to group 1, the same group that moveToIndex clears.
                app.addActivity(this,1);
                Intent intent = new Intent(this, CheckCodeAndFindPwdActivity.class);
                intent.putExtra("status",1);
                intent.putExtra("phone",phone);
                startActivity(intent);
                break;
            case R.id.tv_next:
                // The untrimmed text is checked here, and getPwd trims it later.
                if(!edPwd.getText().toString().equals("")){
                    pwdLoginPre.userLogin();
                }else {
                    showToast("请输入密码");
                }
                break;
        }
    }

    @Override
    public void moveToIndex() {
        // The add comes before clearActivity(1), so this screen is already in group 1 when that
        // group is cleared after the main screen starts.
        CustomApplication.getInstance().addActivity(this,1);
        startActivity(new Intent(this, MainActivity.class));
        CustomApplication.getInstance().clearActivity(1);
    }

    @Override
    public String getPhone() {
        return phone;
    }


    @Override
    public String getPwd() {
        // Leading and trailing spaces are trimmed, so they are not passed to the presenter as part
        // of the password.
        return edPwd.getText().toString().trim();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(PwdLoginActivity.this,msg,Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
