/*
 * Lets the user enter a new phone number, verify it with an SMS code and then submit the change,
 * using three presenters. Tapping send checks the number's length, asks GetCodePre for a code and
 * starts a 60-second countdown on the send label. Tapping next stores the number and asks
 * CheckCodePre to verify the code; the moveToIndex callback of that presenter's view starts
 * AlterPhonePre.alterPhone. AlterPhonePre talks back through this activity as AlterPhoneView. When
 * the activity's own moveToIndex runs, it opens the login screen and removes the stored account
 * and password.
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
import com.ac.exitpass.persenter.CheckCodePre;
import com.ac.exitpass.persenter.GetCodePre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.AlterPhoneView;
import com.ac.exitpass.ui.impl.CheckCodeView;
import com.ac.exitpass.ui.impl.GetCodeView;

import java.util.Timer;
import java.util.TimerTask;

/***
 *  修改新手机号码
 */
public class NewAlterPhoneActivity extends BaseActivity implements AlterPhoneView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ed_phone)
    EditText edPhone;
    @Bind(R.id.ed_code)
    EditText edCode;
    @Bind(R.id.tv_send_msg)
    TextView tvSendMsg;
    private GetCodePre getCodePre;
    private CheckCodePre checkCodePre;
    private AlterPhonePre alterPhonePre;

    private CustomApplication app;
    private TimerTask task;
    /**
     * Seconds left in the countdown; reset to 60 at each start and decremented once per tick on
     * the UI thread.
     */
    private int time = 60;
    /**
     * One Timer lives as long as the activity; each countdown schedules a fresh task on it.
     */
    private Timer timer = new Timer();
    /**
     * The number captured when next is tapped; getPhone returns this captured value rather than
     * the live field text.
     */
    private String finalPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_alter_phone);
        ButterKnife.bind(this);
        tvTitle.setText("填写手机号码");
        initView();
    }

    private void initView() {
        app = CustomApplication.getInstance();
        alterPhonePre = new AlterPhonePre(this, this);
        // GetCodePre and CheckCodePre each get their own anonymous view that reads the live text
        // fields, while AlterPhonePre uses the activity itself.
        getCodePre = new GetCodePre(this, new GetCodeView() {
            @Override
            public String getPhone() {
                return edPhone.getText().toString();
            }

            @Override
            public void showToast(String msg) {
                Toast.makeText(NewAlterPhoneActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void finishActivity() {
                finish();
            }
        });
        checkCodePre = new CheckCodePre(this, new CheckCodeView() {
            @Override
            public void moveToIndex() {
                // The code check's moveToIndex does not leave the screen; it chains straight into
                // the phone change request.
                alterPhonePre.alterPhone();
            }

            @Override
            public String getCode() {
                return edCode.getText().toString();
            }

            @Override
            public String getPhone() {
                return edPhone.getText().toString();
            }

            @Override
            public void showToast(String msg) {
                Toast.makeText(NewAlterPhoneActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void finishActivity() {
                finish();
            }
        });

    }

    @OnClick({R.id.iv_back, R.id.tv_send_msg, R.id.tv_next, R.id.iv_clean})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_send_msg:
                // Only the length is checked, exactly 11 characters. The countdown starts as soon
                // as the request is made, not after it succeeds.
                if (edPhone.getText().toString().length() != 11) {
                    showToast("请输入正确的手机号");
                } else {
                    getCodePre.getCode();
                    getCodeMsg();
                }

                break;
            case R.id.tv_next:
                if (edCode.getText().toString().equals("")) {
                    showToast("请输入验证码");
                } else {
                    // Captured before the check starts, so getPhone already has it when the change
                    // request follows.
                    finalPhone = edPhone.getText().toString();
                    checkCodePre.checkCode();

                }
                break;
            case R.id.iv_clean:
                edPhone.setText("");
                break;
        }
    }

    public void getCodeMsg() {
        // Disabled first so the label cannot be tapped while counting down; the task re-enables it
        // at zero.
        tvSendMsg.setEnabled(false);
        task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's thread, so view updates are posted to the
                // UI thread; time is also read and changed only there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first tick at 0 ms shows "60s" and leaves time at 59. The tick that
                        // finds time at 0, about 60 seconds in, re-enables the label, shows the
                        // resend text and cancels the task; time then sits at -1 until the next
                        // start.
                        if (time <= 0) {
                            tvSendMsg.setEnabled(true);
                            tvSendMsg.setText("重新发送");
                            tvSendMsg.setBackgroundResource(R.drawable.btn_bg);
                            task.cancel();
                        } else {
                            tvSendMsg.setBackgroundColor(getResources().getColor(R.color.white));
                            tvSendMsg.setTextColor(getResources().getColor(R.color.grey_text_color));
                            tvSendMsg.setText(time + "s");
                        }
                        time--;
                    }
                });
            }
        };

        time = 60;
        timer.schedule(task, 0, 1000);


    }

    @Override
    public void moveToIndex() {
        // The login screen is started before the saved account and password entries are removed
        // and clearActivity(0) is called.
        app.addActivity(this, 1);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        app.remove("account");
        app.remove("password");
        app.clearActivity(0);
    }

    @Override
    public String getPhone() {
        // Null until next has been tapped with a non-empty code.
        return finalPhone;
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
