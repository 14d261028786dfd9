/*
 * Collects user feedback: a free-text message, a contact email, a problem category and up to six
 * pictures, then hands submission to a BackPre presenter. Click routes the four bound views: the
 * add button checks storage permissions before opening SelectPictureActivity, the type row opens a
 * SelectDialog, and the submit button validates the form before calling backPre.back(). Chosen
 * picture paths come back through onActivityResult and are drawn by showImage, whose delete
 * buttons edit that same list and redraw it. The BackView methods at the end return the form's
 * current values, show toasts or the success dialog, or close the screen.
 */
package com.ac.exitpass.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.persenter.BackPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.BackView;
import com.ac.exitpass.ui.view.SelectDialog;
import com.ac.exitpass.util.CustomTools;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class BackActivity extends BaseActivity implements BackView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ed_content)
    EditText edContent;
    @Bind(R.id.ed_mail)
    EditText edMail;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind({R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6})
    List<ImageView> imageViews;
    @Bind({R.id.iv_del_1, R.id.iv_del_2, R.id.iv_del_3, R.id.iv_del_4, R.id.iv_del_5, R.id.iv_del_6})
    List<ImageView> ivDelList;
    @Bind({R.id.fl_1, R.id.fl_2, R.id.fl_3, R.id.fl_4, R.id.fl_5, R.id.fl_6})
    List<FrameLayout> frameLayouts;

    public static final int REQUEST_PICTURE = 0x00;

    private BackPre backPre;

    /**
     * Category labels. getType maps a label's position in this array to the codes "1", "2" and
     * "3".
     */
    private static String[] list = {"问题或bug", "建议或想法", "通话质量"};

    /**
     * These start as two separate empty lists. After the first picker result they refer to one
     * list, so deleting a picture in showImage also removes it from what the next picker call
     * marks as selected.
     */
    private ArrayList<String> currentPicture = new ArrayList<String>();
    private ArrayList<String> selectedPicture = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        // Binding must come after setContentView, because the binder looks the ids up in the
        // inflated layout. Until then tvTitle and the other fields are null.
        ButterKnife.bind(this);
        tvTitle.setText("反馈");
        initView();
    }

    private void initView() {
        backPre = new BackPre(this, this);
    }

    @OnClick({R.id.iv_back, R.id.iv_add, R.id.ll_type, R.id.tv_next})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                onBackPressed();
            }
            break;
            case R.id.iv_add: {
                //检查版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From API 23, storage access is a runtime permission, so both read and write
                    // must already be granted to open the picker directly. Below 23 they are
                    // granted at install, and the else branch goes straight to selectPhoto.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        selectPhoto();
                    } else {
                        String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA};
                        // 0x42 is 66, the request code onRequestPermissionsResult handles. The
                        // camera permission is requested here as well.
                        ActivityCompat.requestPermissions(this, PERMISSIONS, 0x42);
                    }
                }
                else {
                    selectPhoto();
                }
            }
            break;
            case R.id.ll_type: {
                new SelectDialog(this, "选择问题类型", list, new SelectDialog.SelectDialogItemOnClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        tvType.setText(list[position]);
                    }
                });
            }
            break;
            case R.id.tv_next: {
                // The checks run in order and stop at the first failure: empty content, then empty
                // email, then email format via CustomTools.isEmail. Only a form that passes all
                // three reaches backPre.back().
                if(edContent.getText().toString().trim().equals("")){
                    showToast("请填写你想反馈的内容");
                }
                else if(edMail.getText().toString().trim().equals("")){
                    showToast("请填写你的电子邮箱");
                }
                else {
                    if (CustomTools.isEmail(edMail.getText().toString().trim())) {
                        backPre.back();
                    } else {
                        showToast("请填写正确的电子邮箱");
                    }
                }
            }
            break;
            default: {

            }
        }
    }

    /**
     * Opens the picker, passing the current pictures so they start selected. MaxNum receives the
     * six-slot limit, since the picker hands back the whole selection.
     */
    public void selectPhoto() {
        Intent intent = new Intent(BackActivity.this, SelectPictureActivity.class);
        intent.putExtra("MaxNum", imageViews.size());
        intent.putExtra("intent_selected_picture", selectedPicture);
        startActivityForResult(intent, REQUEST_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Both fields are pointed at the returned list, which replaces any earlier pictures.
            // showImage then redraws every slot from it.
            currentPicture = selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
            showImage();
        }
    }

    public void showImage() {
        // Hiding all six frames first clears slots left over from a longer list. For example,
        // going from three pictures to two hides the third frame.
        for (FrameLayout layout : frameLayouts) {
            layout.setVisibility(View.GONE);
        }
        for (int i = 0; i < currentPicture.size(); i++) {
            frameLayouts.get(i).setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load("file://" + currentPicture.get(i))
                    .resize(200, 200)
                    .centerCrop()
                    .into(imageViews.get(i));
            // The listener captures the slot index. A removal shifts later pictures down, and the
            // redraw rebinds every shown slot, so the indices stay in step. Deleting slot 1 of [a,
            // b, c] leaves [a, c] in slots 0 and 1.
            final int index = i;
            ivDelList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPicture.remove(index);
                    showImage();
                }
            });
        }
    }

    @Override
    public void moveToIndex() {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setMessage("你的反馈已提交，我们将会认真处理")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming closes the feedback screen as well as the dialog.
                        finish();
                        dialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

    @Override
    public List<String> getPath() {
        // Returns the field itself, so the caller sees the same list that the delete buttons in
        // showImage edit.
        return currentPicture;
    }

    @Override
    public String getType() {
        // Compares the shown text with the labels in list. The second label gives "2", and text
        // that matches no label falls through to "1".
        return tvType.getText().equals(list[0]) ? "1" : tvType.getText().equals(list[1]) ? "2" : tvType.getText().equals(list[2]) ? "3" : "1";
    }

    @Override
    public String getContent() {
        return edContent.getText().toString().trim();
    }

    @Override
    public String getMail() {
        return edMail.getText().toString().trim();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 66: {
                // Only the first result is checked. It belongs to READ_EXTERNAL_STORAGE, the first
                // permission requested, so the write and camera results do not affect the outcome.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPhoto();
                } else {
                    Toast.makeText(this, "获取存相机、储权限失败，无法调取相册", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default: {

            }
        }
    }
}
