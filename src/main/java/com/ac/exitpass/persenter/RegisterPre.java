/*
 * Registers a new account using the phone number, password and recommend code held by a
 * RegisterView, and on success asks the view to log in. The request goes through NetPostTask with
 * this presenter as the UtilBack callback, so the server's reply arrives in onSuccess and a
 * network error in onFailed.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.RegisterBackEntity;
import com.ac.exitpass.ui.impl.RegisterView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 注册操作
 */
public class RegisterPre implements UtilBack {

    private Context context;
    private RegisterView registerView;

    public RegisterPre(Context context, RegisterView registerView) {
        this.context = context;
        this.registerView = registerView;
    }

    public void userRegister(){
        // An empty recommend code is only logged, and the request is still sent with recommend set
        // to "".
        if (registerView.getRecommend().equals("")) {
            DebugUtil.error("--RegisterPre-->", "null");
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", registerView.getPhone());
        params.put("pwd", registerView.getPwd());
        params.put("recommend", registerView.getRecommend());
        new NetPostTask<Map<String,String>, Integer, Object>(context, "api_register_save.aspx", null, this).execute(params);
    }

    /**
     * 接口请求成功的回调
     * @param object
     */
    @Override
    public void onSuccess(Object object) {
        Response<ResponseBody> response = (Response<ResponseBody>) object;
        try {
            String result = response.body().string();
            DebugUtil.error("--RegisterPre-->", result);
            Gson gson = new Gson();
            RegisterBackEntity registerBack = gson.fromJson(result, RegisterBackEntity.class);
            // On success the view's login() is called; otherwise the server's message is shown. If
            // reading the body fails, only the stack trace is printed.
            if (registerBack.isSuccess()) {
                registerView.login();
            }else {
                registerView.showToast(registerBack.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接口请求失败的回调
     */
    @Override
    public void onFailed() {
        registerView.showToast("网络出错");
    }

    /**
     * loadding进度条 结束的回调
     */
    @Override
    public void onLoaddingDialogFinish() {
        registerView.finishActivity();
    }
}
