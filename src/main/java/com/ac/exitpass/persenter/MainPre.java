/*
 * Runs background requests for the main screen with no loading dialog: uploading the push
 * registration id, checking for an app update, and uploading device and location info. Replies
 * reach onSuccess, which branches on the method field set when a request is sent. Whatever code
 * the latest call left there decides how a reply is read. Only an update reply with data reaches
 * the view, and only when the view reports no update under way.
 */
package com.ac.exitpass.persenter;

import android.app.Activity;
import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.AppVersionEntity;
import com.ac.exitpass.ui.impl.MainView;
import com.ac.exitpass.util.CustomTools;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**主界面通讯录处理层
 */

public class MainPre implements UtilBack{
    private Context context;
    private MainView mainView;
    private CustomApplication app;
    private final int METHOD_CHECK_MSG = 1; //获取新消息内容
    private final int METHOD_CHECK_VERSION = 2; //获取应用更新信息
    private final int METHOD_USER_INFO_UPDATE = 3; //用户信息更新接口
    /**
     * Starts at 0, which matches no branch. uploadRegistrationID never changes it, so its reply is
     * read under the last code set by the other two requests, or is ignored if neither has been
     * sent.
     */
    private int method = 0; //网络请求方法

    public MainPre(Context context,MainView mainView){
        this.context = context;
        this.mainView = mainView;
        app = CustomApplication.getInstance();
    }


    /**上传推送注册Id
     */
    public void uploadRegistrationID(){
        Map<String,String> map = new HashMap<>();
        map.put("account",app.getValue("account"));
        map.put("JPregistrationId",app.getValue("jpregistrationId"));
        NetPostTask<Map<String,String>, Integer, Object> netPostTask = new NetPostTask<>(context,"api_JPDeviceIDToServer.aspx",null,this);
        netPostTask.setIsShowLoaddingDialog(false);
        netPostTask.execute(map);
    }
    /**
     * 获取版本更新信息
     */
    public void checkVersion(){
        // While the update service runs, nothing is sent and method keeps its previous value.
        if(!CustomTools.isServiceRunning(context,"com.ac.exitpass.service.UpdateService")){
            method = METHOD_CHECK_VERSION;
            Map<String, String> map = new HashMap<>();
            // AgencyID and AppType are fixed values, and Time carries the view's version code.
            map.put("AgencyID","3");
            map.put("Time",mainView.getVersionCode());
            map.put("AppType","0");
            NetPostTask<Map<String,String>, Integer, Object> netPostTask = new NetPostTask<>(context,"api_getAppVer.aspx",null,this);
            netPostTask.setIsShowLoaddingDialog(false);
            netPostTask.execute(map);
        }
    }
    /**
     * 用户信息更新接口
     */
    public void userInfoUpdate(){
        // context must be an Activity here, or the cast throws ClassCastException. Nothing is sent
        // once the activity is finishing.
        if(!((Activity)context).isFinishing()){
            method = METHOD_USER_INFO_UPDATE; //用户信息更新
            Map<String,String> map = new HashMap<>();
            map.put("account",app.getValue("account"));
            // When StringUtils reports the stored value empty, "" is sent instead, so both
            // coordinate keys are always present.
            map.put("Latitude", StringUtils.isEmpty(app.getValue("latitude")) ? "" : app.getValue("latitude"));
            map.put("Longitude",StringUtils.isEmpty(app.getValue("longitude")) ? "" : app.getValue("longitude"));
            // The four stored address parts are joined with "&" in a fixed order: country, admin
            // area, city, address line. For example, stored values A, B, C and D give "A&B&C&D".
            map.put("Address",app.getValue("country")+"&"+app.getValue("admin_area")+"&"+app.getValue("city")+"&"+app.getValue("addressline"));
            // Joins system and SDK version with a slash; for example, 7.0 and 24 give "7.0/24".
            map.put("OsVersion",app.getValue("systemVersion")+"/"+app.getValue("sdkVersion"));
            map.put("Manufacturer",app.getValue("phoneBrand"));
            map.put("PhoneModel",app.getValue("phoneModel"));
            map.put("Ip","");
            NetPostTask<Map<String,String>, Integer, Object> netPostTask = new NetPostTask<>(context,"api_basicInfo.aspx",null,this);
            netPostTask.setIsShowLoaddingDialog(false);
            netPostTask.execute(map);
        }
    }

    @Override
    public void onSuccess(Object result) {
        Response<ResponseBody> response = (Response<ResponseBody>)result;
        try {
            String string = response.body().string();
            DebugUtil.error("--MainPre-->",string);
            if(method == METHOD_CHECK_VERSION){
                AppVersionEntity appVersionEntity = new Gson().fromJson(string,AppVersionEntity.class);
                // Only the first entry of the data list is offered to the view.
                if(appVersionEntity.isSuccess()){
                    if(appVersionEntity.getData() != null){
                        if(!mainView.isUpdate()){
                            mainView.appUpdate(appVersionEntity.getData().get(0));
                        }
                    }
                }
            }else if(method == METHOD_USER_INFO_UPDATE){
                // The basic-info reply is only logged, and its content is never parsed.
                DebugUtil.error("--PwdLoginPre-->","上传完成");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures of all three requests are dropped with no message.
     */
    @Override
    public void onFailed() {

    }

    @Override
    public void onLoaddingDialogFinish() {
        mainView.finishActivity();
    }
}
