/*
 * Changes the account's phone number on the server and saves it locally on success. alterPhone
 * posts the stored account and password with the number from the view. onSuccess parses the reply;
 * when it succeeded, it stores the number under the "phone" key and moves to the index, otherwise
 * it shows the server message. A network failure shows a fixed toast.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.CustomBackEntity;
import com.ac.exitpass.ui.impl.AlterPhoneView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 修改手机号码的presenter层
 */
public class AlterPhonePre implements UtilBack {
    private Context context;
    private AlterPhoneView alterPhoneView;
    private CustomApplication app;

    public AlterPhonePre(Context context, AlterPhoneView alterPhoneView) {
        this.context = context;
        this.alterPhoneView = alterPhoneView;
        app = CustomApplication.getInstance();
    }

    public void alterPhone(){
        Map<String,String> postMap = new HashMap<>();
        postMap.put("Account",app.getValue("account"));
        postMap.put("Pwd",app.getValue("password"));
        postMap.put("NewPhone",alterPhoneView.getPhone());
        new NetPostTask<Map<String,String>,Integer,Object>(context,"api_changePhone.aspx",null,this).execute(postMap);
    }

    @Override
    public void onSuccess(Object obj) {
        Response<ResponseBody> response = (Response<ResponseBody>) obj;
        try {
            String result = response.body().string();
            DebugUtil.error("--AlterPhonePre-->",result);
            Gson gson = new Gson();
            CustomBackEntity customBack = gson.fromJson(result,CustomBackEntity.class);
            if (customBack.isSuccess()){
                // The number is saved only after the server confirms, so a rejected change leaves
                // the stored phone as it was. It is re-read from the view, which must not have
                // changed in the meantime.
                app.setValue("phone",alterPhoneView.getPhone());
                alterPhoneView.moveToIndex();
            }else{
                alterPhoneView.showToast(customBack.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        alterPhoneView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {

    }
}
