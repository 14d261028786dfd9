/*
 * Base for every screen: each one registers itself with CustomApplication in group 0 when created
 * and unregisters when destroyed, so the application's list tracks the screens that are alive.
 */
package com.ac.exitpass.ui.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ac.exitpass.app.CustomApplication;

/**
 * 描述：所有界面的基类，加入 CustomApplication 的界面组 0，clearActivity(0) 可关闭全部界面
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomApplication.getInstance().addActivity(this, 0);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the application's list no longer holds this screen
        // while teardown runs.
        CustomApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
