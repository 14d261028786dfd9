/*
 * Checks an SMS code and a referrer code against the server and chains them. A valid referrer code
 * starts the SMS check, and a valid SMS code moves the view to the index. Each public method sets
 * the method field before posting, and onSuccess reads it to choose the branch, so the field names
 * the request sent most recently. Failed checks toast the server message, and network failures
 * toast a fixed error.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.CustomBackEntity;
import com.ac.exitpass.ui.impl.CheckCodeView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 校验验证码等
 */
public class CheckCodePre implements UtilBack{

    private CheckCodeView checkCodeView;
    private Context context;

    public CheckCodePre(Context context,CheckCodeView checkCodeView){
        this.context=context;
        this.checkCodeView=checkCodeView;
    }

    /**
     * Request kinds stored in method; any value other than METHOD_CHECK_CODE is handled as the
     * referrer check.
     */
    private static final int METHOD_CHECK_CODE=0;
    private static final int METHOD_CHECK_INTRODUCER_CODE=1;
    private int method;

    public void checkCode() {
        method=METHOD_CHECK_CODE;
        Map<String,String> map=new HashMap<>();
        map.put("phone", checkCodeView.getPhone());
        map.put("smscode", checkCodeView.getCode());
        map.put("notdel", "1");
        new NetPostTask<>(context, "api_checksms.aspx",null,this).execute(map);
    }

    public void checkIntroducerCode(String code) {
        method=METHOD_CHECK_INTRODUCER_CODE;
        Map<String,String> map=new HashMap<>();
        map.put("IntroducerCode",code);
        new NetPostTask<>(context, "api_checkIntroducer.aspx",null,this).execute(map);
    }

    @Override
    public void onSuccess(Object o) {
        @SuppressWarnings("unchecked")
        Response<ResponseBody> response= (Response<ResponseBody>) o;
        try {
            String result = response.body().string();
            CustomBackEntity customBackEntity=(new Gson()).fromJson(result,CustomBackEntity.class);
            if (method==METHOD_CHECK_CODE) {
                // This branch tests status equal to "0" directly, while the referrer branch relies
                // on isSuccess.
                if (customBackEntity.getStatus().equals("0")) {
                    checkCodeView.moveToIndex();
                } else {
                    checkCodeView.showToast(customBackEntity.getMsg());
                }
            }else{
                if (customBackEntity.isSuccess()) {
                    // Starts the SMS check, which resets method so that its own reply takes the
                    // first branch.
                    checkCode();
                }else{
                    checkCodeView.showToast(customBackEntity.getMsg());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        checkCodeView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        checkCodeView.finishActivity();
    }

}
