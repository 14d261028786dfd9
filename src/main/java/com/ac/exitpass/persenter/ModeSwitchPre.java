/*
 * Reads and sets the account's home or abroad mode through two endpoints, posting the stored
 * account and password with each call. setMode takes its Status value from the view according to
 * the given constant. onSuccess handles replies to both calls the same way. A successful reply
 * whose message equals the fixed fetch-success text stores isAbroad and updates the view; any
 * other successful reply starts getMode, so the mode is read again.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.AbroadStatusEntity;
import com.ac.exitpass.ui.impl.ModeSwitchView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ModeSwitchPre implements UtilBack {
    private Context context;
    private ModeSwitchView modeSwitchView;
    private CustomApplication app;
    /**
     * Public so callers can pass them to setMode; any other value sends the request with no Status
     * field.
     */
    public static final int HOME_METHOD = 0;
    public static final int ABROAD_METHOD = 1;//切换模式

    public ModeSwitchPre(Context context, ModeSwitchView modeSwitchView) {
        this.context = context;
        this.modeSwitchView = modeSwitchView;
        app = CustomApplication.getInstance();
    }

    public void setMode(int method) {
        Map<String, String> map = new HashMap<>();
        map.put("Account", app.getValue("account"));
        map.put("Pwd", app.getValue("password"));
        if (method == HOME_METHOD) {
            // The status codes come from the view, so this presenter never holds their values
            // itself.
            map.put("Status", modeSwitchView.getHomeCode());
        } else if (method == ABROAD_METHOD) {
            map.put("Status", modeSwitchView.getAbroadCode());
        }
        NetPostTask<Map<String, String>, Integer, Object> netPostTask = new NetPostTask<Map<String, String>, Integer, Object>(
                context,
                "api_setIsAbroad.aspx", null, this);
        // Both requests here run without the loading dialog.
        netPostTask.setIsShowLoaddingDialog(false);
        netPostTask.execute(map);
    }

    public void getMode() {
        Map<String, String> map = new HashMap<>();
        map.put("Account", app.getValue("account"));
        map.put("Pwd", app.getValue("password"));
        NetPostTask<Map<String, String>, Integer, Object> netPostTask = new NetPostTask<Map<String, String>, Integer, Object>(
                context,
                "api_getIsAbroad.aspx", null, this);
        netPostTask.setIsShowLoaddingDialog(false);
        netPostTask.execute(map);
    }

    @Override
    public void onSuccess(Object o) {
        Response<ResponseBody> response = (Response<ResponseBody>) o;
        try {
            String string = response.body().string();
            DebugUtil.error("--ModeSwitchPre-->", string);

            Gson gson = new Gson();
            AbroadStatusEntity abroadStatusEntity = gson.fromJson(string, AbroadStatusEntity.class);

            if (abroadStatusEntity.isSuccess()) {
                // The check is an exact string match on the server message. A successful reply
                // with any other text leads to a fresh getMode instead of a view update.
                if (abroadStatusEntity.getMsg().equals("获取成功")) {
                    // Stored under isAbroad in the application's value store before the view is
                    // told about the new mode.
                    app.setValue("isAbroad", abroadStatusEntity.getIsAbroad());
                    modeSwitchView.setMode(abroadStatusEntity);
                } else {
                    getMode();
                }
            } else {
                // An unsuccessful reply only shows the server's message and leaves the stored mode
                // as it was.
                modeSwitchView.showToast(abroadStatusEntity.getMsg());
            }

        } catch (IOException e) {
            // Read errors are only printed; the view is not notified.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        modeSwitchView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        modeSwitchView.finishActivity();
    }
}
