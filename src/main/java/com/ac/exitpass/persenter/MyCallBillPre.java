/*
 * Lists the account's call records and deletes single records through three request methods. Each
 * of them sets method and then starts a NetPostTask with this presenter as the callback. onSuccess
 * parses every reply as CallDetailEntity. On success, a delete gives a toast with the server's
 * message and any other request hands the list to the view; a failed reply of either kind only
 * shows the message.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.CallDetailEntity;
import com.ac.exitpass.ui.impl.MyCallBillView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Presenter for call records. Each call sets method, so a reply to initCallBill is list data even
 * after a delete.
 */
public class MyCallBillPre implements UtilBack {
    private Context context;
    private MyCallBillView myCallBillView;
    private CustomApplication app;
    /**
     * Starts at 0, which matches neither constant; onSuccess treats every value except the delete
     * constant as a list reply.
     */
    private int method;
    /**
     * initCallBill also uses this constant, since its reply is list data just like a further page.
     */
    private final int METHOD_LOAD_MORE = 1;
    private final int METHOD_DELETE_CALL_BILL = 2;

    public MyCallBillPre(Context context, MyCallBillView myCallBillView) {
        this.context = context;
        this.myCallBillView = myCallBillView;
        app = CustomApplication.getInstance();
    }

    public void initCallBill() {
        method = METHOD_LOAD_MORE;
        Map<String, String> map = new HashMap<>();
        map.put("Account", app.getValue("account"));
        map.put("Pwd", app.getValue("password"));
        // The first load asks for a single page of 100 records, while loadMore takes its page size
        // from the caller.
        map.put("PageSize", "100");
        map.put("CurrPage", "1");
        new NetPostTask<Map<String, String>, Integer, Object>(
                context,
                "api_getAllCallRecords.aspx", null, this).execute(map);
    }

    public void loadMore(int currPage, int pageSize) {
        method = METHOD_LOAD_MORE;
        Map<String, String> map = new HashMap<>();
        map.put("Account", app.getValue("account"));
        map.put("Pwd", app.getValue("password"));
        // Numbers are turned into strings by concatenation, so pageSize 20 becomes "20".
        map.put("PageSize", pageSize + "");
        map.put("CurrPage", currPage + "");
        new NetPostTask<Map<String, String>, Integer, Object>(
                context,
                "api_getAllCallRecords.aspx", null, this).execute(map);
    }

    public void deleteCallBill(String id) {
        method = METHOD_DELETE_CALL_BILL;
        Map<String, String> map = new HashMap<>();
        map.put("Account", app.getValue("account"));
        // The delete endpoint gets the password under lowercase pwd, while the list requests send
        // it as Pwd.
        map.put("pwd", app.getValue("password"));
        map.put("Id", id);
        // Delete keeps the task's default loading-dialog setting, like the list requests.
        new NetPostTask<Map<String, String>, Integer, Object>(
                context,
                "api_delCalllog.aspx", null, this).execute(map);
    }

    @Override
    public void onSuccess(Object o) {
        Response<ResponseBody> response = (Response<ResponseBody>) o;
        try {
            String string = response.body().string();
            DebugUtil.error("--MyCallBillPre-->", string);

            Gson gson = new Gson();
            CallDetailEntity callDetailEntity = gson.fromJson(string, CallDetailEntity.class);
            if (callDetailEntity.isSuccess()) {
                // A successful delete only shows the server's message, so refreshing the list is
                // left to the view.
                if (method == METHOD_DELETE_CALL_BILL) {
                    myCallBillView.showToast(callDetailEntity.getMsg());
                } else {
                    myCallBillView.setMyCallBillList(callDetailEntity.getData());
                }
            } else {
                myCallBillView.showToast(callDetailEntity.getMsg());
            }
        } catch (IOException e) {
            // Read errors are only printed, and the view is not told.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        myCallBillView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        myCallBillView.finishActivity();
    }
}
