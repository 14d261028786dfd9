/*
 * Asks the server to send an SMS code to the phone number the view supplies. A successful reply is
 * only read and logged, so the view hears nothing back; a failure shows a network-error toast.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.ui.impl.GetCodeView;
import com.ac.exitpass.util.DebugUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class GetCodePre implements UtilBack{

    private GetCodeView getCodeView;
    private Context context;

    public GetCodePre(Context context,GetCodeView getCodeView){
        this.context=context;
        this.getCodeView=getCodeView;
    }

    public void getCode() {
        Map<String,String> map=new HashMap<>();
        map.put("phone", getCodeView.getPhone());
        // No loading dialog setting is made, leaving NetPostTask's own behaviour in place.
        NetPostTask<Map<String,String>, Integer, Object> netPostTask= new NetPostTask<>(context, "api_send_sms.aspx",null,this);
        netPostTask.execute(map);
    }


    @Override
    public void onSuccess(Object o) {
        Response<ResponseBody> response= (Response<ResponseBody>) o;
        try {
            // Reading the body consumes it; read errors are printed only.
            String result = response.body().string();
            DebugUtil.error("--GetCodePre-->",result);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        getCodeView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        getCodeView.finishActivity();
    }
}
