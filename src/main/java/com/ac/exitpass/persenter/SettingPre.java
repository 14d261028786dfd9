/*
 * Saves whether the signed-in account receives push messages. setIsPush reads the stored account
 * and password from the application singleton and takes the on/off choice from the view. It sends
 * them in a GET task with this object as callback. onSuccess parses the reply into
 * CustomBackEntity and then either confirms to the view or shows the server's message.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetGetTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.CustomBackEntity;
import com.ac.exitpass.ui.impl.SettingView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 接收推送消息设置   P
 */
public class SettingPre implements UtilBack {
    private Context context;
    private CustomApplication app;
    private SettingView settingView;

    /**
     * 构造方法
     * @param context context
     * @param settingView view
     */
    public SettingPre(Context context, SettingView settingView){
        this.context = context;
        this.settingView = settingView;
        app = CustomApplication.getInstance();
    }

    /**
     * 设置推送消息接收
     */
    public void setIsPush(){
        Map<String,String> params = new HashMap<>();
        params.put("Account",app.getValue("account"));
        params.put("pwd",app.getValue("password"));
        // The view's boolean is sent as a digit: true becomes "1" and false becomes "0".
        params.put("IsPush",settingView.getIsPush()?"1":"0");
        NetGetTask<Map<String,String>,Integer,Object> netGetTask = new NetGetTask<>(context,"api_setIsPush.aspx",null,this);
        netGetTask.execute(params);
    }

    @Override
    public void onSuccess(Object object) {
        Response<ResponseBody> response = (Response<ResponseBody>) object;
        try {
            String data = response.body().string();
            DebugUtil.error("--SettingPre-->",data);
            CustomBackEntity customBackEntity = new Gson().fromJson(data,CustomBackEntity.class);
            // Success is judged here by the status string being "0", not by an isSuccess flag. Any
            // other status, for example "1", shows the server's msg instead of calling toSuccess.
            if (customBackEntity.getStatus().equals("0")){
                settingView.toSuccess();
            }else {
                settingView.showToast(customBackEntity.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        settingView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        settingView.finishActivity();
    }
}
