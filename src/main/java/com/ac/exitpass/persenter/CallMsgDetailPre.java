/*
 * Drives a call message detail screen: it loads one message's details, marks a message as read and
 * deletes messages. Each one posts a map holding the stored account and password to a server page
 * through NetPostTask. Every request gets a callback from back() tagged with its kind, and that
 * callback writes the kind into the shared method field just before calling onSuccess. onSuccess
 * then uses the field to pick how to parse the JSON reply and which view method to call. Failures
 * show a network-error toast, and the loading-finished callback asks the view to finish its
 * activity.
 */
package com.ac.exitpass.persenter;

import android.content.Context;
import android.util.Log;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.CallMsgDetailEntity;
import com.ac.exitpass.model.entity.CustomBackEntity;
import com.ac.exitpass.ui.impl.CallMsgDetailView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CallMsgDetailPre implements UtilBack{

    private CallMsgDetailView callMsgDetailView;
    private Context context;
    private CustomApplication app;


    public CallMsgDetailPre(Context context,CallMsgDetailView callMsgDetailView){
        this.context=context;
        this.callMsgDetailView=callMsgDetailView;
        app=CustomApplication.getInstance();

    }

    /**
     * Request kinds passed to back(); onSuccess compares method against these to choose the reply
     * entity and the view reaction.
     */
    private final int METHOD_INIT_MSG=0;
    private final int METHOD_SET_STATUS=1;
    private final int METHOD_DEL_CALL_MSG=2;
    /**
     * Written only by the callbacks built in back(), immediately before onSuccess runs, so while
     * onSuccess runs it names the request whose reply is being handled.
     */
    private int method;

    public void initCallMsgDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("account", app.getValue("account"));
        map.put("pwd", app.getValue("password"));
        // Record count is sent as the fixed string "100", and the message id comes from the view
        // at call time.
        map.put("RecordCount", "100");
        map.put("id", callMsgDetailView.getId());
        NetPostTask<Map<String, String>, Integer, Object> netPostTask = new NetPostTask<>(context, "api_getLeavingMessageDetails.aspx", null, back(METHOD_INIT_MSG));
        netPostTask.setIsShowLoaddingDialog(false);
        netPostTask.execute(map);
    }

    public void delCallMsg(String sender,String id) {
        Map<String, String> map = new HashMap<>();
        map.put("account", app.getValue("account"));
        map.put("pwd", app.getValue("password"));
        map.put("sender", sender);
        // The single id is sent under the key ids, together with the sender.
        map.put("ids", id);
        NetPostTask<Map<String, String>, Integer, Object> netPostTask = new NetPostTask<>(context, "api_delLeavingMessage.aspx", null, back(METHOD_DEL_CALL_MSG));
        netPostTask.setIsShowLoaddingDialog(false);
        netPostTask.execute(map);
    }

    public void setMsgStatus(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("account", app.getValue("account"));
        map.put("pwd", app.getValue("password"));
        // Unlike the load and delete requests, no loading dialog setting is made here, so
        // NetPostTask keeps whatever it does by default.
        new NetPostTask<>(context, "api_setLeavingMessageStatus.aspx", null, back(METHOD_SET_STATUS)).execute(map);
    }

    /**
     * 请求接连发出时，每个回复按它自己的请求处理
     */
    private UtilBack back(final int requestMethod) {
        return new UtilBack() {
            @Override
            public void onSuccess(Object result) {
                method = requestMethod;
                CallMsgDetailPre.this.onSuccess(result);
            }

            @Override
            public void onFailed() {
                CallMsgDetailPre.this.onFailed();
            }

            @Override
            public void onLoaddingDialogFinish() {
                CallMsgDetailPre.this.onLoaddingDialogFinish();
            }
        };
    }

    @Override
    public void onSuccess(Object o) {
        // The callback value is cast unchecked to a Retrofit response; its body is read once as a
        // string, which consumes it.
        Response<ResponseBody> response= (Response<ResponseBody>) o;
        try {
            String result = response.body().string();
            DebugUtil.error("--CallMsgDetailPre-->",result);
            if (method==METHOD_INIT_MSG) {
                CallMsgDetailEntity callMsgDetailEntity = (new Gson()).fromJson(result, CallMsgDetailEntity.class);
                if (callMsgDetailEntity.isSuccess()) {
                    callMsgDetailView.getCallMsgDetail(callMsgDetailEntity.getData());
                } else {
                    callMsgDetailView.showToast(callMsgDetailEntity.getMsg());
                }
            }else if (method==METHOD_SET_STATUS){
                CustomBackEntity customBackEntity=(new Gson()).fromJson(result,CustomBackEntity.class);
                if (customBackEntity.isSuccess()) {
                    Log.e("setLeavingMessageStatus", "设置留言为已读成功");
                    // The unread counter is kept as a string in the app store and is touched only
                    // when present. It drops by one but never below zero, e.g. "3" becomes "2"
                    // while "0" is written back as "0".
                    if (app.getValue("unreadCallMsg")!=null) {
                        int num=Integer.parseInt(app.getValue("unreadCallMsg"));
                        if (num!=0){
                            num=num-1;
                        }
                        app.setValue("unreadCallMsg",num+"");
                    }
                }else{
                    Log.e("setLeavingMessageStatus", "设置留言为已读失败！");
                }
            }else{
                // Any kind other than load and status, which here can only be delete, reaches this
                // branch.
                CustomBackEntity customBackEntity=(new Gson()).fromJson(result,CustomBackEntity.class);
                if (customBackEntity.isSuccess()){
                    // A successful delete reloads the detail so the view shows the remaining
                    // messages; the server message is toasted whether or not the delete succeeded.
                    initCallMsgDetail();
                }
                callMsgDetailView.showToast(customBackEntity.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        callMsgDetailView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        callMsgDetailView.finishActivity();
    }

}
