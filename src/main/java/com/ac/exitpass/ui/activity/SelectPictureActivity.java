/*
 * Lets the user pick several gallery images. onCreate loads every image path from MediaStore,
 * newest first, into pictures, and seeds selected from the incoming extra. Tapping a grid cell
 * adds or removes that path in selected; the count label and every checkbox are redrawn from
 * selected. "确定" returns the whole selected list, including the paths that were passed in.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ac.exitpass.R;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 多选图片：列出相册图片，带入已选路径，"确定"返回 intent_selected_picture(绝对路径)。
 * 返回的是全部已选图片(BackActivity 用它替换原列表)，总数最多 6 张(反馈页只有 6 个位置)；
 * BackActivity 传来的 "MaxNum" 即这 6 张的上限。
 */
public class SelectPictureActivity extends BaseActivity {

    /**
     * The cap is fixed here and applies to the whole selected list, passed-in paths included.
     */
    private static final int MAX_NUM = 6;

    private TextView tvMenu;
    /**
     * Grid positions index straight into this list.
     */
    private ArrayList<String> pictures = new ArrayList<String>();
    /**
     * Paths in the order they were selected; returned unchanged as the result.
     */
    private ArrayList<String> selected = new ArrayList<String>();
    private PictureAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        // If more than six paths are passed in, they are all kept; new taps can only remove until
        // the count drops below six.
        ArrayList<String> old = (ArrayList<String>) getIntent().getSerializableExtra("intent_selected_picture");
        if (old != null) {
            selected.addAll(old);
        }
        ((TextView) findViewById(R.id.tv_title)).setText("选择图片");
        tvMenu = (TextView) findViewById(R.id.tv_menu);
        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("intent_selected_picture", selected));
                finish();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must run after tvMenu is assigned above, since it writes into that view.
        showCount();

        // Asks only for the DATA column, which holds the file path, sorted by DATE_ADDED
        // descending so the newest images come first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is the only requested column, DATA.
                pictures.add(cursor.getString(0));
            }
            cursor.close();
        }
        if (pictures.size() == 0) {
            Toast.makeText(this, "相册中没有图片", Toast.LENGTH_SHORT).show();
        }
        GridView gvPicture = (GridView) findViewById(R.id.gv_picture);
        adapter = new PictureAdapter();
        gvPicture.setAdapter(adapter);
        gvPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = pictures.get(position);
                // Paths are compared as strings, so a passed-in path that matches a gallery path
                // toggles off when tapped.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= MAX_NUM) {
                    Toast.makeText(SelectPictureActivity.this, "最多选择" + MAX_NUM + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    selected.add(path);
                }
                showCount();
                // Redraws the whole grid so every checkbox reflects the new selection.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void showCount() {
        // For example, two picks show "确定(2/6)".
        tvMenu.setText("确定(" + selected.size() + "/" + MAX_NUM + ")");
    }

    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View item, ViewGroup parent) {
            // Reuses recycled cells and only inflates when none is available.
            if (item == null) {
                item = getLayoutInflater().inflate(R.layout.grid_item_picture, parent, false);
            }
            ImageView ivPicture = (ImageView) item.findViewById(R.id.iv_picture);
            CheckBox cbPicture = (CheckBox) item.findViewById(R.id.cb_picture);
            Picasso.with(SelectPictureActivity.this)
                    .load("file://" + pictures.get(position))
                    .resize(200, 200)
                    .centerCrop()
                    .into(ivPicture);
            // Set on every bind, because a recycled cell still carries the check state of its
            // previous image.
            cbPicture.setChecked(selected.contains(pictures.get(position)));
            return item;
        }
    }
}
