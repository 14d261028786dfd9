/*
 * Fetches the list of country and region codes and hands it to the country picker view.
 * loadCountryCode starts a GET task with an empty parameter map and registers this object as its
 * UtilBack callback. The task's result comes back through onSuccess, where the body is parsed with
 * Gson into CountryCodeEntity. The list is forwarded to the view only when the entity reports
 * success.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.domain.NetGetTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.CountryCodeEntity;
import com.ac.exitpass.ui.impl.SelectCountryView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 选择国家或地区 P
 */
public class SelectCountryPre implements UtilBack{
    private Context context;
    private SelectCountryView selectCountryView;

    /**
     * 构造方法
     * @param context context
     * @param selectCountryView view
     */
    public SelectCountryPre(Context context,SelectCountryView selectCountryView){
        this.context = context;
        this.selectCountryView = selectCountryView;
    }

    /**
     * 获取国家和地区值
     */
    public void loadCountryCode(){
        Map<String,String> params = new HashMap<>();
        // The null argument and this callback follow the same pattern as every request in this
        // package; the outcome arrives in onSuccess or onFailed.
        NetGetTask<Map<String,String>,Integer,Object> netGetTask = new NetGetTask<>(context,"api_getCountriesAndRegions.aspx",null,this);
        netGetTask.execute(params);
    }

    @Override
    public void onSuccess(Object object) {
        // The task hands back an untyped Object, which is cast to a Retrofit response. The OkHttp
        // body can be consumed only once, so it is read here a single time as a string and that
        // string is both logged and parsed.
        Response<ResponseBody> response = (Response<ResponseBody>) object;
        try {
            String data = response.body().string();
            DebugUtil.error("--SelectCountryPre-->",data);
            CountryCodeEntity countryCodeEntity = new Gson().fromJson(data,CountryCodeEntity.class);
            if (countryCodeEntity.isSuccess()){
                selectCountryView.setCountryCode(countryCodeEntity.getData());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onLoaddingDialogFinish() {
        // The presenter answers this callback by asking the view to finish.
        selectCountryView.finishActivity();
    }
}
