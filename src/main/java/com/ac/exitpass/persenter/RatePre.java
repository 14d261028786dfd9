/*
 * Fetches call fee rates, caches the raw responses in the CustomApplication store and passes the
 * parsed lists to a RateView. getRateCheckInfo asks the server when rates last changed. If that
 * time is later than the stored "lastDate", or none is stored, onSuccess calls init(false). When
 * init's full fetch succeeds, it caches the list and records the new date, and then, whatever the
 * outcome, it calls getCustomCountryFeeRate(false) to refresh the popular-country list. The method
 * field tells onSuccess which of the three responses it is parsing, and newLastDate carries the
 * server date from the check to the full fetch.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.CustomCountryRateEntity;
import com.ac.exitpass.model.entity.IsUpdateEntity;
import com.ac.exitpass.model.entity.RateEntity;
import com.ac.exitpass.ui.impl.RateView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 费率
 */
public class RatePre implements UtilBack {

    private Context context;
    private CustomApplication app;
    private RateView rateView;
    private final int METHOD_GET_CUSTOMCOUNTRY = 1;
    private final int METHOD_GET_ALLCOUNTRY = 2;
    private final int METHOD_GET_CHECKINFO = 3;
    private int method;
    /**
     * Sent as the limit by both list requests, so page 1 is asked to hold up to 50000 entries.
     */
    private final String TOTALRATECOUNT = "50000";
    /**
     * Holds the last value compare2date returned; nothing else in this class reads it.
     */
    private boolean isBigger;
    /** The server's update date, stored as lastDate only once the new rates are cached. */
    private String newLastDate;


    public RatePre(Context context, RateView rateView) {

        this.context = context;
        this.rateView = rateView;
        app = CustomApplication.getInstance();

    }

    /**
     * 获取常用国家的信息
     */
    public void getCustomCountryFeeRate(boolean isShowDialog) {
        method = METHOD_GET_CUSTOMCOUNTRY;
        Map<String, String> params = new HashMap<>();
        params.put("Account", app.getValue("account"));
        params.put("Pwd", app.getValue("password"));
        params.put("CurrPageIndex", "1");
        params.put("limit", TOTALRATECOUNT);
        NetPostTask<Map<String, String>, Integer, Object> netPostTask = new NetPostTask<>(context, "api_getFeeRatePopular.aspx", null, this);
        // The caller decides whether the loading dialog shows; the chained call from onSuccess
        // always passes false.
        netPostTask.setIsShowLoaddingDialog(isShowDialog);
        netPostTask.execute(params);
    }

    /**
     * 获取所有国家的费率的信息
     */
    public void init(boolean showLoaddingDialog) {
        method = METHOD_GET_ALLCOUNTRY;
        Map<String, String> params = new HashMap<>();
        params.put("account", app.getValue("account"));
        params.put("pwd", app.getValue("password"));
        params.put("Type", "1");
        params.put("Prefix", "");
        params.put("Contents", "");
        params.put("CurrPageIndex", "1");
        params.put("limit", TOTALRATECOUNT);
        NetPostTask<Map<String, String>, Integer, Object> netPostTask = new NetPostTask<>(context, "api_getFeeRate.aspx", null, this);
        netPostTask.setIsShowLoaddingDialog(showLoaddingDialog);
        netPostTask.execute(params);
    }

    /**
     * 获取 费率的更新信息
     */
    public void getRateCheckInfo() {
        method = METHOD_GET_CHECKINFO;
        Map<String, String> params = new HashMap<>();
        // The update check sends an empty parameter map and never shows the loading dialog.
        NetPostTask<Map<String, String>, Integer, Object> netPostTask = new NetPostTask<>(context, "api_CheckFeeRateUpdate.aspx", null, this);
        netPostTask.setIsShowLoaddingDialog(false);
        netPostTask.execute(params);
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
            DebugUtil.error("--RatePre-->", ":" + result);
            if (method == METHOD_GET_CUSTOMCOUNTRY) {
                Gson gson = new Gson();
                CustomCountryRateEntity customCountryRateEntity = gson.fromJson(result, CustomCountryRateEntity.class);
                if (customCountryRateEntity.isSuccess()) {
                    rateView.getCustomCountryRateList(customCountryRateEntity.getData());
                    // The raw response is cached under "customRate" only on success, after the
                    // view has received the parsed list.
                    app.setValue("customRate", result, 604800);
                }
            } else if (method == METHOD_GET_ALLCOUNTRY) {
                Gson gson = new Gson();
                RateEntity rateEntity = gson.fromJson(result, RateEntity.class);
                if (rateEntity.isSuccess()) {
                    rateView.getRateList(rateEntity.getData());
                    app.setValue("rate", result, 604800);
                    // newLastDate is null when init was called directly rather than through the
                    // update check, and lastDate is then left unchanged.
                    if (newLastDate != null) {
                        app.setValue("lastDate", newLastDate);
                    }
                } else {
                    rateView.showToast(rateEntity.getMsg());
                }
                // Runs whether or not the full fetch succeeded. It resets method to
                // METHOD_GET_CUSTOMCOUNTRY, so the next response is parsed as the popular-country
                // list.
                getCustomCountryFeeRate(false);
            } else if (method == METHOD_GET_CHECKINFO) {
                Gson gson = new Gson();
                IsUpdateEntity isUpdateEntity = gson.fromJson(result, IsUpdateEntity.class);
                String lastDate = isUpdateEntity.getLastDate();
                // The stored date is the first argument and the server's date the second.
                // newLastDate is set before init runs so the success branch above can store it.
                if (compare2date(app.getValue("lastDate"), lastDate)) {
                    newLastDate = lastDate;
                    init(false);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化时间判断
     *
     * @param time1
     * @param time2
     * @return boolean
     */
    public boolean compare2date(String time1, String time2) {
        //time1:本地保存的date; time2:返回的服务端的date
        isBigger = false;
        // A null time1 means no date has been stored yet; parsing is skipped and the method falls
        // through to return true, forcing a full fetch.
        if (time1 != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = null;
            Date d2 = null;
            try {
                d1 = sdf.parse(time1);
                d2 = sdf.parse(time2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The comparison is strictly earlier-than: if the server time is one second after the
            // stored one, d1 < d2 and the result is true, while identical times give false and no
            // reload.
            if (d1.getTime() < d2.getTime()) {
                return isBigger = true;
            } else {
                return isBigger = false;
            }
        }
        //本地没有保存过日期时视为需要更新
        return true;
    }

    /**
     * 接口请求失败的回调
     */
    @Override
    public void onFailed() {
        rateView.showToast("网络出错");
    }

    /**
     * loadding进度条 结束的回调
     */
    @Override
    public void onLoaddingDialogFinish() {
        rateView.finishActivity();
    }
}
