/*
 * Lets the user edit the account email. The field is prefilled from the application's stored
 * "mail" value, checked when next is tapped, and handed to the AlterMailPre presenter, which reads
 * it back through getMail. The presenter answers through the AlterMailView methods here.
 * moveToIndex returns the trimmed address to the caller as the "mail" extra with result code 1001,
 * then closes the screen.
 */
package com.ac.exitpass.ui.activity;

import android.content.DialogInterface;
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
import com.ac.exitpass.persenter.AlterMailPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.AlterMailView;
import com.ac.exitpass.ui.view.AppDialog;
import com.ac.exitpass.util.CustomTools;
import com.ta.utdid2.android.utils.StringUtils;

/**
 * 更改邮箱
 */
public class AlterMailActivity extends BaseActivity implements AlterMailView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ed_mail)
    EditText edMail;

    private CustomApplication app;
    private AlterMailPre alterMailPre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_mail);
        ButterKnife.bind(this);

        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        tvTitle.setText("设置邮箱");

        app = CustomApplication.getInstance();
        // A stored value that is null, empty or only spaces leaves the field blank; otherwise it
        // is shown with the cursor placed after its last character.
        if (app.getValue("mail") != null && !StringUtils.isEmpty(app.getValue("mail").trim())) {
            edMail.setText(app.getValue("mail"));
            edMail.setSelection(app.getValue("mail").length());
        }

        alterMailPre = new AlterMailPre(this, this);
    }

    @OnClick({R.id.iv_back, R.id.iv_clean, R.id.tv_next})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_clean:
                edMail.setText("");
                break;
            case R.id.tv_next:
                // CustomTools.isEmail checks the raw, untrimmed text, while getMail trims it; an
                // address that fails the check only shows a dialog, and the presenter is not
                // called.
                if (CustomTools.isEmail(edMail.getText().toString()))
                    alterMailPre.alterMail();
                else
                    new AppDialog.Builder(this).setTitle("提示").setMessage("请输入正确的邮箱地址").
                            setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                // The dialog's only button just dismisses it, leaving the typed
                                // text in place for correction.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create(1).show();
                break;
        }
    }

    @Override
    public void moveToIndex() {
        Intent intent = new Intent();
        intent.putExtra("mail", getMail());
        setResult(1001, intent);
        finish();
    }

    @Override
    public String getMail() {
        return edMail.getText().toString().trim();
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
