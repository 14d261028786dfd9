/*
 * Loads the account's balance records in pages of 20 and keeps the latest balance. initBalance
 * requests page 1 and loadMore requests a given page, both with the stored account and password.
 * On a successful reply, onSuccess saves the balance as text under the "balance" key and hands the
 * record list to the view; otherwise it shows the server message.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.BalanceEntity;
import com.ac.exitpass.ui.impl.BalanceView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 余额明细的presenter层
 */
public class BalancePre implements UtilBack {
    private Context context;
    private BalanceView balanceView;
    private CustomApplication app;

    public BalancePre(Context context, BalanceView balanceView) {
        this.context = context;
        this.balanceView = balanceView;
        app = CustomApplication.getInstance();
    }

    public void initBalance(){
        Map<String,String> params = new HashMap<>();
        params.put("Account",app.getValue("account"));
        params.put("Pwd",app.getValue("password"));
        params.put("PageSize","20");
        params.put("CurrPage","1");
        new NetPostTask<Map<String ,String>, Integer, Object>(context, "api_getBalanceRec.aspx",null,this).execute(params);
    }

    /**
     * The page number is not stored here, so the caller must track which page comes next.
     */
    public void loadMore(int position){
        Map<String,String> params = new HashMap<>();
        params.put("Account",app.getValue("account"));
        params.put("Pwd",app.getValue("password"));
        params.put("PageSize","20");
        params.put("CurrPage",position+"");
        new NetPostTask<Map<String ,String>, Integer, Object>(context, "api_getBalanceRec.aspx",null,this).execute(params);
    }

    @Override
    public void onSuccess(Object obj) {
        Response<ResponseBody> response = (Response<ResponseBody>) obj;
        try {
            String result = response.body().string();
            DebugUtil.error("--BalancePre-->",result);
            Gson gson = new Gson();
            BalanceEntity balance = gson.fromJson(result,BalanceEntity.class);
            if (balance.isSuccess()){
                // The balance is saved before the list reaches the view, so code run from
                // getBalanceList already reads the new value through the application values.
                app.setValue("balance",String.valueOf(balance.getBalance()));
                // The first page and later pages both arrive through getBalanceList.
                balanceView.getBalanceList(balance.getData());
            }else{
                balanceView.showToast(balance.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        // A network error shows a fixed toast rather than a server message.
        balanceView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        balanceView.finishActivity();
    }
}
