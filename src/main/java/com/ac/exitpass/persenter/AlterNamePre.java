/*
 * Changes the account's nickname on the server and keeps the local copy in step. alterName posts
 * the stored account and password with the new name from the view. When the parsed
 * CustomBackEntity reports success, onSuccess stores the name under the "name" key and moves to
 * the index; otherwise it shows the server message as a toast.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.CustomBackEntity;
import com.ac.exitpass.ui.impl.AlterNameView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 修改昵称的presenter层
 */
public class AlterNamePre implements UtilBack {
    private Context context;
    private AlterNameView alterNameView;
    private CustomApplication app;

    public AlterNamePre(Context context, AlterNameView alterNameView) {
        this.context = context;
        this.alterNameView = alterNameView;
        app = CustomApplication.getInstance();
    }

    public void alterName(){
        Map<String,String> postMap = new HashMap<>();
        postMap.put("Account",app.getValue("account"));
        postMap.put("Pwd",app.getValue("password"));
        postMap.put("NewName",alterNameView.getName());
        // The task runs with this presenter as its callback, so the reply is handled by the
        // methods below.
        new NetPostTask<Map<String,String>,Integer,Object>(context, "api_changeName.aspx",null,this).execute(postMap);
    }

    @Override
    public void onSuccess(Object obj) {
        Response<ResponseBody> response = (Response<ResponseBody>) obj;
        try {
            String result = response.body().string();
            DebugUtil.error("--AlterNamePre-->",result );
            Gson gson = new Gson();
            CustomBackEntity customBack = gson.fromJson(result,CustomBackEntity.class);
            if (customBack.isSuccess()){
                // The name is taken from the view again instead of from the request, so the field
                // must stay unchanged until the reply comes back.
                app.setValue("name",alterNameView.getName());
                alterNameView.moveToIndex();
            }else{
                alterNameView.showToast(customBack.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        alterNameView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        alterNameView.finishActivity();
    }
}
