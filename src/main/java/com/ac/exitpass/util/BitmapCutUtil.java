/*
 * Bitmap helpers that scale to a fixed size or cut a centred circle. Both return a new bitmap and
 * leave the source for the caller to manage. toRoundBitmap crops the largest centred square and
 * paints it through a shader into a circle on a transparent ARGB_8888 canvas.
 */
package com.ac.exitpass.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public class BitmapCutUtil {

    /** 缩放到 width x height，原图不回收 */
    public static Bitmap scaledBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** 取中间的正方形裁成圆形，返回新图，原图不回收 */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the source so its centre square lands at the origin: 300×200 gives size 200 and
        // an offset of (-50, 0).
        matrix.setTranslate(-(width - size) / 2f, -(height - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // A radius of half the side, centred at (radius, radius), fills the square edge to edge,
        // and the corners stay transparent.
        float radius = size / 2f;
        new Canvas(output).drawCircle(radius, radius, radius, paint);
        return output;
    }
}
