/*
 * Logs a user in with a phone number and password, and can also fetch and cache the fee rate
 * table. After a successful login, initUserData copies the returned profile, device details,
 * default settings and location into the CustomApplication store on a background thread, then
 * opens the index screen. The method field records which request was sent last, and onSuccess
 * reads it to choose a parser. With a PwdLoginView, the credentials come from the view. Without
 * one, they come from the stored "phone" and "password", and every view call is skipped.
 */
package com.ac.exitpass.persenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.LoginBackEntity;
import com.ac.exitpass.model.entity.RateEntity;
import com.ac.exitpass.service.JPushService;
import com.ac.exitpass.ui.impl.PwdLoginView;
import com.ac.exitpass.util.DebugUtil;
import com.ac.exitpass.util.LocationUtil;
import com.google.gson.Gson;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 账号密码 登录
 */
public class PwdLoginPre implements UtilBack {

    private Context context;
    private PwdLoginView pwdLoginView;
    private CustomApplication app;
    /**
     * Set to METHOD_LOGIN or METHOD_GET_RATE just before each request goes out, so a response is
     * parsed according to whichever method was set last.
     */
    private int method;
    private final int METHOD_LOGIN = 1;
    private final int METHOD_GET_RATE = 2;

    /**
     * Leaves pwdLoginView null, which is why userLogin, onSuccess, onFailed,
     * onLoaddingDialogFinish and initUserData all check it before touching the view.
     */
    public PwdLoginPre(Context context) {
        this.context = context;
        app = CustomApplication.getInstance();
    }

    public PwdLoginPre(Context context, PwdLoginView pwdLoginView) {
        this.context = context;
        this.pwdLoginView = pwdLoginView;
        app = CustomApplication.getInstance();
    }

    public void userLogin() {
        method = METHOD_LOGIN;
        Map<String, String> params = new HashMap<>();
        if (pwdLoginView != null) {
            params.put("Account", pwdLoginView.getPhone());
            params.put("Pwd", pwdLoginView.getPwd());
        } else {
            // If either stored value is null, an error is logged and the request is still sent
            // with an empty parameter map.
            if (app.getValue("phone") != null && app.getValue("password") != null) {
                params.put("Account", app.getValue("phone"));
                params.put("Pwd", app.getValue("password"));
            } else {
                DebugUtil.error("--PwdLoginPre-->", "app.getValue(\"phone\") 和 app.getValue(\"password\") 为空");
            }
        }
        // No setIsShowLoaddingDialog call is made here, so the login task keeps NetPostTask's own
        // setting, while getAllCountryRate turns the dialog off.
        new NetPostTask<Map<String, String>, Integer, Object>(context, "api_login.aspx", null, this)
                .execute(params);
    }

    /**
     * 获取所有国家的费率的信息
     */
    public void getAllCountryRate() {
        method = METHOD_GET_RATE;
        Map<String, String> params = new HashMap<>();
        params.put("account", app.getValue("account"));
        params.put("pwd", app.getValue("password"));
        params.put("Type", "1");
        params.put("Prefix", "");
        params.put("Contents", "");
        params.put("CurrPageIndex", "1");
        // Type "1", empty Prefix and Contents, page 1 and a limit of 10000 make up the same
        // parameter shape that RatePre.init sends, where the limit is 50000.
        params.put("limit", "10000");
        NetPostTask<Map<String, String>, Integer, Object> netPostTask = new NetPostTask<>(context, "api_getFeeRate.aspx", null, this);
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
            // The body is read once into result, and both the login and the rate branch parse that
            // same string.
            String result = response.body().string();
            //登录返回的数据含有密码，不写入日志
            if (method != METHOD_LOGIN) {
                DebugUtil.error("--PwdLoginPre-->", result);
            }
            if (method == METHOD_LOGIN) {
                Gson gson = new Gson();
                LoginBackEntity loginBack = gson.fromJson(result, LoginBackEntity.class);
                // A failed login shows the server's message only when a view is attached;
                // initUserData is not called, so nothing in the store changes.
                if (loginBack.isSuccess()) {
                    initUserData(loginBack);
                } else {
                    if (pwdLoginView != null) {
                        pwdLoginView.showToast(loginBack.getMsg());
                    }
                }
            } else if (method == METHOD_GET_RATE) {
                Gson gson = new Gson();
                RateEntity rateEntity = gson.fromJson(result, RateEntity.class);
                if (rateEntity.isSuccess()) {
                    // The raw JSON string, not the parsed entity, is cached under "rate" with
                    // 604800 as the third argument. RatePre writes the same key and value after
                    // its own full rate fetch.
                    app.setValue("rate", result, 604800);
                } else {
                    DebugUtil.error("--PwdLoginPre-->", "费率获取失败");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless loginBack is non-null and successful. All further work runs on a new
     * thread, and the view is reached again only through the main-looper post at the end.
     */
    private void initUserData(final LoginBackEntity loginBack) {
        if (loginBack != null) {
            if (loginBack.isSuccess()) {
                //另开一个线程用来初始化数据
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first entry of getData() is used. Each profile field falls back
                        // to an empty string when null, except isAbroad, which falls back to "0",
                        // and name, which falls back to a fixed default. A null or empty list
                        // skips the profile fields, but the device, version, settings, location
                        // and push steps below still run. "account" and "password" are written
                        // here and later read by other presenters, for example PointsPre, to sign
                        // their requests.
                        if (loginBack.getData() != null) {
                            if (loginBack.getData().size() != 0) {
                                //保存用户的账户名称
                                app.setValue("account", loginBack.getData().get(0).getAccount() == null ? "" : loginBack.getData().get(0).getAccount());
                                //保存用户的手机号码
                                app.setValue("phone", loginBack.getData().get(0).getFirstPhoneNum() == null ? "" : loginBack.getData().get(0).getFirstPhoneNum());
                                //保存用户的境外手机号码
                                app.setValue("foreignPhone", loginBack.getData().get(0).getForeignMobile() == null ? "" : loginBack.getData().get(0).getForeignMobile());
                                //保存用户的账户余额
                                app.setValue("balance", loginBack.getData().get(0).getBalance() == null ? "" : loginBack.getData().get(0).getBalance());
                                //保存用户的密码
                                app.setValue("password", loginBack.getData().get(0).getPassWord() == null ? "" : loginBack.getData().get(0).getPassWord());
                                //保存用户的邮箱
                                app.setValue("mail", loginBack.getData().get(0).getEmail() == null ? "" : loginBack.getData().get(0).getEmail());
                                //保存用户的跟团游 还是自由行
                                app.setValue("isAbroad", loginBack.getData().get(0).getIsAbroad() == null ? "0" : loginBack.getData().get(0).getIsAbroad());
                                //保存用户的推荐码
                                app.setValue("recommend", loginBack.getData().get(0).getRecommendCode() == null ? "" : loginBack.getData().get(0).getRecommendCode());
                                //保存用户的介绍人代码
                                app.setValue("introducerCode", loginBack.getData().get(0).getIntroducerCode() == null ? "" : loginBack.getData().get(0).getIntroducerCode());
                                //保存用户的名称
                                app.setValue("name", loginBack.getData().get(0).getName() == null ? "tina" : loginBack.getData().get(0).getName());
                                //保存用户的头像
                                app.setValue("user_my_avatar_url_key", loginBack.getData().get(0).getPhoto() == null ? "" : loginBack.getData().get(0).getPhoto());
                                //保存用户的礼金
                                app.setValue("gift", loginBack.getData().get(0).getGiftAmount() == null ? "" : loginBack.getData().get(0).getGiftAmount());
                                //保存用户总积分
                                app.setValue("points", loginBack.getData().get(0).getPoints() == null ? "" : loginBack.getData().get(0).getPoints());
                                //保存用户的身份
                                app.setValue("role", loginBack.getData().get(0).getRole() == null ? "" : loginBack.getData().get(0).getRole());
                                //保存用户的代理商名称
                                app.setValue("agencyName", loginBack.getData().get(0).getAgencyName() == null ? "" : loginBack.getData().get(0).getAgencyName());
                                //保存用户代理商的ID
                                app.setValue("AgencyID", loginBack.getData().get(0).getAgencyId() == null ? "" : loginBack.getData().get(0).getAgencyId());
                                //保存接受推送通知的设置
                                app.setValue("isPush", loginBack.getData().get(0).getIsPush() == null ? "" : loginBack.getData().get(0).getIsPush());
                                //保存用户的签到权限
                                app.setValue("isSign" ,loginBack.getData().get(0).getIsSign() == null ? "" : loginBack.getData().get(0).getIsSign());
                                
                            }
                        }

                        //手机品牌
                        app.setValue("phoneBrand", Build.BRAND);
                        //手机型号
                        app.setValue("phoneModel", Build.MODEL);
                        //Android的SDK版本号
                        app.setValue("sdkVersion", Build.VERSION.SDK);
                        //手机系统版本
                        app.setValue("systemVersion", Build.VERSION.RELEASE);

                        //获取当前app的版本
                        try {
                            // Stores the installed package's versionName. Any exception is caught
                            // and printed, so the analytics, settings, location, push and
                            // navigation steps after it still run.
                            app.setValue("appLocalVersion", context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionName + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        //统计用户
                        MobclickAgent.onProfileSignIn(app.getValue("account"));

                        /************************************配置用户设置相关*******************************************/
                        //用户接收消息相关
                        if (app.getValue("isVoice") == null || StringUtils.isEmpty(app.getValue("isVoice"))) {
                            // The default is written only when the stored value is null or empty,
                            // so a voice setting the user saved before this login is kept.
                            app.setValue("isVoice", "1");         //默认开启声音 1：开启，0：关闭
                        }

                        if (app.getValue("isVibrate") == null || StringUtils.isEmpty(app.getValue("isVibrate"))) {
                            // Same rule as the voice setting: the vibrate default of "1" is
                            // written only when nothing non-empty is stored yet.
                            app.setValue("isVibrate", "1");         //默认开启震动 1：开启，0：关闭
                        }

                        /************************************配置用户设置相关*******************************************/

                        //获取用户的位置信息
                        LocationUtil locationUtil = new LocationUtil(context);
                        // LocationUtil is built on this worker thread from the presenter's
                        // context. Latitude and longitude go through String.valueOf before
                        // storing, while city, admin area, country and address line are stored as
                        // returned.
                        app.setValue("latitude", String.valueOf(locationUtil.getLatitude()));
                        app.setValue("longitude", String.valueOf(locationUtil.getLongitude()));
                        app.setValue("city", locationUtil.getCity());
                        app.setValue("admin_area", locationUtil.getAdminArea());
                        app.setValue("country", locationUtil.getCountry());
                        app.setValue("addressline", locationUtil.getAddressLine());

                        //开启极光推送服务
                        context.startService(new Intent(context, JPushService.class));

                        //用户数据保存完毕 跳转到首页
                        if (pwdLoginView != null) {
                            // Android view methods must run on the main thread, so moveToIndex is
                            // posted to the main looper rather than called from this worker
                            // thread. It is queued only after every value above has been written
                            // and the push service has been started.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    pwdLoginView.moveToIndex();
                                }
                            });
                        }
                    }
                }).start();
            }
        }

    }

    /**
     * 接口请求失败的回调
     */
    @Override
    public void onFailed() {
        // Without a view, a network failure produces no message at all.
        if (pwdLoginView != null) {
            pwdLoginView.showToast("网络出错");
        }
    }

    /**
     * loadding进度条 结束的回调
     */
    @Override
    public void onLoaddingDialogFinish() {
        // Skipped when no view is attached, matching the other callbacks.
        if (pwdLoginView != null) {
            pwdLoginView.finishActivity();
        }
    }
}
