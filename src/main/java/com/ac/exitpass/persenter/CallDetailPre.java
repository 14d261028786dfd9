/*
 * Requests the call record details for one called number of the current account. initCallDetail
 * posts the stored account and password with the number from the view, a record count of 10 and an
 * AutoNum field sent empty. onSuccess parses the reply into CallDetailEntity and shows its message
 * when the server reports failure. A network failure shows a fixed toast.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.CallDetailEntity;
import com.ac.exitpass.ui.impl.CallDetailView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 通话记录详情的presenter层
 */
public class CallDetailPre implements UtilBack {
    private Context context;
    private CallDetailView callDetailView;
    private CustomApplication app;

    public CallDetailPre(Context context, CallDetailView callDetailView) {
        this.context = context;
        this.callDetailView = callDetailView;
        app = CustomApplication.getInstance();
    }

    public void initCallDetail(){
        Map<String,String> postMap = new HashMap<>();
        postMap.put("Account",app.getValue("account"));
        postMap.put("Pwd",app.getValue("password"));
        postMap.put("CalledNO",callDetailView.getCalledNo());
        // Record count and AutoNum are fixed, so each call sends the same paging values and only
        // CalledNO changes.
        postMap.put("RecordCount","10");
        postMap.put("AutoNum","");
        new NetPostTask<Map<String,String>,Integer,Object>(context,"api_getCalllogDetail.aspx",null,this).execute(postMap);
    }
    @Override
    public void onSuccess(Object obj) {
        Response<ResponseBody> response = (Response<ResponseBody>) obj;
        try {
            String result = response.body().string();
            DebugUtil.error("--CallDetailPre-->",result);
            Gson gson = new Gson();
            CallDetailEntity callDetail = gson.fromJson(result,CallDetailEntity.class);
            if (!callDetail.isSuccess()){
                callDetailView.showToast(callDetail.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        callDetailView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        // When the loading dialog finishes, the view is told to close its activity.
        callDetailView.finishActivity();
    }
}
