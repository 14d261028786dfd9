/*
 * Exchanges points for cash and fetches the exchange rules, posting the stored account and
 * password, plus the cash amount from the view for an exchange. Both requests use this object as
 * the callback and no request kind is stored. onSuccess tells the replies apart by the server
 * message: exactly "获取成功" goes to the rules display, and any other successful reply is treated as
 * an exchange result. Failed replies toast the server message, and network failures toast a fixed
 * error.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.ChangeMoneyEntity;
import com.ac.exitpass.ui.impl.ChangeMoneyView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ChangeMoneyPre implements UtilBack{

    private ChangeMoneyView changeMoneyView;
    private Context context;
    private CustomApplication app;


    public ChangeMoneyPre(Context context,ChangeMoneyView changeMoneyView){
        this.context=context;
        this.changeMoneyView=changeMoneyView;
        app=CustomApplication.getInstance();
    }

    public void changeMoney() {
        Map<String, String> map = new HashMap<>();
        // Keys here are capitalised (Account, Pwd), unlike the message presenters, which send
        // account and pwd.
        map.put("Account", app.getValue("account"));
        map.put("Pwd", app.getValue("password"));
        map.put("cash", changeMoneyView.getMoney());
        new NetPostTask<>(context, "api_exchangePoints4Cash.aspx",null,this).execute(map);
    }


    public void getExchangePointsRules() {
        Map<String, String> map = new HashMap<>();
        map.put("Account", app.getValue("account"));
        map.put("Pwd", app.getValue("password"));
        new NetPostTask<>(context, "api_getExchangePointsRules.aspx",null,this).execute(map);
    }

    @Override
    public void onSuccess(Object o) {
        Response<ResponseBody> response= (Response<ResponseBody>) o;
        try {
            String result = response.body().string();
            DebugUtil.error("---->",result);
            ChangeMoneyEntity changeMoneyEntity=(new Gson()).fromJson(result,ChangeMoneyEntity.class);
            if (changeMoneyEntity.isSuccess()){
                // The branch rests entirely on this exact message string; a successful reply with
                // any other text goes down the exchange path.
                if (changeMoneyEntity.getMsg().equals("获取成功")){
                    changeMoneyView.setExChangePointsRules(changeMoneyEntity);
                }else{
                    // The first data row's current points and gift amount are saved in the app
                    // store before the view moves to the index screen.
                    app.setValue("points",changeMoneyEntity.getData().get(0).getCurrPoints());
                    app.setValue("gift",changeMoneyEntity.getData().get(0).getCurrGiftAmount());
                    changeMoneyView.moveToIndex();
                }
            }else{
                changeMoneyView.showToast(changeMoneyEntity.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        changeMoneyView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        changeMoneyView.finishActivity();
    }
}
