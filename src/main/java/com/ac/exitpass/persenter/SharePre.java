/*
 * Fetches share content from the server and picks the local title and text resources by account
 * role. share posts the stored account in a POST task with this object as callback. onSuccess
 * parses the reply into ShareInfoEntity and passes the first data item to the view.
 * handleShareInfo uses no network call and works independently of share.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.ShareInfoEntity;
import com.ac.exitpass.ui.impl.ShareView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 分享 P
 */
public class SharePre implements UtilBack{
    private Context context;
    private ShareView shareView;
    private CustomApplication app;

    /**
     * 构造方法
     * @param context context
     * @param shareView view
     */
    public SharePre(Context context,ShareView shareView){
        this.context = context;
        this.shareView = shareView;
        app = CustomApplication.getInstance();
    }

    /**
     * 获取分享的内容
     */
    public void share(){
        Map<String,String> params = new HashMap<>();
        params.put("Account",app.getValue("account"));
        NetPostTask<Map<String,String>,Integer,Object> netPostTask = new NetPostTask<>(context,"api_Share.aspx",null,this);
        netPostTask.execute(params);
    }

    /**
     * 设置分享内容的标题和正文
     */
    public void handleShareInfo(){
        // A role of "0" selects the share_title_0/share_text_0 pair. Any other non-null role, such
        // as "1", selects the _1 pair.
        if (app.getValue("role").equals("0")){
            shareView.changeShareInfo(R.string.share_title_0,R.string.share_text_0);
        }else {
            shareView.changeShareInfo(R.string.share_title_1,R.string.share_text_1);
        }
    }

    @Override
    public void onSuccess(Object object) {
        Response<ResponseBody> response = (Response<ResponseBody>) object;
        try {
            String data = response.body().string();
            DebugUtil.error("--SharePre-->",data);
            ShareInfoEntity shareInfoEntity = new Gson().fromJson(data,ShareInfoEntity.class);
            if (shareInfoEntity.isSuccess()){
                // Only the first element of the returned data list reaches the view.
                shareView.ShareInfo(shareInfoEntity.getData().get(0));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed body read is reported to the user with the same toast as a network failure.
            shareView.showToast("网络错误");
        }
    }

    @Override
    public void onFailed() {
        shareView.showToast("网络错误");
    }

    @Override
    public void onLoaddingDialogFinish() {
        shareView.finishActivity();
    }
}
