/*
 * Sets or removes the foreign phone number bound to the stored account. It posts account and
 * password, plus the number when setting, through NetPostTask with this object as the callback.
 * The request kind is not stored here; onSuccess asks the view's getMethod, where 0 means the set
 * path and anything else the delete path. Successful results are copied into the app store under
 * foreignPhone and isAbroad.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.CustomBackEntity;
import com.ac.exitpass.ui.impl.ForeignPhoneView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ForeignPhonePre implements UtilBack{

    private ForeignPhoneView foreignPhoneView;
    private Context context;
    private CustomApplication app;

    public ForeignPhonePre(Context context,ForeignPhoneView foreignPhoneView){
        this.context=context;
        this.foreignPhoneView=foreignPhoneView;
        app=CustomApplication.getInstance();

    }

    public void setForeignPhone() {
        Map<String,String> map=new HashMap<>();
        map.put("Account",app.getValue("account"));
        map.put("Pwd",app.getValue("password"));
        map.put("Mobile",foreignPhoneView.getPhone());
        new NetPostTask<>(context, "api_setForeignMobile.aspx",null,this).execute(map);
    }

    public void delForeignPhone() {
        Map<String,String> map=new HashMap<>();
        map.put("Account",app.getValue("account"));
        map.put("Pwd",app.getValue("password"));
        new NetPostTask<>(context, "api_delForeignMobile.aspx",null,this).execute(map);
    }

    @Override
    public void onSuccess(Object o) {
        Response<ResponseBody> response= (Response<ResponseBody>) o;
        try {
            String result = response.body().string();
            DebugUtil.error("--ForeignPhonePre-->",result);
            CustomBackEntity customBackEntity=(new Gson()).fromJson(result,CustomBackEntity.class);
            if (customBackEntity.isSuccess()) {
                // The view must keep getMethod matching the call it made until the reply arrives,
                // or a set reply would be handled as a delete.
                if (foreignPhoneView.getMethod()==0) {
                    // Saves the number the view shows at reply time, then moves to the index
                    // screen.
                    app.setValue("foreignPhone", foreignPhoneView.getPhone());
                    foreignPhoneView.moveToIndex();
                }else{
                    // Delete stores an empty number and sets isAbroad to "0" before clearing the
                    // view's field and confirming with a toast.
                    app.setValue("foreignPhone","");
                    app.setValue("isAbroad","0");
                    foreignPhoneView.cleanForeignPhone();
                    foreignPhoneView.showToast("国外号码删除成功！");
                }
            }else{
                foreignPhoneView.showToast(customBackEntity.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        foreignPhoneView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        foreignPhoneView.finishActivity();
    }

}
