/*
 * Loads the user's points log one page at a time and hands each page to a PointsView. initPoints
 * and loadMore build the same request and differ only in CurrPage. Both pass this presenter to
 * NetPostTask as the UtilBack callback, so the result comes back through onSuccess, onFailed or
 * onLoaddingDialogFinish. The credentials are read from the CustomApplication store under
 * "account" and "password", the keys that PwdLoginPre writes after a login.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.PointsEntity;
import com.ac.exitpass.ui.impl.PointsView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 用户积分
 */
public class PointsPre implements UtilBack {

    private Context context;
    private PointsView pointsView;
    private CustomApplication app;

    public PointsPre(Context context, PointsView pointsView) {
        this.context = context;
        this.pointsView = pointsView;
        app = CustomApplication.getInstance();
    }

    /**
     * 初始化加载数据
     **/
    public void initPoints() {
        Map<String, String> params = new HashMap<>();
        params.put("Account", app.getValue("account"));
        params.put("Pwd", app.getValue("password"));
        // Page size is fixed at 20 in both initPoints and loadMore, and initPoints always asks for
        // page 1.
        params.put("PageSize", "20");
        params.put("CurrPage", "1");
        new NetPostTask<Map<String, String>, Integer, Object>(
                context, "api_getAccountPointLog.aspx", null, this)
                .execute(params);
    }

    /**
     * 加载更多
     **/
    public void loadMore(int currPage) {

        Map<String, String> params = new HashMap<>();
        params.put("Account", app.getValue("account"));
        params.put("Pwd", app.getValue("password"));
        params.put("PageSize", "20");
        // currPage + "" turns the int into its decimal string, so 2 becomes "2".
        params.put("CurrPage", currPage + "");
        new NetPostTask<Map<String, String>, Integer, Object>(context, "api_getAccountPointLog.aspx", null, this)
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
            DebugUtil.error("--PointsPre-->", result);
            Gson gson = new Gson();
            PointsEntity pointsEntity = gson.fromJson(result, PointsEntity.class);
            // Only a successful response refreshes the stored current points and maximum exchange
            // cash, the values other screens read under "points" and "maxExchangeCash".
            if (pointsEntity.isSuccess()) {
                app.setValue("points", pointsEntity.getCurrPoints());     //同步更新 当前积分
                app.setValue("maxExchangeCash", pointsEntity.getMaxExchangeCash());     //同步更新 最大可换现额度
            }
            // The list goes to the view even when isSuccess() is false, so the view gets whatever
            // getData() holds at that point.
            pointsView.getPointsList(pointsEntity.getData());
        } catch (IOException e) {
            // If reading the body fails, only the stack trace is printed and the view hears
            // nothing.
            e.printStackTrace();
        }
    }

    /**
     * 接口请求失败的回调
     */
    @Override
    public void onFailed() {
        pointsView.showToast("网络出错");
    }

    /**
     * loadding进度条 结束的回调
     */
    @Override
    public void onLoaddingDialogFinish() {
        pointsView.finishActivity();
    }
}
