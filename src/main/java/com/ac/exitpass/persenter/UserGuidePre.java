/*
 * Loads the user guide FAQ entries, either the full list or the hot list. Both request methods
 * send an empty parameter map in a GET task with this object as callback. Both replies go through
 * onSuccess into UserGuideEntity and then to the same setUserGuide call.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.domain.NetGetTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.UserGuideEntity;
import com.ac.exitpass.ui.impl.UserGuideView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 用户引导 P
 */
public class UserGuidePre implements UtilBack{
    private Context context;
    private UserGuideView userGuideView;

    /**
     * 构造方法
     * @param context context
     * @param userGuideView view
     */
    public UserGuidePre(Context context,UserGuideView userGuideView){
        this.context = context;
        this.userGuideView = userGuideView;
    }

    /**
     * 获取用户指南 list
     */
    public void getUserGuide(){
        Map<String,String> params = new HashMap<>();
        // No parameters are added; the empty map is still passed to execute.
        NetGetTask<Map<String,String>,Integer,Object> netGetTask = new NetGetTask<>(context,"api_getFAQ.aspx",null,this);
        netGetTask.execute(params);
    }

    /**
     * 获取用户指南  热点 list
     */
    public void getUserGuideForHot(){
        Map<String,String> params = new HashMap<>();
        NetGetTask<Map<String,String>,Integer,Object> netGetTask = new NetGetTask<>(context,"api_getFAQForHot.aspx",null,this);
        netGetTask.execute(params);
    }

    @Override
    public void onSuccess(Object object) {
        Response<ResponseBody> response = (Response<ResponseBody>) object;
        try {
            String data = response.body().string();
            DebugUtil.error("--UserGuidePre-->",data);
            UserGuideEntity userGuideEntity = new Gson().fromJson(data,UserGuideEntity.class);
            if (userGuideEntity.isSuccess()){
                // Nothing here records which of the two endpoints produced this data, so the view
                // gets the full list and the hot list through the same call.
                userGuideView.setUserGuide(userGuideEntity.getData());
            }else {
                userGuideView.showMsg(userGuideEntity.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        // Both network failures and failed replies reach the user through showMsg rather than a
        // toast method.
        userGuideView.showMsg("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        userGuideView.finishActivity();
    }
}
