/*
 * Text span that starts a fixed Intent when tapped, using the context given at construction.
 * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on the Intent.
 */
package com.ac.exitpass.util;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字，点击后启动给定的 Intent
 */
public class MyClickStringSpanUtil extends ClickableSpan {
    private Context context;
    private Intent intent;

    public MyClickStringSpanUtil(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void onClick(View widget) {
        context.startActivity(intent);
    }
}
