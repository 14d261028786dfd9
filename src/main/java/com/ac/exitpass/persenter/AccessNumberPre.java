/*
 * Requests the access number from the server and hands it to the view. getAccessNumber starts a
 * NetPostTask with this presenter as its callback. onSuccess reads the response body, parses it
 * with Gson into AccessNumberEntity and passes its access number to the view only when the entity
 * reports success.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.AccessNumberEntity;
import com.ac.exitpass.ui.impl.AccessNumberView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 获取接入号的presenter层
 */
public class AccessNumberPre implements UtilBack {
    private Context context;
    private AccessNumberView accessNumberView;

    public AccessNumberPre(Context context, AccessNumberView accessNumberView) {
        this.context = context;
        this.accessNumberView = accessNumberView;
    }

    public void getAccessNumber(){
        Map<String,String> postMap = new HashMap<>();
        // The post map is empty, so this endpoint is called without account or password fields.
        new NetPostTask<Map<String,String>, Integer, Object>(context, "api_AccessNumber.aspx", null, this).execute(postMap);
    }

    @Override
    public void onSuccess(Object obj) {
        Response<ResponseBody> response = (Response<ResponseBody>) obj;

        try {
            // Reads the whole body as a string; an IOException here is only printed, so the view
            // receives nothing.
            String result = response.body().string();
            Gson gson = new Gson();
            AccessNumberEntity accessNumber = gson.fromJson(result,AccessNumberEntity.class);

            if (accessNumber.isSuccess()){
                accessNumberView.getAccessNumber(accessNumber.getAccessnumber());

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onLoaddingDialogFinish() {

    }
}
