/*
 * Fetches ad data for the current account and routes the outcome to the view. getAd builds a
 * request from the stored account and runs a NetGetTask with no loading dialog. The task reports
 * back through the UtilBack methods here: a parsed success goes to getAdvert, and a server or
 * network failure becomes a toast.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetGetTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.AdvertEntity;
import com.ac.exitpass.ui.impl.AdvertView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 获取广告页数据的presenter层
 */
public class AdvertPre implements UtilBack {
    private Context context;
    private AdvertView advertView;
    private CustomApplication app;

    public AdvertPre(Context context, AdvertView advertView) {
        this.context = context;
        this.advertView = advertView;
        app = CustomApplication.getInstance();
    }

    public void getAd(){
        Map<String,String> postMap = new HashMap<>();
        postMap.put("Account",app.getValue("account"));
        NetGetTask<Map<String,String>,Integer,Object> netGet = new NetGetTask<>(context,"api_getAd.aspx",null,this);
        // The request runs without the loading dialog being shown.
        netGet.setIsShowLoaddingDialog(false);
        netGet.execute(postMap);
    }

    @Override
    public void onSuccess(Object obj) {
        Response<ResponseBody> response = (Response<ResponseBody>) obj;
        try {
            String result = response.body().string();
            DebugUtil.error("--AdvertPre-->",result);
            Gson gson = new Gson();
            AdvertEntity advert = gson.fromJson(result,AdvertEntity.class);
            // On success the ad data goes to the view; otherwise the server's message is shown as
            // a toast.
            if (advert.isSuccess()){
                advertView.getAdvert(advert.getData());
            }else{
                advertView.showToast(advert.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        advertView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        // The view is asked to finish its activity when the task reports that the loading dialog
        // has finished.
        advertView.finishActivity();
    }
}
