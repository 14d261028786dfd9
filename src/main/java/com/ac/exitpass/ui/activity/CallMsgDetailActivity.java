/*
 * Shows the messages left for one called number. The message id and phone come from the launching
 * Intent, and the header shows the phone, its contact name and a fixed avatar. An empty list goes
 * to the adapter, and the presenter fills it later through getCallMsgDetail. Adapter callbacks for
 * status and delete are passed on to the presenter, delete only after a vibrate-and-confirm
 * dialog. The call button dials the shown number through LinphoneManager, or shows an error dialog
 * when it has no instance.
 */
package com.ac.exitpass.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.linphone.LinphoneManager;
import com.ac.exitpass.model.entity.CallMsgDetailEntity;
import com.ac.exitpass.persenter.CallMsgDetailPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.CallMsgDetailAdapter;
import com.ac.exitpass.ui.impl.CallMsgDetailView;
import com.ac.exitpass.ui.view.AppDialog;
import com.ac.exitpass.util.CustomTools;
import com.ac.exitpass.util.VibratorUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

//来电留言详情
public class CallMsgDetailActivity extends BaseActivity implements CallMsgDetailView,CallMsgDetailAdapter.CallMsgDetailAdapterListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.lv_detail)
    ListView lvDetail;

    private CallMsgDetailPre callMsgDetailPre;
    private List<CallMsgDetailEntity.DataEntity> list;
    private CallMsgDetailAdapter adapter;
    private String calledPhone;//被叫电话
    /**
     * The "id" Intent extra, handed to the presenter through getId.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_msg_detail);
        ButterKnife.bind(this);
        tvTitle.setText("留言详情");
        initView();
    }

    /**
     * id and calledPhone are read from the Intent before the presenter is created, so getId and
     * getCalledNo already return them when initCallMsgDetail starts.
     */
    private void initView() {
        id = this.getIntent().getStringExtra("id");
        calledPhone=this.getIntent().getStringExtra("phone");
        tvPhone.setText(calledPhone);
        String name = CustomTools.getPhoneName(calledPhone, this);
        // A number with no contact name gives null, and the name line is then left blank instead
        // of being passed null.
        if (name == null) {
            tvName.setText("");
        } else {
            tvName.setText(name);
        }
        // The same resource is used as placeholder and as error image, so the avatar shows the
        // default icon in every loading state.
        Picasso.with(this).load(R.mipmap.ic_avatar).placeholder(R.mipmap.ic_avatar).error(R.mipmap.ic_avatar).into(ivAvatar);

        list = new ArrayList<>();
        // The adapter starts with an empty list; rows appear only once getCallMsgDetail hands it
        // the loaded one.
        adapter = new CallMsgDetailAdapter(this, list,this);
        adapter.setMsgAdapterListener(this);
        lvDetail.setAdapter(adapter);

        callMsgDetailPre = new CallMsgDetailPre(this, this);
        callMsgDetailPre.initCallMsgDetail();
    }

    @OnClick({R.id.iv_back,R.id.iv_call})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_call:
                // The call is placed only when LinphoneManager has an instance. It dials the text
                // in tvPhone, which initView set to calledPhone.
                if(LinphoneManager.getInstance()!=null){
                    LinphoneManager.getInstance().invate(CallMsgDetailActivity.this,tvPhone.getText().toString());
                }else{
                    new AppDialog.Builder(CallMsgDetailActivity.this).setTitle("网络出错")
                            .setMessage("电话初始化失败,请检查网络后重试.")
                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create(1).show();
                }
                break;
        }
    }

    @Override
    public void getCallMsgDetail(List<CallMsgDetailEntity.DataEntity> list) {
        // The field is replaced by the presenter's list and the adapter is pointed at it, so the
        // empty list made in initView is no longer used.
        this.list = list;
        adapter.setCallMsgDetailList(this.list);
    }

    @Override
    public void showToast(String msg){
        // Messages from the presenter are shown in a dialog, not a Toast; the OK button or a touch
        // outside dismisses it.
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setMessage(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                }).setCanceledOnTouchOutside(true)
                .show();
    }

    @Override
    public String getCalledNo() {
        return calledPhone;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setMsgStatus(String id) {
        // Passes the adapter's message id on to the presenter unchanged.
        callMsgDetailPre.setMsgStatus(id);
    }

    @Override
    public void delete(final String sender, final String id) {
        // The short vibration marks the delete request. Only the confirm button calls delCallMsg
        // with the sender and id given by the adapter; cancel or a touch outside deletes nothing.
        VibratorUtil.getInstance(this).startShortVibrator();

        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setMessage("是否要删除该留言")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callMsgDetailPre.delCallMsg(sender,id);
                        mMaterialDialog.dismiss();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        })
                .setCanceledOnTouchOutside(true)
                .show();
    }

    @Override
    public void finishActivity() {
        // Lets the presenter close this screen through the view interface.
        this.finish();
    }
}
