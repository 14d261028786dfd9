/*
 * Shows the signed-in user's profile from values stored in the application object and lets the
 * user change the name, phone, mail, password, avatar and a one-time invite code. Edit screens
 * report back through onActivityResult: result code 1001 with the matching request code updates
 * one text view. A RESULT_OK for the crop request starts an avatar upload through the presenter.
 * The last request code and Intent are kept in fields so moveToIndex can later show the cropped
 * image and post an avatar-change event. Permission results resume the camera or gallery action in
 * the photo dialog.
 */
package com.ac.exitpass.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.IvAvatarChangeMessageEntity;
import com.ac.exitpass.persenter.PersonInfoPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.PersonInfoView;
import com.ac.exitpass.ui.view.AppDialog;
import com.ac.exitpass.ui.view.MyToast;
import com.ac.exitpass.ui.view.PhotoDialog;
import com.ac.exitpass.util.GetPhotoUtil;
import com.ta.utdid2.android.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class PersonInfoActivity extends BaseActivity implements PersonInfoView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_insidePhone)
    TextView tvInsidePhone;
    @Bind(R.id.tv_mail)
    TextView tvMail;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_inviteCode)
    TextView tvInviteCode;

    /**
     * Request codes for the three edit screens; onActivityResult checks them together with result
     * code 1001.
     */
    private static int ALTER_NAME = 0;
    private static int ALTER_PHONE = 1;
    private static int ALTER_MAIL = 2;

    private PhotoDialog photoDialog;
    private CustomApplication app;
    private PersonInfoPre personInfoPre;

    /**
     * Last request code passed to onActivityResult, reused by moveToIndex.
     */
    private int requestCode;
    /**
     * Intent from the last result, reused by moveToIndex together with requestCode.
     */
    private Intent data;

    /**
     * Kept so setIntroducerCodeSuccess can close the invite-code dialog once the presenter reports
     * success.
     */
    private AppDialog appDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        // Binding must come after setContentView, because the binder looks up views in the
        // inflated layout and tvTitle is used on the next line.
        ButterKnife.bind(this);
        tvTitle.setText("个人信息");
        initView();
    }

    private void initView() {
        app = CustomApplication.getInstance();
        photoDialog = new PhotoDialog(this);
        photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        personInfoPre = new PersonInfoPre(this, this);
        GetPhotoUtil getPhotoUtil = new GetPhotoUtil();
        // An empty stored name hides the name text; a name returned from the edit screen makes it
        // visible again in onActivityResult.
        if(app.getValue("name").isEmpty()){
            tvName.setVisibility(View.GONE);
        }else{
            tvName.setText(app.getValue("name"));
        }
        tvPhone.setText(app.getValue("phone"));
        tvInsidePhone.setText(app.getValue("account"));
        tvMail.setText(app.getValue("mail"));
        tvInviteCode.setText(app.getValue("introducerCode"));
        // The avatar is fetched only when a URL is stored; otherwise the image set in the layout
        // stays.
        if (!StringUtils.isEmpty(app.getValue("user_my_avatar_url_key"))) {
            getPhotoUtil.loadURLimage(this, app.getValue("user_my_avatar_url_key"), new GetPhotoUtil.GetPhotoUtilListener() {
                @Override
                public void getPhotoSuccess(final Bitmap bitmap) {
                    // Both callbacks post to the UI thread before touching ivAvatar, because view
                    // changes must run there.
                    PersonInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivAvatar.setImageBitmap(bitmap);
                        }
                    });
                }

                @Override
                public void getPhotoError(final String msg) {
                    PersonInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed load falls back to the bundled default avatar and shows the
                            // loader's message.
                            ivAvatar.setImageResource(R.mipmap.ic_avatar);
                            Toast.makeText(PersonInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

    /**
     * One handler for seven views, dispatched on the view id.
     */
    @OnClick({R.id.iv_back, R.id.ll_avatar, R.id.ll_name, R.id.ll_phone, R.id.ll_mail, R.id.ll_pwd, R.id.ll_inviteCode})
    public void Click(View view) {
        // The same Intent is reused by the three edit branches, each setting its own target class.
        final Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_avatar:
                photoDialog.show();
                break;
            case R.id.ll_name:
                intent.setClass(this, AlterNameActivity.class);
                // The request code lets onActivityResult tell which screen returned.
                startActivityForResult(intent, ALTER_NAME);
                break;
            case R.id.ll_phone:
                intent.setClass(this, ChangePhoneActivity.class);
                startActivityForResult(intent, ALTER_PHONE);
                break;
            case R.id.ll_mail:
                intent.setClass(this, AlterMailActivity.class);
                startActivityForResult(intent, ALTER_MAIL);
                break;
            case R.id.ll_pwd:
                // The password screen is started without a request code, so its outcome never
                // reaches onActivityResult.
                startActivity(new Intent(this, AlterPwdActivity.class));
                break;
            case R.id.ll_inviteCode:

                final AppDialog.Builder builder = new AppDialog.Builder(this);
                // The input dialog appears only when the stored code is non-null and empty. For
                // example, a stored "" opens the input dialog, while a stored "AB12" or a missing
                // value shows the read-only notice.
                if (app.getValue("introducerCode")!=null&&StringUtils.isEmpty(app.getValue("introducerCode"))) {
                    appDialog = builder.setTitle("请输入邀请码").setMessage("邀请码只可填写一次，正确填写后不可更改(不区分大小写)")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The code is read from the builder's input field. Empty input
                                    // is ignored, and the dialog is only closed from
                                    // setIntroducerCodeSuccess after the presenter reports
                                    // success.
                                    String introducerCode = builder.getIncludeEtContent().getText().toString();
                                    if (introducerCode != null && !StringUtils.isEmpty(introducerCode)) {
                                        personInfoPre.setIntroducerCode(introducerCode);
                                    }
                                }
                            }).create(2);
                    // The keyboard is requested before the dialog is shown, so the input field is
                    // ready for typing.
                    builder.showKeyboard();
                    appDialog.show();
                } else {
                    appDialog = builder.setTitle("提示").setMessage("您已经填写了邀请码，无法更改")
                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create(1);
                    appDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both values are saved before branching so moveToIndex can reuse them after an upload
        // started here.
        this.requestCode = requestCode;
        this.data = data;
        // Any RESULT_OK other than the crop request goes to the photo dialog; the crop request
        // starts the upload instead.
        if (resultCode == RESULT_OK && requestCode != PhotoDialog.REQUEST_CODE_CROP) {
            photoDialog.setBitmapFromResult(ivAvatar, requestCode, data);
        } else if (resultCode == RESULT_OK && requestCode == PhotoDialog.REQUEST_CODE_CROP) {
            // After the upload starts, the cached entry stored under the phone-prefixed key is
            // removed; for example, phone 123 gives key 123user_avatar_url_key.
            personInfoPre.upLoadAvatar();
            app.remove(app.getValue("phone") + "user_avatar_url_key");
        } else if (resultCode == 1001&&requestCode == ALTER_NAME) {
            tvName.setText(data.getStringExtra("name"));
            tvName.setVisibility(View.VISIBLE);
        } else if (resultCode == 1001&&requestCode ==ALTER_PHONE) {
            tvPhone.setText(data.getStringExtra("phone"));
        } else if (resultCode == 1001&&requestCode ==ALTER_MAIL) {
            tvMail.setText(data.getStringExtra("mail"));
        }
    }

    @Override
    public void moveToIndex() {
        // Relies on onActivityResult having stored the crop request and its Intent first. The
        // event goes to the default EventBus for any subscriber that shows the avatar.
        photoDialog.setBitmapFromResult(ivAvatar, requestCode, data);
        EventBus.getDefault().post(new IvAvatarChangeMessageEntity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The branches below retry the dialog action when permission is granted and show a toast
        // when it is refused.
        switch (requestCode) {
            // The camera and storage permission requests are both started from the photo dialog.
            case PhotoDialog.REQUEST_CODE_PERMISSION_CAMERA:
                // Only the first grant result is checked; on grant, the camera is opened again
                // from the dialog.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户同意
                    photoDialog.openCamera();
                } else {
                    Toast.makeText(this, "获取相机权限失败，无法调取相机", Toast.LENGTH_SHORT).show();
                }
                break;
            case PhotoDialog.REQUEST_CODE_PERMISSION_STORAGE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photoDialog.selectPhoto();
                } else {
                    Toast.makeText(this, "获取存储权限失败，无法调取相册", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Uri getPhotoPath() {
        // Delegates to the photo dialog for the Uri it holds.
        return photoDialog.getPhotoPath();
    }

    @Override
    public void setIntroducerCodeSuccess() {
        // The label is refreshed from the stored value rather than from the text typed in the
        // dialog.
        tvInviteCode.setText(app.getValue("introducerCode"));
        // This guard skips the dismiss when the dialog was never created or has already been
        // closed.
        if (appDialog != null && appDialog.isShowing()) {
            appDialog.dismiss();
        }
        MyToast.createSignToast().showToast(this,null,"修改邀请码成功");
    }

    @Override
    public void showToast(String msg) {
        // Long toast for messages the presenter passes in.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }


    @Override
    public void finishActivity() {
        finish();
    }
}
