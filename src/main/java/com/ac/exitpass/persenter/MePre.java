/*
 * Drives the personal-center screen: it fetches account info, signs the user in for the day,
 * checks the sign state and checks for an app update, each by POST. Each call writes its request
 * code into method before sending, and onSuccess branches on that code. Balance, points, gift and
 * the sign flag are cached through CustomApplication.setValue before the view is updated. Built
 * without a view, the presenter parses every reply as account info and only refreshes the cached
 * values.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.AppVersionEntity;
import com.ac.exitpass.model.entity.CustomBackEntity;
import com.ac.exitpass.model.entity.MeEntity;
import com.ac.exitpass.ui.impl.MeView;
import com.ac.exitpass.util.CustomTools;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**个人中心处理层
 */

public class MePre implements UtilBack{
    private final int METHOD_GET_ACCOUNT_INFO = 1; //获取用户信息
    /**
     * Shares the value 1 with METHOD_GET_ACCOUNT_INFO, so a reply to
     * linponeCallAfterGetAccountInfo goes through the account-info branch.
     */
    private final int METHOD_LINPHONECALL_AFTER_GET_ACCOUNT_INFO = 1; //Linphone打电话后获取用户信息
    private final int METHOD_USER_SIGN = 2; //用户签到
    private final int METHOD_CHECK_VERSION = 3; //获取应用更新信息
    private final int METHOD_CHECK_SIGN = 4; //判断用户是否签到
    /**
     * Each request method sets this just before sending, and onSuccess reads it. The latest
     * request's code decides how any arriving reply is parsed.
     */
    private int method;
    private Context context;
    private MeView meView;
    private CustomApplication app;

    /**
     * With no view, onSuccess takes only the account-info path and onFailed stays silent. The
     * sending branch of checkVersion and onLoaddingDialogFinish both call meView, so those need
     * the two-argument constructor.
     */
    public MePre(Context context){
        this.context = context;
        app = CustomApplication.getInstance();
    }
    public MePre(Context context,MeView meView){
        this.context = context;
        this.meView = meView;
        app = CustomApplication.getInstance();
    }
    /**
     * 获取用户通讯信息
     */
    public void getAccountInfo(){
        method = METHOD_GET_ACCOUNT_INFO;
        Map<String,String> map = new HashMap<>();
        map.put("Account",app.getValue("account"));
        map.put("pwd",app.getValue("password"));
        new NetPostTask<Map<String,String>, Integer, Object>(context,"api_getAccountInfo.aspx",null,this).execute(map);
    }
    /**
     * Linphone打完电话后获取用户信息
     */
    public void linponeCallAfterGetAccountInfo(){
        method = METHOD_LINPHONECALL_AFTER_GET_ACCOUNT_INFO;
        Map<String,String> map = new HashMap<>();
        map.put("Account",app.getValue("account"));
        map.put("pwd",app.getValue("password"));
        // Same request as getAccountInfo, but with the loading dialog turned off.
        NetPostTask<Map<String,String>, Integer, Object> netPostTask = new NetPostTask<>(context,"api_getAccountInfo.aspx",null,this);
        netPostTask.setIsShowLoaddingDialog(false);
        netPostTask.execute(map);
    }
    /**
     * 用户签到
     */
    public void userSign(){
        method = METHOD_USER_SIGN;
        Map<String,String> map = new HashMap<>();
        map.put("Account",app.getValue("account"));
        // The sign-in request sends only the account, without the password.
        new NetPostTask<Map<String,String>, Integer, Object>(context,"api_sign.aspx",null,this).execute(map);
    }
    /**
     * 判断用户是否签到
     */
    public void checkSign(){
        method = METHOD_CHECK_SIGN;
        Map<String,String> map = new HashMap<>();
        map.put("account",app.getValue("account"));

        NetPostTask<Map<String,String>, Integer, Object> netPostTask = new NetPostTask<>(context,"api_checkSign.aspx",null,this);
        netPostTask.setIsShowLoaddingDialog(false);
        netPostTask.execute(map);
    }
    /**
     * 获取版本更新信息
     */
    public void checkVersion(){
        // While the update service runs, only a toast is shown and method keeps its previous
        // value.
        if(CustomTools.isServiceRunning(context,"com.ac.exitpass.service.UpdateService")){
            if(meView != null){
                meView.showToast("正在更新中..");
            }
        }else{
            method = METHOD_CHECK_VERSION;
            Map<String, String> map = new HashMap<>();
            map.put("AgencyID","3");
            // meView is used here without a null check, so this path needs a view.
            map.put("Time",meView.getVersionCode());
            map.put("AppType","0");
            new NetPostTask<Map<String,String>, Integer, Object>(context,"api_getAppVer.aspx",null,this).execute(map);
        }
    }

    @Override
    public void onSuccess(Object result) {
        Response<ResponseBody> response = (Response<ResponseBody>)result;
        try {
            String string = response.body().string();
            DebugUtil.error("--MePre-->",string);
            if(meView != null){
                if(method == METHOD_GET_ACCOUNT_INFO){
                    MeEntity meEntity = new Gson().fromJson(string,MeEntity.class);
                    if(meEntity.isSuccess()){
                        // Only the first data entry is used. Its balance, points and gift amount
                        // are cached before the view gets the entry.
                        app.setValue("balance",meEntity.getData().get(0).getBalance());
                        app.setValue("points",meEntity.getData().get(0).getPoints());
                        app.setValue("gift",meEntity.getData().get(0).getGiftAmount());
                        meView.setAcocuntInfo(meEntity.getData().get(0));
                    }
                }else if(method == METHOD_USER_SIGN){
                    CustomBackEntity customBackEntity = new Gson().fromJson(string,CustomBackEntity.class);
                    // Success is judged by the message text, not by the success flag. Either of
                    // the two accepted messages marks the user as signed. Any other message leaves
                    // isSign unchanged and makes no view call.
                    if(customBackEntity.getMsg().equals("签到成功") || customBackEntity.getMsg().equals("本日已经签到")){
                        app.setValue("isSign","1"); //记录本地用户已签到
                        // The false here and the true in the check branch tell setSignText which
                        // of the two requests produced the result.
                        meView.setSignText(customBackEntity,false);
                    }
                }else if(method == METHOD_CHECK_VERSION){
                    AppVersionEntity appVersionEntity = new Gson().fromJson(string,AppVersionEntity.class);
                    if(appVersionEntity.isSuccess()){
                        // Only the first entry is offered. A failed reply shows the server's own
                        // message instead.
                        meView.appUpdate(appVersionEntity.getData().get(0));
                    }else{
                        meView.showToast(appVersionEntity.getMsg());
                    }
                }else if(method == METHOD_CHECK_SIGN){
                    CustomBackEntity customBackEntity = new Gson().fromJson(string,CustomBackEntity.class);
                    // Reads isSign rather than isSuccess and stores "1" or "0", so after this
                    // check the cached flag always follows the server.
                    if(customBackEntity.isSign()){
                        app.setValue("isSign","1");
                    }else{
                        app.setValue("isSign","0");
                    }
                    meView.setSignText(customBackEntity,true);
                }
            }else{
                // Without a view, every reply is parsed as MeEntity, whatever value method holds.
                MeEntity meEntity = new Gson().fromJson(string,MeEntity.class);
                if(meEntity.isSuccess()){
                    app.setValue("balance",meEntity.getData().get(0).getBalance());
                    app.setValue("points",meEntity.getData().get(0).getPoints());
                    app.setValue("gift",meEntity.getData().get(0).getGiftAmount());
                }
            }

        } catch (IOException e) {
            // getStackTrace only returns the trace, so the exception is neither printed nor
            // rethrown.
            e.getStackTrace();
        }
    }

    @Override
    public void onFailed() {
        // Without a view, failures pass silently.
        if(meView != null){
            meView.showToast("网络错误");
        }
    }

    @Override
    public void onLoaddingDialogFinish() {
        meView.finishActivity();
    }
}
