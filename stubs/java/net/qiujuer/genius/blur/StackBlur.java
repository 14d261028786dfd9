// Stand-in for Genius blur (net.qiujuer.genius.blur); a small working replacement in plain Java.
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

public class StackBlur {
    /**
     * Blurs with two box passes each way (close to a stack blur). canReuseInBitmap: blur the
     * given (mutable) bitmap itself; otherwise a blurred copy is returned.
     */
    public static Bitmap blurNatively(Bitmap original, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && original.isMutable() ? original : original.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (radius < 1 || w == 0 || h == 0) {
            return bitmap;
        }
        int[] pix = new int[w * h], tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int i = 0; i < 2; i++) {
            boxPass(pix, tmp, w, h, radius, true);
            boxPass(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // 一遍盒式模糊：逐行(horizontal)或逐列，边缘取边界像素
    private static void boxPass(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h, step = horizontal ? 1 : w, div = 2 * r + 1;
        for (int l = 0; l < lines; l++) {
            int base = horizontal ? l * w : l;
            int[] sum = new int[4];
            for (int k = -r; k <= r; k++) {
                add(sum, src[base + Math.min(Math.max(k, 0), len - 1) * step], 1);
            }
            for (int i = 0; i < len; i++) {
                dst[base + i * step] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
                add(sum, src[base + Math.min(i + r + 1, len - 1) * step], 1);
                add(sum, src[base + Math.max(i - r, 0) * step], -1);
            }
        }
    }

    private static void add(int[] sum, int p, int sign) {
        sum[0] += sign * (p >>> 24);
        sum[1] += sign * ((p >> 16) & 0xff);
        sum[2] += sign * ((p >> 8) & 0xff);
        sum[3] += sign * (p & 0xff);
    }
}
