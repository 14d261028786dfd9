/*
 * Submits an agency's commission withdrawal to an Alipay account. withdrawCash reads the stored
 * agency name and password and takes the amount, payee name and Alipay account from the view. It
 * sends them in a POST task with this object as callback. onSuccess parses the reply with the
 * MyTravelEntity type and shows the server's message.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.MyTravelEntity;
import com.ac.exitpass.ui.impl.WithdrawCashView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 *代理商提现  P
 */

public class WithdrawCashPre implements UtilBack{
    private Context context;
    private WithdrawCashView withdrawCashView;
    private CustomApplication app;
    /**
     * 构造方法
     * @param context context
     * @param withdrawCashView view
     */
    public WithdrawCashPre(Context context,WithdrawCashView withdrawCashView){
        this.context = context;
        this.withdrawCashView = withdrawCashView;
        app = CustomApplication.getInstance();
    }

    /**
     * 代理商佣金提现
     */
    public void withdrawCash(){
        Map<String,String> params = new HashMap<>();
        // The agency is identified by the stored agencyName value, not the account key used by the
        // other requests in this package.
        params.put("agency",app.getValue("agencyName"));
        params.put("pwd",app.getValue("password"));
        // The amount is passed on as the text the view returns, with no parsing or range check
        // here.
        params.put("CashAmount",withdrawCashView.getMoney());
        params.put("AliPayName",withdrawCashView.getName());
        params.put("AliPayAccount",withdrawCashView.getAliPayAccount());
        NetPostTask<Map<String,String>,Integer,Object> netPostTask = new NetPostTask<>(context,"api_cashAgencyCommission.aspx",null,this);
        netPostTask.execute(params);
    }

    @Override
    public void onSuccess(Object object) {
        Response<ResponseBody> response = (Response<ResponseBody>) object;
        try {
            String data = response.body().string();
            DebugUtil.error("--WitrawCashPre-->",data);
            MyTravelEntity myTravelEntity = new Gson().fromJson(data,MyTravelEntity.class);
            // Both success and failure end in a toast of the server's message; nothing else on the
            // view changes.
            if (myTravelEntity.isSuccess()){
                withdrawCashView.showToast(myTravelEntity.getMsg());
            }else {
                withdrawCashView.showToast(myTravelEntity.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        withdrawCashView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        withdrawCashView.finishActivity();
    }
}
