// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk); plain stand-in: payments answer cancelled.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String CANCELLED = "resultStatus={6001};result={};memo={用户取消}";
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** No Alipay here: the user is taken to have cancelled, unless a test set the next result. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            // This returns at once, whereas the SDK's pay blocks until the user finishes.
            String result = nextResult != null ? nextResult : CANCELLED;
            nextResult = null;
            return result;
        }
    }

    /** TEST HOOK, for tests only: the next pay() returns this result string, e.g. "resultStatus={9000};result={};memo={}". */
    public static void setNextResult(String result) {
        synchronized (PayTask.class) {
            nextResult = result;
        }
    }
}
