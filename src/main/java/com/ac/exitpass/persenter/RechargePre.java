/*
 * Creates payment orders for topping up call credit and loads the list of offered amounts for a
 * RechargeView. recharge sends the order to one of two endpoints chosen by
 * rechargeView.getMethod(), and getChargeAmount requests the amount list. Both responses arrive in
 * the same onSuccess, which tells them apart by whether getOrderInfo() is non-null and asks
 * getMethod() again to pick the payment call.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.RechargeEntity;
import com.ac.exitpass.ui.impl.RechargeView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 充值
 */
public class RechargePre implements UtilBack {

    private Context context;
    private RechargeView rechargeView;
    private CustomApplication app;

    public RechargePre(Context context, RechargeView rechargeView) {
        this.context = context;
        this.rechargeView = rechargeView;
        app = CustomApplication.getInstance();
    }

    public void recharge() {
        Map<String, String> params = new HashMap<>();
        // A value of 0 selects api_AddAlipayOrder, which alone also gets IsPkcs8 "yes"; any other
        // value goes to api_addWeiXinOrder.
        if (rechargeView.getMethod() == 0) {
            params.put("Account", app.getValue("account"));
            params.put("ChargeMoney", rechargeView.getMoney());
            // Subject and body carry the same text built from the entered amount, so a money
            // string of "50" gives "话费50元充值". The order requests send the account but no password.
            String subject = "话费" + rechargeView.getMoney() + "元充值";
            params.put("Subject", subject);
            params.put("body", subject);
            params.put("IsPkcs8", "yes");
            new NetPostTask<Map<String, String>, Integer, Object>(context, "api_AddAlipayOrder.aspx", null, this)
                    .execute(params);
        } else {
            params.put("Account", app.getValue("account"));
            params.put("ChargeMoney", rechargeView.getMoney());
            String subject = "话费" + rechargeView.getMoney() + "元充值";
            params.put("Subject", subject);
            params.put("body", subject);
            new NetPostTask<Map<String, String>, Integer, Object>(context, "api_addWeiXinOrder.aspx", null, this)
                    .execute(params);
        }
    }

    /**
     * 获取充值金额列表
     */
    public void getChargeAmount() {
        Map<String, String> params = new HashMap<>();
        params.put("Account", app.getValue("account"));
        // Unlike the order requests, this one also sends the stored password.
        params.put("Pwd", app.getValue("password"));
        new NetPostTask<Map<String, String>, Integer, Object>(context, "api_getChargeAmount.aspx", null, this)
                .execute(params);
    }

    /**
     * 接口请求成功的回调
     *
     * @param object
     */
    @Override
    public void onSuccess(Object object) {
        Response<ResponseBody> response = (Response<ResponseBody>) object;
        try {
            String result = response.body().string();
            DebugUtil.error("--RechargePre-->", result);
            Gson gson = new Gson();
            RechargeEntity rechargeEntity = gson.fromJson(result, RechargeEntity.class);
            if (rechargeEntity.isSuccess()) {
                // A response that carries order info is treated as an order result; one without it
                // is treated as the amount list from getChargeAmount.
                if (rechargeEntity.getOrderInfo() != null) {
                    // getMethod() is read again here, when the response arrives, to choose between
                    // zfbRecharge and wxRecharge.
                    if (rechargeView.getMethod() == 0) {
                        rechargeView.zfbRecharge(rechargeEntity.getOrderInfo());
                    } else {
                        rechargeView.wxRecharge(rechargeEntity.getOrderInfo());
                    }
                } else {
                    rechargeView.setChargeAmount(rechargeEntity.getData());
                }
            } else {
                // On failure, the server's message is shown whichever of the two requests produced
                // it.
                rechargeView.showToast(rechargeEntity.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接口请求失败的回调
     */
    @Override
    public void onFailed() {
        rechargeView.showToast("网络出错");
    }

    /**
     * loadding进度条 结束的回调
     */
    @Override
    public void onLoaddingDialogFinish() {
        rechargeView.finishActivity();
    }
}
