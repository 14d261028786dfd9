/*
 * Creates or edits a travel schedule entry. addTravel and alterTravel gather content, date,
 * reminder type, time zone name and time difference from the view, together with the stored
 * credentials. Each sends them in a GET task with the loading dialog flag cleared and this object
 * as callback; alterTravel also sends the entry's Id. onSuccess parses the reply into
 * MyTravelEntity and passes its data to the view's moveToIndex, or shows the server's message.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetGetTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.MyTravelEntity;
import com.ac.exitpass.ui.impl.TravelView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 我的行程   P
 */

public class TravelPre implements UtilBack{
    private Context context;
    private TravelView travelView;
    private CustomApplication app;
    /**
     * 构造方法
     * @param context context
     * @param travelView view
     */
    public TravelPre(Context context,TravelView travelView){
        this.context = context;
        this.travelView = travelView;
        app = CustomApplication.getInstance();
    }

    /**
     * 添加日程
     */
    public void addTravel(){
        Map<String,String> params = new HashMap<>();
        params.put("account",app.getValue("account"));
        params.put("pwd",app.getValue("password"));
        params.put("Content",travelView.getContent());
        params.put("ScheduleDate",travelView.getDate());
        // Remake is always sent as an empty string.
        params.put("Remake","");
        params.put("RemindType",travelView.getRemind());
        params.put("CnName",travelView.getTimeZoneName());
        params.put("TimeDifference",travelView.getTimeZoneDifference());
        NetGetTask<Map<String,String>,Integer,Object> netGetTask = new NetGetTask<>(context,"api_addTravelSchedule.aspx",null,this);
        // The flag is set before execute so that it applies to this run of the task.
        netGetTask.setIsShowLoaddingDialog(false);
        netGetTask.execute(params);
    }

    /**
     * 修改日程
     */
    public void alterTravel(){
        Map<String,String> params = new HashMap<>();
        // Unlike addTravel, a missing account or password is replaced by an empty string here.
        // getValue is called twice per key: once for the null check and once for the value.
        params.put("account",app.getValue("account")!=null?app.getValue("account"):"");
        params.put("pwd",app.getValue("password")!=null?app.getValue("password"):"");
        params.put("Id",travelView.getId());
        params.put("Content",travelView.getContent());
        params.put("ScheduleDate",travelView.getDate());
        params.put("Remake","");
        params.put("RemindType",travelView.getRemind());
        params.put("CnName",travelView.getTimeZoneName());
        params.put("TimeDifference",travelView.getTimeZoneDifference());
        NetGetTask<Map<String,String>,Integer,Object> netGetTask = new NetGetTask<>(context,"api_alterTravelSchedule.aspx",null,this);
        netGetTask.setIsShowLoaddingDialog(false);
        netGetTask.execute(params);
    }

    @Override
    public void onSuccess(Object object) {
        Response<ResponseBody> response = (Response<ResponseBody>) object;
        try {
            String data = response.body().string();
            DebugUtil.error("--TravePre-->",data);
            MyTravelEntity myTravelEntity = new Gson().fromJson(data,MyTravelEntity.class);
            if (myTravelEntity.isSuccess()){
                // Add and edit replies take the same route, so the view receives the entity's data
                // the same way for both.
                travelView.moveToIndex(myTravelEntity.getData());
            }else {
                travelView.showToast(myTravelEntity.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        travelView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        travelView.finishActivity();
    }
}
