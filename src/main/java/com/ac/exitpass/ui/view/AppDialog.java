/*
 * Dialog built in code with a title, a message, an optional single-line text field and up to two
 * buttons. The Builder collects texts and listeners, then create(style) builds the views. The text
 * field and showKeyboard refer to the dialog from the latest create call. A button click passes
 * the dialog and a BUTTON_NEGATIVE or BUTTON_POSITIVE constant to its listener and does not close
 * the dialog.
 */
package com.ac.exitpass.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容、可选输入框、两个按钮。
 * 点按钮不会自动关闭，由监听里 dismiss。
 */
public class AppDialog extends Dialog {

    /**
     * Private so dialogs come only from the Builder. The title bar is removed here because window
     * features must be requested before setContentView.
     */
    private AppDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Set by create and read by addButton and showKeyboard, so both need create to have run
         * first.
         */
        private AppDialog dialog;
        private EditText etContent;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resolves the string resource id right away through the stored context.
         */
        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * @param style 1 普通提示，2 带输入框
         */
        public AppDialog create(int style) {
            dialog = new AppDialog(context);
            // Converts 16 density-independent pixels to pixels; on a screen with density 2.0 this
            // is 32.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);

            TextView tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setTextSize(18);
            root.addView(tvTitle);
            TextView tvMessage = new TextView(context);
            tvMessage.setText(message);
            tvMessage.setPadding(0, padding, 0, padding);
            root.addView(tvMessage);

            // Reset on every create, so a create(1) after a create(2) does not leave the old field
            // reachable through the builder.
            etContent = null;
            // Any style other than 2 gets no text field.
            if (style == 2) {
                etContent = new EditText(context);
                etContent.setSingleLine();
                root.addView(etContent);
            }

            LinearLayout llButtons = new LinearLayout(context);
            llButtons.setGravity(Gravity.END);
            // The negative button is added first so it sits left of the positive one; Gravity.END
            // pushes the pair to the right edge.
            addButton(llButtons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(llButtons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            root.addView(llButtons);

            dialog.setContentView(root);
            return dialog;
        }

        private void addButton(LinearLayout parent, String text, final DialogInterface.OnClickListener listener, final int which) {
            // A null text leaves that button out entirely, even if a listener was set.
            if (text == null) {
                return;
            }
            // Captures the dialog from the current create, so a click passes that dialog even if
            // create runs again later.
            final AppDialog target = dialog;
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button with a null listener does nothing on click, not even close the
                    // dialog.
                    if (listener != null) {
                        listener.onClick(target, which);
                    }
                }
            });
            parent.addView(button);
        }

        /**
         * create(2) 的输入框，create(1) 时为 null
         */
        public EditText getIncludeEtContent() {
            return etContent;
        }

        /**
         * 显示时弹出输入法，在 create(2) 之后调用
         */
        public void showKeyboard() {
            if (dialog != null && etContent != null) {
                etContent.requestFocus();
                // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the soft keyboard when
                // it gets focus, with the field already focused.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }
}
