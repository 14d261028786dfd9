/*
 * A dialog that shows loading text in a custom layout and style. Its view is inflated in the
 * constructor but only set as content in onCreate, and setLoaddingText can change the text at any
 * time after construction.
 */
package com.ac.exitpass.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ac.exitpass.R;

public class LoaddingDialog extends Dialog {

    private View view;
    private Context context;
    private TextView tvLoadding;

    public LoaddingDialog(Context context) {
        super(context, R.style.dialog_loadding);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_loadding, null);
        // The text view exists from construction, so setLoaddingText can be called before the
        // dialog is shown.
        tvLoadding = (TextView) view.findViewById(R.id.tv_loaddingText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(view);
        // An empty BitmapDrawable replaces the window's default background, leaving only the
        // inflated layout visible.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    public void setLoaddingText(String textStr){
        tvLoadding.setText(textStr);
    }
}
