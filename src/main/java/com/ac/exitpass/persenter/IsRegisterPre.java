/*
 * Asks the server by GET, with a loading dialog shown, whether the phone number typed in the view
 * is registered. It then passes the parsed IsRegisterEntity and its success flag to the view's
 * registerOrLogin. Only one request kind exists, so no request code is kept.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.domain.NetGetTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.IsRegisterEntity;
import com.ac.exitpass.ui.impl.IsRegisterView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**登录注册处理层
 */

public class IsRegisterPre implements UtilBack{
    private Context context;
    private IsRegisterView isRegisterView;
    public IsRegisterPre(Context context,IsRegisterView isRegisterView){
        this.context = context;
        this.isRegisterView = isRegisterView;
    }
    /**
     * 判断手机是否注册
     */
    public void isRegister(){
        Map<String,String> map = new HashMap<>();
        // The phone number from the view is sent under the key Account.
        map.put("Account",isRegisterView.getPhone());
        NetGetTask<Map<String,String>, Integer, Object> netGetTask = new NetGetTask<>(context,"api_checkPhoneIsRegist.aspx",null,this);
        netGetTask.setIsShowLoaddingDialog(true);
        netGetTask.execute(map);
    }

    @Override
    public void onSuccess(Object result) {
        Response<ResponseBody> response = (Response<ResponseBody>)result;
        try {
            String string = response.body().string();
            DebugUtil.error("--IsRegisterPre-->",string);
            IsRegisterEntity isRegisterEntity = new Gson().fromJson(string,IsRegisterEntity.class);
            // The view receives the entity in both cases, so it can still read the fields of a
            // negative reply.
            if(isRegisterEntity.isSuccess()){//手机已注册
                isRegisterView.registerOrLogin(true,isRegisterEntity);
            }else{
                isRegisterView.registerOrLogin(false,isRegisterEntity);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        // A network failure shows a fixed toast instead of any server text.
        isRegisterView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        isRegisterView.finishActivity();
    }


}
