/*
 * Receives WeChat payment results: on creation and on each new intent it hands the intent to the
 * WeChat API, which calls back onReq or onResp. A payment response shows a toast for success,
 * failure or cancellation, and other responses go to the Umeng base class. The activity finishes
 * after any response.
 */
package com.ac.exitpass.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ac.exitpass.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXPayEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private static final String TAG = WXPayEntryActivity.class.getSimpleName();

    /**
     * Must be set through setAppid before this activity is created, because onCreate builds the
     * API from it.
     */
    private static String APP_ID = null;

    public static void setAppid(String appid) {
        APP_ID = appid;
    }

    private Context mContext;

    private IWXAPI api;
    private final static int SUCCESS = 0;
    private final static int WRONG = -1;
    private final static int CANCEL = -2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wxpay);
        mContext = this;

        api = WXAPIFactory.createWXAPI(this, APP_ID);

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when an existing instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e(TAG, "onPayFinish, errCode = ");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Type 5 is a payment response
        if (resp.getType() == 5) {
            // Codes other than 0, -1 and -2 show no toast, but the activity still finishes.
            switch (resp.errCode) {
                case CANCEL:
                    cancel();
                    break;
                case WRONG:
                    wrong();
                    break;
                case SUCCESS:
                    success();
                    break;
            }
        } else {
            super.onResp(resp);
        }
        finish();
    }

    private void success() {
        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
    }

    private void wrong() {
        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
    }

    private void cancel() {
        Toast.makeText(mContext, "用户取消支付", Toast.LENGTH_SHORT).show();
    }
}
