/*
 * Fetches pages of missed-call reminders, fetches pages of one sender's reminder details, and
 * deletes details, posting the stored account and password with each request. Each request method
 * first records its kind in method, then starts a NetPostTask with this presenter as the callback.
 * onSuccess parses every reply into MissCallTipEntity and uses method to choose between a toast
 * and handing the list to the view. Because method is one shared field, a reply is read according
 * to whichever request was started last.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.MissCallTipEntity;
import com.ac.exitpass.ui.impl.MissCallTipView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class MissCallTipPre implements UtilBack {
    private Context context;
    private MissCallTipView missCallTipView;
    private CustomApplication app;
    /**
     * Set by every request method before its task starts and read in onSuccess; it holds one of
     * the three constants below.
     */
    private int method;//判断数据返回用于哪儿
    private final int METHOD_INIT = 0;
    private final int METHOD_INIT_DETAIL = 1;
    private final int METHOD_DELTE = 2;
    /**
     * Only initDetail stores a sender here; loadMoreDetail takes its sender as an argument and
     * leaves this field unchanged.
     */
    String sender;

    public MissCallTipPre(Context context, MissCallTipView missCallTipView) {
        this.context = context;
        this.missCallTipView = missCallTipView;
        app = CustomApplication.getInstance();
    }

    public void init() {
        method = METHOD_INIT;
        Map<String, String> map = new HashMap<>();
        map.put("account", app.getValue("account"));
        map.put("pwd", app.getValue("password"));
        // The reminder list is fetched ten rows per page. init always asks for page 1, and
        // loadMore keeps the same page size so its pages follow on from these.
        map.put("PageSize", "10");
        map.put("CurrPage", "1");
        new NetPostTask<Map<String, String>, Integer, Object>(
                context,
                "api_getLeakageReminder.aspx", null, this).execute(map);
    }

    public void loadMore(int currPage) {
        method = METHOD_INIT;
        Map<String, String> map = new HashMap<>();
        map.put("account", app.getValue("account"));
        map.put("pwd", app.getValue("password"));
        map.put("PageSize", "10");
        // The page number is sent as a decimal string, so loadMore(3) sends CurrPage "3".
        map.put("CurrPage", "" + currPage);
        new NetPostTask<Map<String, String>, Integer, Object>(
                context,
                "api_getLeakageReminder.aspx", null, this).execute(map);
    }

    public void initDetail(String sender) {
        method = METHOD_INIT_DETAIL;
        this.sender = sender;
        Map<String, String> map = new HashMap<>();
        map.put("account", app.getValue("account"));
        map.put("pwd", app.getValue("password"));
        map.put("sender", sender);
        // Detail pages hold 20 rows, twice the list size, and loadMoreDetail repeats the same
        // value.
        map.put("PageSize", "20");
        map.put("CurrPage", "1");
        NetPostTask<Map<String, String>, Integer, Object> netPostTask = new NetPostTask<Map<String, String>, Integer, Object>(
                context,
                "api_getLeakageReminderdetail.aspx", null, this);
        // Only the detail first page and delete turn the loading dialog off; init, loadMore and
        // loadMoreDetail keep the task's default.
        netPostTask.setIsShowLoaddingDialog(false);
        netPostTask.execute(map);
    }

    public void loadMoreDetail(int currPage, String sender) {
        method = METHOD_INIT_DETAIL;
        Map<String, String> map = new HashMap<>();
        map.put("account", app.getValue("account"));
        map.put("pwd", app.getValue("password"));
        map.put("sender", sender);
        map.put("PageSize", "20");
        map.put("CurrPage", "" + currPage);
        new NetPostTask<Map<String, String>, Integer, Object>(
                context,
                "api_getLeakageReminderdetail.aspx", null, this).execute(map);
    }

    public void delete(String sender, String ids) {
        method = METHOD_DELTE;
        Map<String, String> map = new HashMap<>();
        map.put("account", app.getValue("account"));
        map.put("pwd", app.getValue("password"));
        map.put("sender", sender);
        // ids is passed through untouched, so its format is whatever the caller builds.
        map.put("ids", ids);
        NetPostTask<Map<String, String>, Integer, Object> netPostTask = new NetPostTask<Map<String, String>, Integer, Object>(
                context,
                "api_delLeakageReminderdetail.aspx", null, this);
        netPostTask.setIsShowLoaddingDialog(false);
        netPostTask.execute(map);
    }

    @Override
    public void onSuccess(Object o) {
        // The cast expects the task to deliver a Retrofit Response wrapping a raw OkHttp body,
        // which is read whole into a string just below.
        Response<ResponseBody> response = (Response<ResponseBody>) o;
        try {
            String string = response.body().string();
            DebugUtil.error("--MissCallTipPre-->", string);

            Gson gson = new Gson();
            // Delete replies are parsed into the same entity as list replies, and only their
            // message is used.
            MissCallTipEntity missCallTipEntity = gson.fromJson(string, MissCallTipEntity.class);

            switch (method) {
                // A delete reply gives a toast with the server's message whether it succeeded or
                // not; the list is not refreshed here.
                case METHOD_DELTE:
                    missCallTipView.showToast(missCallTipEntity.getMsg());
                    break;
                case METHOD_INIT:
                case METHOD_INIT_DETAIL:
                // Any value of method other than delete, including an unknown one, takes the list
                // branch.
                default:
                    if (missCallTipEntity.isSuccess()) {
                        missCallTipView.getMissCallTipList(missCallTipEntity.getData());
                    } else {
                        missCallTipView.showToast(missCallTipEntity.getMsg());
                    }
                    break;
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        missCallTipView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        // Called when the task reports that its loading dialog has finished, and it hands off to
        // the view's finishActivity.
        missCallTipView.finishActivity();
    }
}
