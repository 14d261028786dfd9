/*
 * Drives the call message list: it loads the list, deletes a sender's messages and marks a message
 * read, posting a map with the stored account and password to a server page through NetPostTask.
 * As in the detail presenter, each request's callback from back() records its kind in method right
 * before onSuccess runs. onSuccess parses every reply as a CallMsgEntity. It acts only on list
 * loads, which fill the view or toast the server message, and on deletes, which reload the list.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.CallMsgEntity;
import com.ac.exitpass.ui.impl.CallMsgView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CallMsgPre implements UtilBack{

    private CallMsgView callMsgView;
    private Context context;
    private CustomApplication app;


    public CallMsgPre(Context context, CallMsgView callMsgView){
        this.context=context;
        this.callMsgView=callMsgView;
        app=CustomApplication.getInstance();

    }

    private final int METHOD_INIT_CALL_MSG=0;
    private final int METHOD_DEL_CALL_MSG=1;
    private final int METHOD_CHECK_MSG=2;
    /**
     * Set by the back() callbacks just before onSuccess, so it reflects the reply being handled
     * rather than the last request sent.
     */
    private int method;

    public void initCallMsg() {
        Map<String, String> map = new HashMap<>();
        map.put("account", app.getValue("account"));
        map.put("pwd", app.getValue("password"));

        // Asks for page 1 with a page size of 10000, so the list is fetched in a single page.
        map.put("PageSize", "10000");
        map.put("CurrPage", "1");
        NetPostTask<Map<String, String>, Integer, Object> netPostTask = new NetPostTask<>(context, "api_getLeavingMessageRec.aspx", null, back(METHOD_INIT_CALL_MSG));
        netPostTask.setIsShowLoaddingDialog(false);
        netPostTask.execute(map);
    }

    public void delCallMsg(String sender) {
        Map<String, String> map = new HashMap<>();
        map.put("account", app.getValue("account"));
        map.put("pwd", app.getValue("password"));
        // Only the sender is sent here, with no ids, unlike the delete on the detail screen.
        map.put("sender", sender);
        NetPostTask<Map<String, String>, Integer, Object> netPostTask = new NetPostTask<>(context, "api_delLeavingMessage.aspx", null, back(METHOD_DEL_CALL_MSG));
        netPostTask.setIsShowLoaddingDialog(false);
        netPostTask.execute(map);
    }

    public void setMsgStatus(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("account", app.getValue("account"));
        map.put("pwd", app.getValue("password"));
        new NetPostTask<>(context, "api_setLeavingMessageStatus.aspx", null, back(METHOD_CHECK_MSG)).execute(map);
    }

    /**
     * 请求接连发出时，每个回复按它自己的请求处理
     */
    private UtilBack back(final int requestMethod) {
        return new UtilBack() {
            @Override
            public void onSuccess(Object result) {
                method = requestMethod;
                CallMsgPre.this.onSuccess(result);
            }

            @Override
            public void onFailed() {
                CallMsgPre.this.onFailed();
            }

            @Override
            public void onLoaddingDialogFinish() {
                CallMsgPre.this.onLoaddingDialogFinish();
            }
        };
    }

    @Override
    public void onSuccess(Object o) {
        Response<ResponseBody> response= (Response<ResponseBody>) o;
        try {
            String result = response.body().string();
            DebugUtil.error("--CallMsgPre-->",result);
            // Parsed before the kind is checked, so every reply is read through the list entity's
            // shape.
            CallMsgEntity callMsgEntity=(new Gson()).fromJson(result,CallMsgEntity.class);
            if (method==METHOD_INIT_CALL_MSG){
                if (callMsgEntity.isSuccess()){
                    callMsgView.getCallMsgList(callMsgEntity.getData());
                }else{
                    callMsgView.showToast(callMsgEntity.getMsg());
                }
            }else if (method==METHOD_DEL_CALL_MSG){
                // The list is reloaded after any delete reply without checking its success flag,
                // and no toast is shown.
                initCallMsg();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        callMsgView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        callMsgView.finishActivity();
    }
}
