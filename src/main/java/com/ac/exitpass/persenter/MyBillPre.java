/*
 * Loads the account's charge records page by page from one endpoint. initMyBill asks for page 1
 * and loadMore for any page, both with a page size chosen by the caller. onSuccess hands the
 * parsed list to the view or shows the server's message. Both calls lead to the same getMyBillList
 * callback, so the view itself decides whether a result replaces or extends what it shows.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.MyBillEntity;
import com.ac.exitpass.ui.impl.MyBillView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class MyBillPre implements UtilBack {
    private Context context;
    private MyBillView myBillView;
    private CustomApplication app;

    public MyBillPre(Context context, MyBillView myBillView) {
        this.context = context;
        this.myBillView = myBillView;
        app = CustomApplication.getInstance();
    }

    public void initMyBill(int pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("Account", app.getValue("account"));
        map.put("Pwd", app.getValue("password"));
        // The page size comes from the caller. Passing the same value to initMyBill and loadMore
        // keeps later pages in step with the first.
        map.put("PageSize", String.valueOf(pageSize));
        map.put("CurrPage", "1");
        new NetPostTask<Map<String, String>, Integer, Object>(
                context,
                "api_getMyChargeRec.aspx", null, this).execute(map);
    }

    public void loadMore(int currPage, int pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("Account", app.getValue("account"));
        map.put("Pwd", app.getValue("password"));
        map.put("PageSize", String.valueOf(pageSize));
        // For example, loadMore(2, 20) sends CurrPage "2" and PageSize "20".
        map.put("CurrPage", String.valueOf(currPage));
        new NetPostTask<Map<String, String>, Integer, Object>(
                context,
                "api_getMyChargeRec.aspx", null, this).execute(map);
    }

    @Override
    public void onSuccess(Object o) {
        // The reply is expected to be a Retrofit Response with a raw body, which is read once into
        // a string.
        Response<ResponseBody> response = (Response<ResponseBody>) o;
        try {
            String string = response.body().string();
            DebugUtil.error("--MyBillPre-->", string);

            Gson gson = new Gson();
            MyBillEntity myBillEntity = gson.fromJson(string, MyBillEntity.class);
            // On failure only the server's message is shown, and the list already in the view is
            // left untouched.
            if (myBillEntity.isSuccess()) {
                myBillView.getMyBillList(myBillEntity.getData());
            } else {
                myBillView.showToast(myBillEntity.getMsg());
            }

        } catch (IOException e) {
            // An error while reading the body is only printed, so the view gets no callback at
            // all.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        // The same fixed network-error toast is shown whichever page request failed.
        myBillView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        myBillView.finishActivity();
    }
}
