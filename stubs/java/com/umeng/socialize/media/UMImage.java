// Stand-in for Umeng share (com.umeng.socialize); plain stand-in: no share app is installed.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
