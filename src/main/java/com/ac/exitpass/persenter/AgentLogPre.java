/*
 * Loads the agent's commission records page by page. initAgentLog asks for page 1 and loadMore
 * asks for any given page. Both send a page size of 6 with the stored agency name and password.
 * The response is parsed into AgentLogEntity; on success its data list goes to the view, and on
 * failure its message is shown as a toast.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.AgentLogEntity;
import com.ac.exitpass.ui.impl.AgentView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 代理商提成记录的presenter
 */
public class AgentLogPre implements UtilBack {
    private Context context;
    private AgentView agentView;
    private CustomApplication app;
    /**
     * Last page number passed to loadMore; it stays 0 until loadMore is first called, since
     * initAgentLog does not set it.
     */
    private int page;

    public AgentLogPre(Context context, AgentView agentView) {
        this.context = context;
        this.agentView = agentView;
        app = CustomApplication.getInstance();
    }

    public void initAgentLog(){
        Map<String,String> params = new HashMap<>();
        params.put("agency",app.getValue("agencyName"));
        params.put("pwd",app.getValue("password"));
        params.put("PageSize","6");
        params.put("CurrPage","1");
        new NetPostTask<Map<String ,String>, Integer, Object>(context, "api_getCommissionRec.aspx",null,this).execute(params);
    }

    public void loadMore(int position){
        // Stored before the request is sent, so getPage returns the requested page even if that
        // request later fails.
        page = position;
        Map<String,String> params = new HashMap<>();
        params.put("agency",app.getValue("agencyName"));
        params.put("Pwd",app.getValue("password"));
        params.put("PageSize","6");
        // The page number is sent as text, e.g. position 3 sends CurrPage "3".
        params.put("CurrPage",position+"");
        new NetPostTask<Map<String ,String>, Integer, Object>(context, "api_getCommissionRec.aspx",null,this).execute(params);
    }

    public int getPage(){
        return page;
    }

    @Override
    public void onSuccess(Object obj) {
        Response<ResponseBody> response = (Response<ResponseBody>) obj;
        try {
            String result = response.body().string();
            DebugUtil.error("--AgentLogPre-->",result);
            Gson gson = new Gson();
            AgentLogEntity agentLog = gson.fromJson(result,AgentLogEntity.class);
            if (agentLog.isSuccess()){
                // The first load and every later page reach the view through the same getAgentLog
                // call.
                agentView.getAgentLog(agentLog.getData());
            }else{
                agentView.showToast(agentLog.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        agentView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        agentView.finishActivity();
    }
}
