/*
 * Changes the account's email on the server and mirrors the change locally. alterMail sends the
 * stored account and password with the new address read from the view. On a successful reply,
 * onSuccess saves that address under the "mail" key in the application values and moves the view
 * to the index; otherwise it shows the server message.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.CustomBackEntity;
import com.ac.exitpass.ui.impl.AlterMailView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 修改邮箱的presenter
 */

public class AlterMailPre implements UtilBack {
    private Context context;
    private AlterMailView alterMailView;
    private CustomApplication app;

    public AlterMailPre(Context context, AlterMailView alterMailView) {
        this.context = context;
        this.alterMailView = alterMailView;
        app = CustomApplication.getInstance();
    }

    public void alterMail(){
        Map<String,String> postMap = new HashMap<>();
        postMap.put("Account",app.getValue("account"));
        postMap.put("Pwd",app.getValue("password"));
        // The new address is read from the view at the moment of sending.
        postMap.put("NewMail",alterMailView.getMail());
        new NetPostTask<Map<String,String>,Integer,Object>(context, "api_changeEmail.aspx",null,this).execute(postMap);
    }

    @Override
    public void onSuccess(Object obj) {
        Response<ResponseBody> response = (Response<ResponseBody>) obj;
        try {
            String result = response.body().string();
            DebugUtil.error("---->",result );
            Gson gson = new Gson();
            CustomBackEntity customBack = gson.fromJson(result,CustomBackEntity.class);
            if (customBack.isSuccess()){
                // The address is read from the view a second time here, so the view must still
                // hold the same text when the reply arrives for the saved value to match what was
                // sent.
                app.setValue("mail",alterMailView.getMail());
                alterMailView.moveToIndex();
            }else{
                alterMailView.showToast(customBack.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        alterMailView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        alterMailView.finishActivity();
    }
}
