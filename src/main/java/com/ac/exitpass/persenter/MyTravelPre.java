/*
 * Loads and deletes travel schedule entries. This presenter keeps no request kind of its own:
 * onSuccess asks the view's getMethod instead. A value of 0 means the reply is the list. Any other
 * value means a delete has finished, so the view's method is reset to 0 and the list is fetched
 * again. A caller wanting that refresh after delTravel sets the view's method to a non-zero value
 * first.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.MyTravelEntity;
import com.ac.exitpass.ui.impl.MyTravelView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class MyTravelPre implements UtilBack {
    private Context context;
    private MyTravelView myTravelView;
    private CustomApplication app;

    public MyTravelPre(Context context, MyTravelView myTravelView) {
        this.context = context;
        this.myTravelView = myTravelView;
        app = CustomApplication.getInstance();
    }

    public void initTravel() {
        Map<String, String> map = new HashMap<>();
        map.put("account", app.getValue("account"));
        map.put("pwd", app.getValue("password"));
        // Not paged: the whole schedule is requested in one call.
        new NetPostTask<Map<String, String>, Integer, Object>(
                context,
                "api_getTravelSchedule.aspx", null, this).execute(map);
    }

    public void delTravel(String id) {
        Map<String, String> map = new HashMap<>();
        // The entry id is sent as given, alongside the account and password.
        map.put("Id", id);
        map.put("account", app.getValue("account"));
        map.put("pwd", app.getValue("password"));
        new NetPostTask<Map<String, String>, Integer, Object>(
                context,
                "api_delTravelSchedule.aspx", null, this).execute(map);
    }

    @Override
    public void onSuccess(Object o) {
        Response<ResponseBody> response = (Response<ResponseBody>) o;
        try {
            String string = response.body().string();
            DebugUtil.error("--MyTravelPre-->", string);

            Gson gson = new Gson();
            // The same entity type is used for list replies and delete replies.
            MyTravelEntity myTravelEntity = gson.fromJson(string, MyTravelEntity.class);

            if (myTravelView.getMethod() == 0) {
                // The data goes to the view without a check of the reply's success flag.
                myTravelView.getMyTravelList(myTravelEntity.getData());
            } else {
                // Reset first so that the reply to the following initTravel takes the list branch.
                myTravelView.setMethod(0);
                initTravel();
            }


        } catch (IOException e) {
            // Read errors are only printed, and the view is left as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        myTravelView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        myTravelView.finishActivity();
    }
}
