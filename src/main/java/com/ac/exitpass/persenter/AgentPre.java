/*
 * Fetches the agent's commission balance using the stored agency name and password, and shows it.
 * initAgent posts the request with this presenter as its callback. onSuccess parses the body into
 * AgentEntity and gives the whole entity to the view on success, or shows its message otherwise.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.AgentEntity;
import com.ac.exitpass.ui.impl.AgentView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 代理商佣金余额的presenter层
 */
public class AgentPre implements UtilBack {
    private Context context;
    private AgentView agentView;
    private CustomApplication app;

    public AgentPre(Context context, AgentView agentView) {
        this.context = context;
        this.agentView = agentView;
        app = CustomApplication.getInstance();
    }
    public void initAgent(){
        Map<String,String> params = new HashMap<>();
        params.put("agency",app.getValue("agencyName"));
        params.put("pwd",app.getValue("password"));
        // This presenter is passed as the UtilBack, so the task's results come back to onSuccess,
        // onFailed and onLoaddingDialogFinish below.
        new NetPostTask<Map<String,String>,Integer,Object>(context,"api_getCommissionBalance.aspx",null,this).execute(params);
    }
    @Override
    public void onSuccess(Object obj) {
        Response<ResponseBody> response = (Response<ResponseBody>) obj;
        try {
            String result = response.body().string();
            DebugUtil.error("--AgentPre-->",result);
            Gson gson = new Gson();
            AgentEntity agent = gson.fromJson(result,AgentEntity.class);
            if (agent.isSuccess()){
                // The full entity is passed rather than one field, so the view reads whichever
                // values it needs.
                agentView.setAgent(agent);
            }else{
                agentView.showToast(agent.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        // A network failure shows a fixed toast text, not a server message.
        agentView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        agentView.finishActivity();
    }
}
