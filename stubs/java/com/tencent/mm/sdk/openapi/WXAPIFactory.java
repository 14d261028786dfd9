// Stand-in for the WeChat SDK (com.tencent.mm.sdk); plain stand-in, no WeChat app behind it.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * WeChat is not installed: requests go nowhere. Only a test (setNextPayResult) can put a fake
 * WeChat in place for one payment; it answers the way WeChat does, by starting the app's
 * .wxapi.WXPayEntryActivity with the response in the intent.
 */
public class WXAPIFactory {
    private static final String KEY_TYPE = "_wxapi_command_type";
    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    private static Integer nextPayErrCode;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                synchronized (WXAPIFactory.class) {
                    return nextPayErrCode != null;
                }
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                int errCode;
                synchronized (WXAPIFactory.class) {
                    // Only a payment is answered, and no PayReq field is checked; the SDK passes
                    // any request type to WeChat, which checks the signature.
                    if (nextPayErrCode == null || req.getType() != PayResp.TYPE) {
                        return false;
                    }
                    errCode = nextPayErrCode;
                    nextPayErrCode = null;
                }
                String pkg = context.getPackageName();
                Intent intent = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
                        .putExtra(KEY_TYPE, PayResp.TYPE).putExtra(KEY_ERR_CODE, errCode)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(KEY_TYPE, 0) != PayResp.TYPE) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(KEY_ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** TEST HOOK, for tests only: WeChat counts as installed until the next payment, which it answers with errCode (0 paid, -1 failed, -2 cancelled). */
    public static void setNextPayResult(int errCode) {
        synchronized (WXAPIFactory.class) {
            nextPayErrCode = errCode;
        }
    }
}
