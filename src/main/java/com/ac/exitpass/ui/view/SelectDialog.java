/*
 * Material-style dialog that shows a list of strings and reports which one was tapped. It builds a
 * ListView with a simple one-line text adapter and shows itself as soon as it is constructed. A
 * row tap sends the row index to the optional listener and then dismisses the dialog.
 */
package com.ac.exitpass.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import me.drakeet.materialdialog.MaterialDialog;

public class SelectDialog extends MaterialDialog {

    private ArrayAdapter<String> adapter;
    private ListView listView;
    private SelectDialogItemOnClickListener selectDialogItemOnClickListener;

    /**
     * Callers do not need to call show(), because construction ends with the dialog visible. Both
     * title and listener may be null.
     */
    public SelectDialog(@NonNull Context context, @Nullable String title, @NonNull String[] list, @Nullable SelectDialogItemOnClickListener selectDialogItemOnClickListener) {
        super(context);
        this.selectDialogItemOnClickListener = selectDialogItemOnClickListener;
        listView = new ListView(context);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, list);
        listView.setAdapter(adapter);
        //设置点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field is read at tap time, so a listener given later through the setter is
                // still used. With no listener, a tap only closes the dialog.
                if (SelectDialog.this.selectDialogItemOnClickListener != null)
                    SelectDialog.this.selectDialogItemOnClickListener.onItemClick(position);
                dismiss();
            }
        });
        // A tap outside the dialog also closes it, without any listener call.
        setTitle(title).setContentView(listView).setCanceledOnTouchOutside(true).show();
    }

    public void setSelectDialogItemOnClickListener(SelectDialogItemOnClickListener selectDialogItemOnClickListener) {
        this.selectDialogItemOnClickListener = selectDialogItemOnClickListener;
    }

    public interface SelectDialogItemOnClickListener {
        void onItemClick(int index);
    }

}
