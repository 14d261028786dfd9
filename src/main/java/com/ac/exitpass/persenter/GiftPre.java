/*
 * Loads the account's gift log page by page: initGift asks for page 1 and loadMore for any given
 * page, both with a page size of 20 and the stored account and password. Every reply goes to the
 * same onSuccess, which hands that page's data to the view or toasts the server message. Network
 * failures toast a fixed error, and the loading-finished callback asks the view to finish its
 * activity.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.GiftEntity;
import com.ac.exitpass.ui.impl.GiftView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class GiftPre implements UtilBack{

    private GiftView giftView;
    private Context context;
    private CustomApplication app;

    public GiftPre(Context context,GiftView giftView){
        this.context=context;
        this.giftView=giftView;
        app=CustomApplication.getInstance();
    }

    public void initGift() {
        Map<String, String> map = new HashMap<>();
        map.put("Account", app.getValue("account"));
        map.put("Pwd", app.getValue("password"));
        // Same request as loadMore(1); page numbers start at 1.
        map.put("PageSize", 20+"");
        map.put("CurrPage", 1+"");
        new NetPostTask<>(context, "api_getAccountGiftLog.aspx",null,this).execute(map);
    }

    public void loadMore(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("Account", app.getValue("account"));
        map.put("Pwd", app.getValue("password"));
        map.put("PageSize", 20+"");
        map.put("CurrPage", page+"");
        // The page is sent as given with no bounds check, e.g. 3 becomes "3".
        new NetPostTask<>(context, "api_getAccountGiftLog.aspx",null,this).execute(map);
    }

    @Override
    public void onSuccess(Object o) {
        Response<ResponseBody> response= (Response<ResponseBody>) o;
        try {
            String result = response.body().string();
            DebugUtil.error("--GiftPre-->",result);
            GiftEntity giftEntity=(new Gson()).fromJson(result,GiftEntity.class);
            if (giftEntity.isSuccess()){
                // The data is passed on without noting which page it came from, so combining pages
                // is left to the view.
                giftView.getGiftList(giftEntity.getData());
            }else{
                giftView.showToast(giftEntity.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailed() {
        giftView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        giftView.finishActivity();
    }


}
