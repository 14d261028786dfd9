/*
 * Requests a voice file record built from the values the view currently holds, retries when a get
 * reply fails, and deletes voice files by id. getSpeech and delSpeech set method and start a task,
 * while onSuccess branches on it. A successful get moves the view to the first returned record. A
 * failed get is retried until getSpeechCount reaches 10, and a successful delete is reported to
 * the view.
 */
package com.ac.exitpass.persenter;

import android.app.Activity;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.RecordBackEntity;
import com.ac.exitpass.ui.impl.NewSpeechView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Presenter for fetching and deleting voice files. It uses form POST tasks, and requests are skipped
 * once the activity is finishing.
 */
public class NewSpeechPre implements UtilBack {

    /**
     * The two codes are only compared for equality with method in onSuccess.
     */
    private static final int METHOD_GET_SPEECH = 821;
    private static final int METHOD_DEL_SPEECH = 888;
    private Activity mActivity;
    private NewSpeechView mNewSpeechView;
    private CustomApplication app;
    private int method;
    /**
     * Counts getSpeech calls. It is reset only when retries give up, not after a success, so
     * successes add to it. For example, after three successful gets, a later failing get (count 4)
     * is retried six more times up to count 10 before the toast.
     */
    private int getSpeechCount = 0;

    public NewSpeechPre(Activity activity, NewSpeechView newSpeechView) {
        this.mActivity = activity;
        mNewSpeechView = newSpeechView;
        app = CustomApplication.getInstance();
    }

    public void getSpeech(boolean isShowLoaddingDialog) {
        if (!mActivity.isFinishing()) {
            method = METHOD_GET_SPEECH;
            getSpeechCount++;
            Map<String, String> map = new HashMap<>();
            map.put("Account", app.getValue("account"));
            map.put("pwd", app.getValue("password"));
            // Each null from the view is sent as an empty string, so the request carries all four
            // keys with non-null values.
            map.put("WavId", mNewSpeechView.getWavId() == null ? "" : mNewSpeechView.getWavId());
            map.put("IsDefault", mNewSpeechView.isDefault() == null ? "" : mNewSpeechView.isDefault());
            map.put("Title", mNewSpeechView.getFileTitle() == null ? "" : mNewSpeechView.getFileTitle());
            map.put("groupIds", mNewSpeechView.getSelectedIds() == null ? "" : mNewSpeechView.getSelectedIds());
            NetPostTask<Map<String, String>, Integer, Object> netPostTask = new NetPostTask<Map<String, String>, Integer, Object>(
                    mActivity,
                    "api_getWavFile.aspx", null, this);
            // Retries pass false, so only the first attempt can show the loading dialog.
            netPostTask.setIsShowLoaddingDialog(isShowLoaddingDialog);
            netPostTask.execute(map);
        }
    }

    public void delSpeech(boolean isShowLoaddingDialog, String ids) {
        if (!mActivity.isFinishing()) {
            method = METHOD_DEL_SPEECH;
            Map<String, String> map = new HashMap<>();
            map.put("Account", app.getValue("account"));
            map.put("pwd", app.getValue("password"));
            // The ids string is sent under WavId, the same key the get request uses for a single
            // id.
            map.put("WavId", ids);
            NetPostTask<Map<String, String>, Integer, Object> netPostTask = new NetPostTask<Map<String, String>, Integer, Object>(
                    mActivity,
                    "api_delWavFile.aspx", null, this);
            netPostTask.setIsShowLoaddingDialog(isShowLoaddingDialog);
            netPostTask.execute(map);
        }
    }

    @Override
    public void onSuccess(Object o) {
        Response<ResponseBody> response = (Response<ResponseBody>) o;
        try {
            String string = response.body().string();
            DebugUtil.error("--NewSpeechPre-->", string);
            if (method == METHOD_GET_SPEECH) {
                Gson gson = new Gson();
                RecordBackEntity recordBackEntity = gson.fromJson(string, RecordBackEntity.class);
                if (recordBackEntity.isSuccess()) {
                    // Only the first record of the returned list is passed on.
                    mNewSpeechView.moveToIndex(recordBackEntity.getData().get(0));
                } else {
                    DebugUtil.error("重新获取语音次数：" + getSpeechCount);
                    // The first failed reply arrives with count 1. Retries continue while the
                    // count is below 10, so at most ten get requests go out before the toast and
                    // reset. If the activity is finishing, getSpeech sends nothing and the count
                    // is not reset.
                    if (getSpeechCount < 10) {
                        getSpeech(false);
                    } else {
                        mNewSpeechView.showToast(recordBackEntity.getMsg());
                        getSpeechCount = 0;
                    }
                }
            } else {
                // A delete reply is parsed with the same entity as a get reply, and only its
                // success flag and message are used.
                RecordBackEntity delEntity = new Gson().fromJson(string, RecordBackEntity.class);
                if (delEntity.isSuccess()) {
                    mNewSpeechView.delRecordSuccess();
                } else {
                    mNewSpeechView.showToast(delEntity.getMsg());
                }
            }
        } catch (IOException e) {
            // Read errors are only printed, which also stops any further retries.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        mNewSpeechView.showToast("网络错误");
    }

    @Override
    public void onLoaddingDialogFinish() {
        mNewSpeechView.finishActivity();
    }
}
