/*
 * Edits a prompt voice: its title, the contact groups it applies to, a default flag and, for a new
 * prompt, a recording made through a call placed by LinphoneManager. recordState goes from 0 to 1
 * when record dials, from 1 to 2 when the startRecord callback arrives, and back to 0 on
 * endRecord, on errorRecord, or on a cancel while connecting. hasRecord is set only when a
 * recording ends from state 2. Save and delete go to NewSpeechPre, and its success callbacks
 * return RESULT_OK with "result" true and close the screen.
 */
package com.ac.exitpass.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.linphone.LinphoneManager;
import com.ac.exitpass.model.entity.ContactGroupEntity;
import com.ac.exitpass.model.entity.RecordBackEntity;
import com.ac.exitpass.persenter.NewSpeechPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.NewSpeechView;
import com.ac.exitpass.ui.view.DoubleWaveView2;
import com.ac.exitpass.ui.view.SwitchView;

import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 录制或编辑提示语音：录音是一通 SIP 通话(LinphoneManager.record)，保存/删除走 NewSpeechPre。
 * 带 "wavid" 为编辑模式(可删除，不再录音)，否则为新录音。
 */
public class NewSpeechActivity extends BaseActivity implements NewSpeechView, LinphoneManager.UiRecordControl, View.OnClickListener {

    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult.
     */
    private static final int SELECT_GROUP_REQUEST = 1;
    private static final int RECORD_AUDIO_REQUEST = 2;

    /** 录音状态：0 空闲，1 正在接通，2 录音中 */
    private int recordState = 0;
    /** 新录音已录完 */
    private boolean hasRecord = false;

    private EditText edTitle;
    private TextView tvGroup;
    private TextView tvRecord;
    private DoubleWaveView2 dwvWave;
    private NewSpeechPre newSpeechPre;
    /**
     * Null means a new recording; a value means editing an existing prompt.
     */
    private String wavId;
    /**
     * Comma-joined ids, built in onActivityResult; two groups with ids 3 and 7 give "3,7".
     */
    private String groupIds;
    private String groupNames;
    private boolean isDefaultOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_speech);
        Intent intent = getIntent();
        wavId = intent.getStringExtra("wavid");
        groupIds = intent.getStringExtra("linkmanGroupIds");
        groupNames = intent.getStringExtra("linkmanGroupNames");
        // Only an int extra equal to 1 turns the switch on; a missing extra or any other value
        // leaves it off.
        isDefaultOn = intent.getIntExtra("isDefault", 0) == 1;

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvMenu = (TextView) findViewById(R.id.tv_menu);
        edTitle = (EditText) findViewById(R.id.ed_title);
        tvGroup = (TextView) findViewById(R.id.tv_group);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        dwvWave = (DoubleWaveView2) findViewById(R.id.dwv_wave);
        SwitchView svDefault = (SwitchView) findViewById(R.id.sv_default);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_group).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        tvMenu.setOnClickListener(this);
        tvRecord.setOnClickListener(this);

        // Edit mode hides the record button, so only a new prompt can be recorded.
        if (wavId == null) {
            tvTitle.setText("录制提示语音");
        } else {
            tvTitle.setText("编辑提示语音");
            tvMenu.setText("删除");
            tvMenu.setVisibility(View.VISIBLE);
            tvRecord.setVisibility(View.GONE);
            edTitle.setText(intent.getStringExtra("title"));
        }
        // Both null and empty names show "未选择".
        tvGroup.setText(groupNames == null || groupNames.equals("") ? "未选择" : groupNames);
        svDefault.setSwitchViewOn(isDefaultOn);
        svDefault.setSwitchViewOnClickListener(new SwitchView.SwitchViewOnClickListener() {
            @Override
            public void onClick(boolean isOn, boolean isClickable) {
                // Keeps the switch state so isDefault reports it at save time.
                isDefaultOn = isOn;
            }
        });
        newSpeechPre = new NewSpeechPre(this, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_menu:
                final MaterialDialog dialog = new MaterialDialog(this);
                dialog.setTitle("确定删除此条提示音？")
                        .setCanceledOnTouchOutside(true)
                        .setPositiveButton("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                newSpeechPre.delSpeech(true, wavId);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.ll_group:
                startActivityForResult(new Intent(this, SelectGroupActivity.class)
                        .putExtra("selectedGroupIds", groupIds), SELECT_GROUP_REQUEST);
                break;
            case R.id.tv_record:
                record();
                break;
            case R.id.tv_save:
                // Checks run in order: a recording or connecting call blocks saving first, then a
                // new prompt with no finished recording, then a blank title. An edit with a title
                // and an idle recorder saves without recording.
                if (recordState != 0) {
                    showToast("请先结束录音");
                } else if (wavId == null && !hasRecord) {
                    showToast("请先录音");
                } else if (getFileTitle().equals("")) {
                    showToast("请输入标题");
                } else {
                    newSpeechPre.getSpeech(true);
                }
                break;
        }
    }

    /** 开始录音(拨号)，录音中或接通中再点则挂断 */
    private void record() {
        LinphoneManager manager = LinphoneManager.getInstance();
        if (manager == null) {
            showToast("电话服务未启动，无法录音");
        } else if (recordState != 0) {
            // While connecting (state 1) the screen resets to idle at once. While recording (state
            // 2) it waits for the endRecord callback, which marks the recording as done.
            manager.endRecord();
            if (recordState == 1) {
                setRecordState(0);
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // If permission is granted, onRequestPermissionsResult calls record again, which
            // rechecks the manager and the state.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_REQUEST);
        } else {
            // The callback is registered before dialing so that startRecord, endRecord and
            // errorRecord reach this screen.
            manager.setUiRecordControl(this);
            // 用自己的账号拨入录音服务，录音记在该账号下
            manager.record(CustomApplication.getInstance().getValue("account"));
            setRecordState(1);
        }
    }

    private void setRecordState(int state) {
        recordState = state;
        dwvWave.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        // For example, state 0 after a finished recording shows "重新录音", and state 0 before any
        // recording shows "开始录音".
        tvRecord.setText(state == 1 ? "正在接通…" : state == 2 ? "结束录音" : hasRecord ? "重新录音" : "开始录音");
    }

    @Override
    public void startRecord() {
        setRecordState(2);
    }

    @Override
    public void endRecord() {
        // Only a call that reached state 2 counts as a recording; ending from state 1 just resets
        // the screen.
        if (recordState == 2) {
            hasRecord = true;
            showToast("录音完成，请保存");
        }
        setRecordState(0);
    }

    @Override
    public void errorRecord() {
        // Errors that arrive while idle, such as after a cancel, are ignored without a toast.
        if (recordState != 0) {
            setRecordState(0);
            showToast("录音失败，请重试");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_GROUP_REQUEST && resultCode == RESULT_OK && data != null) {
            // Rebuilds both comma lists from the returned groups; an empty selection gives "" and
            // the label shows "未选择".
            ArrayList<ContactGroupEntity> groups = (ArrayList<ContactGroupEntity>) data.getSerializableExtra("selectedGroups");
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            for (ContactGroupEntity group : groups) {
                // A comma goes before every item except the first, so groups A(3) and B(7) give
                // "3,7" and "A,B".
                if (ids.length() > 0) {
                    ids.append(",");
                    names.append(",");
                }
                ids.append(group.getGroupId());
                names.append(group.getGroupName());
            }
            groupIds = ids.toString();
            groupNames = names.toString();
            tvGroup.setText(groupNames.equals("") ? "未选择" : groupNames);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RECORD_AUDIO_REQUEST) {
            // An empty result array, as when the request is interrupted, is treated as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                record();
            } else {
                showToast("获取录音权限失败，无法录音");
            }
        }
    }

    @Override
    protected void onDestroy() {
        LinphoneManager manager = LinphoneManager.getInstance();
        if (manager != null) {
            // 先解除回调再挂断，免得结束消息发到已关闭的界面
            manager.setUiRecordControl(null);
            // Hangs up only if a recording or connecting call is still in progress.
            if (recordState != 0) {
                manager.endRecord();
            }
        }
        super.onDestroy();
    }

    @Override
    public String getFileTitle() {
        // Trimmed, so a title made only of spaces counts as empty when saving.
        return edTitle.getText().toString().trim();
    }

    @Override
    public String getSelectedNames() {
        return groupNames;
    }

    @Override
    public String getSelectedIds() {
        return groupIds;
    }

    @Override
    public String getWavId() {
        return wavId;
    }

    @Override
    public void moveToIndex(RecordBackEntity.DataBean dataBean) {
        showToast("保存成功");
        setResult(RESULT_OK, new Intent().putExtra("result", true));
        finish();
    }

    @Override
    public String isDefault() {
        // Returned to the presenter as the string "1" or "0".
        return isDefaultOn ? "1" : "0";
    }

    @Override
    public void delRecordSuccess() {
        showToast("删除成功");
        setResult(RESULT_OK, new Intent().putExtra("result", true));
        finish();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
