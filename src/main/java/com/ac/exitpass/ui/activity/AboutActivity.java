/*
 * Shows the about screen: it sets the layout, binds views, installs the toolbar as the action bar
 * and sets its title. The back icon and the URL text both reach Click, which switches on the view
 * id. The back icon closes the screen, and the URL text opens WebActivity with a title, empty
 * content and a web address as extras.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.ui.activity.base.BaseActivity;

/**
 * @desc 关于我们
 */
public class AboutActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must come after setContentView so the views exist, and before the toolbar and
        // title are used, or they would still be null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        tvTitle.setText("关于我们");
        initView();
    }

    private void initView() {
    }

    @OnClick({R.id.tv_url, R.id.iv_back})
    public void Click(View view) {
        // Ids without a case fall through and do nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_url:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("adTitle", "出境通官网");
                intent.putExtra("adContent", "");
                intent.putExtra("adUrl", "http://www.company.example/");
                // startActivity opens WebActivity on top of this screen, so going back from it
                // returns here.
                startActivity(intent);
                break;

        }
    }
}
