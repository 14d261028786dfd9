/*
 * Asks the server which contacts are members by sending the account, the password and the
 * listener's contact phone numbers, with no loading dialog. A successful MemoberEntity reply
 * passes its data to the MemobersListener. Otherwise the server's message is shown as a toast.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.MemoberEntity;
import com.ac.exitpass.ui.impl.listener.MemobersListener;
import com.ac.exitpass.util.CustomTools;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class MemoberPre implements UtilBack {
    private Context context;
    private MemobersListener memobersListener;
    private CustomApplication app;
    public MemoberPre(Context context,MemobersListener memobersListener){
        this.context = context;
        this.memobersListener = memobersListener;
        app = CustomApplication.getInstance();
    }
    /**
     * 调用通讯是否为会员
     */
    public void checkMemober(){
        Map<String,String> map = new HashMap<>();
        map.put("account",app.getValue("account"));
        map.put("pwd",app.getValue("password"));
        // CustomTools combines the contact phone numbers into one string, with "," passed as the
        // separator.
        String phones = CustomTools.StringArrayToStringAppendSign(memobersListener.getContactPhones(),",");
        // After this line the Phones key always holds a string, even with no contacts.
        if(phones == null){phones = "";} // 当没通讯录时phones传空
        map.put("Phones",phones);
        NetPostTask<Map<String,String>, Integer, Object> netPostTask = new NetPostTask<>(context,"api_CheckMemober.aspx",null,this);
        netPostTask.setIsShowLoaddingDialog(false);
        netPostTask.execute(map);
    }

    @Override
    public void onSuccess(Object result) {
        Response<ResponseBody> response = (Response<ResponseBody>)result;
        try {
            String string = response.body().string();
            DebugUtil.error("--MemoberPre-->",string);
            MemoberEntity memoberEntity = new Gson().fromJson(string,MemoberEntity.class);
            // An unsuccessful reply shows the server's own message, unlike a network failure,
            // which shows fixed text.
            if(memoberEntity.isSuccess()){
                memobersListener.setMemobers(memoberEntity.getData());
            }else{
                memobersListener.showToast(memoberEntity.getMsg());
            }
        } catch (IOException e) {
            // A body read error is only printed, so the listener gets neither members nor a toast.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        // A network failure gets one fixed toast, whatever the cause.
        memobersListener.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        memobersListener.finishActivity();
    }
}
