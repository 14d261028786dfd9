/*
 * Changes the password by choosing between two server pages. A stored account leads to a normal
 * change; without one it is a forgot-password reset by phone and SMS code. Both post through
 * NetPostTask with this object as the callback. On success the view is told first, then the new
 * password read from the view is saved into the app store so later requests send it.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.RegisterBackEntity;
import com.ac.exitpass.ui.impl.ChangePwdView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ChangePwdPre implements UtilBack{

    private ChangePwdView changePwdView;
    private Context context;
    private CustomApplication app;


    public ChangePwdPre(Context context, ChangePwdView changePwdView){
        this.context=context;
        this.changePwdView=changePwdView;
        app=CustomApplication.getInstance();

    }

    /**
     * 修改账号密码
     */
    public void ChangePwd(){
        Map<String,String> map=new HashMap<>();
        // With a stored account, the current stored password goes as Pwd next to NewPwd.
        if (app.getValue("account")!=null) {
            map.put("Account", app.getValue("account"));
            map.put("Pwd", app.getValue("password"));
            map.put("NewPwd", changePwdView.getPwd());
            new NetPostTask<>(context, "api_changepassword.aspx", null, this).execute(map);
        }else{
            // Without an account, the phone number and its SMS code are sent in place of the
            // account and old password.
            map.put("phone", changePwdView.getPhone());
            map.put("smscode", changePwdView.getCode());
            map.put("NewPwd", changePwdView.getPwd());
            new NetPostTask<>(context, "api_changepassword4forget.aspx", null, this).execute(map);
        }
    }

    @Override
    public void onSuccess(Object o) {
        Response<ResponseBody> response= (Response<ResponseBody>) o;
        try {
            String result = response.body().string();
            DebugUtil.error("--ChangePwdPre-->",result);
            RegisterBackEntity registerBackEntity=(new Gson()).fromJson(result,RegisterBackEntity.class);
            if (registerBackEntity.isSuccess()) {
                changePwdView.changePwdSuccess();
                // The password is read from the view again at reply time, so the view must still
                // hold the submitted value then.
                app.setValue("password",changePwdView.getPwd());
            }else{
                changePwdView.showToast(registerBackEntity.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        changePwdView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        changePwdView.finishActivity();
    }

}
