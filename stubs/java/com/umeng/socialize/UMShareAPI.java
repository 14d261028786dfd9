// Stand-in for Umeng share (com.umeng.socialize); plain stand-in: no share app is installed.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** No share app was ever started, so no result is waiting for a listener. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
