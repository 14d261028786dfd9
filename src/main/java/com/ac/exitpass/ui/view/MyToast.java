/*
 * Shows a short centered toast with a custom layout and text, through one lazily created shared
 * instance.
 */
package com.ac.exitpass.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ac.exitpass.R;

public class MyToast {

    private Toast toast;
    public static MyToast signToast;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static MyToast createSignToast() {
        if (signToast == null) {
            signToast = new MyToast();
        }
        return signToast;
    }

    public void showToast(Context context, ViewGroup root, String str) {
        // With a non-null root the inflated layout is attached to that root and the root is
        // returned, so the text lookup and the toast view use the root.
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_sign, root);
        TextView tv = (TextView) layout.findViewById(R.id.tv_toast);
        tv.setText(str);
        // Alpha 155 out of 255 makes the text background partly translucent.
        tv.getBackground().setAlpha(155);
        // Each call builds a new Toast; the field keeps only the most recent one.
        toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

}
