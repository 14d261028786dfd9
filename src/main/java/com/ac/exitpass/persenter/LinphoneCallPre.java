/*
 * After a Linphone call, fetches the calling info for a country area code by POST, with no loading
 * dialog. The data of a successful CallInfoEntity reply goes to the LinphoneCallView. The request
 * carries only the stored phone number and the area code.
 */
package com.ac.exitpass.persenter;

import android.content.Context;
import android.util.Log;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.CallInfoEntity;
import com.ac.exitpass.ui.impl.LinphoneCallView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Linphone拨打电话后处理层
 */

public class LinphoneCallPre implements UtilBack{
    private Context context;
    private LinphoneCallView linphoneCallView;
    private CustomApplication app;
    public LinphoneCallPre(Context context,LinphoneCallView linphoneCallView){
        this.context = context;
        this.linphoneCallView = linphoneCallView;
        app = CustomApplication.getInstance();
    }
    /**
     * 请求该国家的打电话信息
     */
    public void getCallInfo(String areaCode){
        Map<String,String> map = new HashMap<>();
        // The phone number comes from the application's stored values, not from the view.
        map.put("phone",app.getValue("phone"));
        map.put("AreaCode",areaCode);
        Log.d("打电话费率",areaCode);
        NetPostTask<Map<String,String>, Integer, Object> netPostTask = new NetPostTask<>(context,"api_getCallingInfo.aspx",null,this);
        netPostTask.setIsShowLoaddingDialog(false);
        netPostTask.execute(map);
    }

    @Override
    public void onSuccess(Object result) {
        Response<ResponseBody> response = (Response<ResponseBody>)result;
        try {
            String string = response.body().string();
            DebugUtil.error("--LinphoneCallPre--内容--->",string);
            CallInfoEntity callInfoEntity = new Gson().fromJson(string,CallInfoEntity.class);
            // Gson returns null for an empty body, and this check guards against that. A null or
            // unsuccessful reply leaves the view untouched and shows no message.
            if(callInfoEntity != null){
                if(callInfoEntity.isSuccess()){
                    linphoneCallView.setCallInfo(callInfoEntity.getData());
                }
            }
        } catch (IOException e) {
            // A body read error is only printed, and the view gets no call.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        // A network failure is the only error the user sees here, shown as a fixed toast.
        linphoneCallView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        linphoneCallView.finishActivity();
    }


}
