/*
 * Shows a full-screen, modal notice whose only exit is its confirm button. The button clears push
 * notifications, drops the stored login values and the tracked activities, then opens the login
 * screen in a new task. The back key is swallowed so the notice cannot be dismissed any other way.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;

public class DialogActivity extends AppCompatActivity {
    private FrameLayout fl;
    private LinearLayout llDialog;
    private Button ensure;
    private DisplayMetrics dm;
    private CustomApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        initView();
    }

    private void initView() {
        app=CustomApplication.getInstance();
        fl = (FrameLayout) findViewById(R.id.fl);
        llDialog = (LinearLayout) findViewById(R.id.ll_dialog);
        ensure = (Button) findViewById(R.id.ensure);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending push notifications are cleared first, so none of them stays in the tray
                // after the user has been sent back to login.
                JPushInterface.clearAllNotifications(DialogActivity.this);
                // Stored account, phone and password are dropped so the login screen starts empty,
                // nothing logs in again on its own, and a forgotten password is reset by SMS code.
                app.remove("account");
                app.remove("phone");
                app.remove("password");
                // This runs before the login screen is started, so whatever it clears cannot
                // include the new login activity.
                app.clearActivity(0);
                Intent intent = new Intent(DialogActivity.this, LoginActivity.class);
                // A new task is requested because the old activity stack has just been cleared and
                // this screen finishes right after.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Finishing keeps this notice from sitting behind the login screen, where back
                // would return to it.
                finish();
            }
        });
        // The root frame is sized to the display's full pixel size, for example 1080 by 1920, so
        // the overlay covers the whole screen whatever the layout file says.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dm.widthPixels, dm.heightPixels);
        fl.setLayoutParams(lp);
        llDialog.setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so confirming is the only way out; other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
