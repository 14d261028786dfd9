// Stand-in for Umeng share (com.umeng.socialize); plain stand-in: no share app is installed.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/** Base of the app's wxapi activities. No share went to WeChat, so a response only closes it. */
public abstract class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
