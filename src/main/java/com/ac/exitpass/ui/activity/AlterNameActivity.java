/*
 * Lets the user edit the display name, prefilled from the application's stored "name" value, with
 * a live character counter beside the input. Tapping next hands control to the AlterNamePre
 * presenter, which reads the text through getName and reports back via showToast, finishActivity
 * or moveToIndex. moveToIndex sends the name back as the "name" extra with result code 1001 and
 * closes the screen.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.persenter.AlterNamePre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.AlterNameView;

/**
 * 更改名字
 */
public class AlterNameActivity extends BaseActivity implements AlterNameView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ed_name)
    EditText edName;
    @Bind(R.id.tv_index)
    TextView tvIndex;

    private CustomApplication app;
    private AlterNamePre alterNamePre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_name);
        ButterKnife.bind(this);

        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        tvTitle.setText("名字修改");

        app = CustomApplication.getInstance();
        // Only a non-null, non-empty stored name is copied in; unlike the mail screen, a name made
        // only of spaces is shown as is.
        if (app.getValue("name") != null && !app.getValue("name").equals("")) {
            edName.setText(app.getValue("name"));
            edName.setSelection(app.getValue("name").length());

            // Set by hand because the watcher is attached only after setText, so the counter would
            // otherwise not reflect the prefilled name; e.g. "Alice" shows 5/16.
            tvIndex.setText(edName.getText().toString().length() + "/16");
        }

        alterNamePre = new AlterNamePre(this, this);

        edName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the length over 16 after every edit, including the clear button's
                // setText(""), which resets it to 0/16.
                tvIndex.setText(s.length() + "/16");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_clean, R.id.tv_next})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_clean:
                edName.setText("");
                break;
            case R.id.tv_next:
                alterNamePre.alterName();
                break;
        }
    }

    @Override
    public void moveToIndex() {
        Intent intent = new Intent();
        intent.putExtra("name", getName());
        setResult(1001, intent);
        finish();
    }

    @Override
    public String getName() {
        // Returned untrimmed, so leading or trailing spaces reach the presenter and the returned
        // extra.
        return edName.getText().toString();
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
