/*
 * Manages voice reply recordings: listing them, setting one as the user's default, deleting one,
 * and making one the system default. Each request method records its kind in the shared method
 * field, puts account, password and recording fields into a POST task, and registers this object
 * as callback. onSuccess parses every reply as SpeechEntity. It decides what the reply means first
 * from the server's message text and then from method. Several branches request the list again,
 * which overwrites method with METHOD_GETSPEECH.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.SpeechEntity;
import com.ac.exitpass.model.entity.SpeechEventBusMessageEntity;
import com.ac.exitpass.ui.impl.SpeechView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 电话语音回答地界面设置 P
 */
public class SpeechPre implements UtilBack{
    private static final int METHOD_GETSPEECH = 1;
    private static final int METHOD_SETDEFSPEECH = 2;
    private static final int METHOD_DELSPEECH = 3;
    private static final int METHOD_SETSYSDEFAULT = 4;
    /**
     * Holds the kind of the most recently started request. One field serves every request, so when
     * two are pending, both replies are read against whichever kind was set last.
     */
    private int method;
    private Context context;
    private SpeechView speechView;
    private CustomApplication app;

    /**
     * 构造方法
     * @param context context
     * @param speechView view
     */
    public SpeechPre(Context context,SpeechView speechView){
        this.context = context;
        this.speechView = speechView;
        app = CustomApplication.getInstance();
    }

    /**
     * 获取语音列表方法
     */
    public void getSpeechList(){
        method = METHOD_GETSPEECH;
        Map<String,String> params = new HashMap<>();
        params.put("Account",app.getValue("account"));
        params.put("Pwd",app.getValue("password"));
        NetPostTask<Map<String,String>,Integer,Object> netPostTask = new NetPostTask<>(context,"api_getWavFileList.aspx",null,this);
        netPostTask.execute(params);
    }

    /**
     * 设置默认语音方法
     * @param dataBean 语音类型
     * @param isDefault 是否设置为默认
     */
    public void setDefSpeech(SpeechEntity.DataBean dataBean, String isDefault){
        method = METHOD_SETDEFSPEECH;
        Map<String,String> params = new HashMap<>();
        params.put("Account",app.getValue("account"));
        params.put("Pwd",app.getValue("password"));
        // The recording's id, title and linked group ids come from the list item passed in;
        // isDefault is forwarded unchanged.
        params.put("WavId",dataBean.getWavid());
        params.put("isDefault",isDefault);
        params.put("Title",dataBean.getTitle());
        params.put("groupIds",dataBean.getLinkmanGroupIds());
        NetPostTask<Map<String,String>,Integer,Object> netPostTask = new NetPostTask<>(context,"api_getWavFile.aspx",null,this);
        netPostTask.execute(params);
    }

    /**
     * 删除语音方法
     * @param dataBean 语音类型
     */
    public void delSpeech(SpeechEntity.DataBean dataBean){
        method = METHOD_DELSPEECH;
        Map<String,String> params = new HashMap<>();
        params.put("Account",app.getValue("account"));
        params.put("pwd",app.getValue("password"));
        params.put("WavId",dataBean.getWavid());
        NetPostTask<Map<String,String>,Integer,Object> netPostTask = new NetPostTask<>(context,"api_delWavFile.aspx",null,this);
        netPostTask.execute(params);
    }

    /**
     * 设置系统默认方法
     * @param dataBean 语音类型
     */
    public void setSystemSpeechDefault(SpeechEntity.DataBean dataBean){
        method = METHOD_SETSYSDEFAULT;
        Map<String,String> params = new HashMap<>();
        params.put("Account",app.getValue("account"));
        params.put("pwd",app.getValue("password"));
        params.put("Wavid",dataBean.getWavid());
        // Always sends "1", so this call only ever marks the recording as the system default.
        params.put("IsDefault","1");
        NetPostTask<Map<String,String>,Integer,Object> netPostTask = new NetPostTask<>(context,"api_UpdateSysWav.aspx",null,this);
        netPostTask.execute(params);
    }

    @Override
    public void onSuccess(Object object) {
        Response<ResponseBody> response = (Response<ResponseBody>) object;
        try {
            String data = response.body().string();
            DebugUtil.error("--SpeechPre-->",data);
            SpeechEntity speechEntity = new Gson().fromJson(data,SpeechEntity.class);
            if (speechEntity.isSuccess()){
                // Message text is checked before method. A success reply carrying "语音文件保存成功" is
                // therefore handled as a default being saved, whatever request was sent. The list
                // is then reloaded and EventBus subscribers are notified.
                if (speechEntity.getMsg().equals("语音文件保存成功")){
                    speechView.showToast("已设置为默认");
                    getSpeechList();
                    EventBus.getDefault().post(new SpeechEventBusMessageEntity());
                }else if (speechEntity.getMsg().equals("删除成功")){
                    speechView.showToast(speechEntity.getMsg());
                    getSpeechList();
                }else if (method == METHOD_SETSYSDEFAULT){
                    speechView.setSystemSpeechDefaultSuccess(speechEntity.getMsg());
                    EventBus.getDefault().post(new SpeechEventBusMessageEntity());
                }else {
                    speechView.getSpeechList(speechEntity.getData());
                }

            }else {
                // After a failed delete, the list is requested again before the error message is
                // shown. That request resets method to METHOD_GETSPEECH.
                if (method == METHOD_DELSPEECH){
                    getSpeechList();
                }
                speechView.showToast(speechEntity.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed body read is reported through the same path as a network failure.
            onFailed();
        }
    }

    @Override
    public void onFailed() {
        speechView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        speechView.finishActivity();
    }
}
