/*
 * Picasso transformation that turns each loaded image into a circle. It recycles the source, since
 * toRoundBitmap always returns a separate bitmap, and reports the cache key "circle".
 */
package com.ac.exitpass.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso 圆形头像；按 Transformation 约定回收原图。
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = BitmapCutUtil.toRoundBitmap(source);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "circle";
    }
}
