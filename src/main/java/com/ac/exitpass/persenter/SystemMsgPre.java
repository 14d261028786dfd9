/*
 * Fetches the account's system messages, ten per page. init asks for page 1 and loadMore asks for
 * a given page. Both post the stored account to the same endpoint with this object as callback.
 * onSuccess parses the reply into SystemMsgEntity and hands the data to the view, or shows the
 * server's message when the entity reports failure.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.SystemMsgEntity;
import com.ac.exitpass.ui.impl.SystemMsgView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 系统消息
 */
public class SystemMsgPre implements UtilBack{
    private Context context;
    private SystemMsgView systemMsgView;
    private CustomApplication app;

    /**
     * 构造函数
     * @param context context
     * @param systemMsgView view
     */
    public SystemMsgPre(Context context,SystemMsgView systemMsgView){
        this.context = context;
        this.systemMsgView = systemMsgView;
        app = CustomApplication.getInstance();
    }

    /**
     * 获取系统消息列表
     */
    public void init(){
        Map<String,String> params = new HashMap<>();
        params.put("Account",app.getValue("account"));
        // Page size and page number are sent as strings; the first load is always page "1".
        params.put("PageSize","10");
        params.put("CurrPage","1");
        NetPostTask<Map<String,String>,Integer,Object> netPostTask = new NetPostTask<>(context,"api_getSystemMessageRec.aspx",null,this);
        netPostTask.execute(params);
    }

    /**
     * 获取更多系统消息列表
     * @param page 页
     */
    public void loadMore(int page){
        Map<String,String> params = new HashMap<>();
        params.put("Account",app.getValue("account"));
        params.put("PageSize","10");
        // The page number is turned into text by concatenation; for example, loadMore(3) sends
        // CurrPage "3" with PageSize "10".
        params.put("CurrPage",""+page);
        NetPostTask<Map<String,String>,Integer,Object> netPostTask = new NetPostTask<>(context,"api_getSystemMessageRec.aspx",null,this);
        netPostTask.execute(params);
    }

    @Override
    public void onSuccess(Object object) {
        Response<ResponseBody> response = (Response<ResponseBody>) object;
        try {
            String data = response.body().string();
            DebugUtil.error("--SystemMsgPre-->",data);
            SystemMsgEntity systemMsgEntity = new Gson().fromJson(data,SystemMsgEntity.class);
            if (systemMsgEntity.isSuccess()){
                // Replies for the first page and for later pages reach the view through the same
                // call. The view must tell a fresh list from an appended page on its own.
                systemMsgView.getSystemMsg(systemMsgEntity.getData());
            }else {
                systemMsgView.showToast(systemMsgEntity.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        systemMsgView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        systemMsgView.finishActivity();
    }
}
