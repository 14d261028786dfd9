/*
 * Draws two filled, endlessly moving waves along the top of the view: an opaque white one and a
 * translucent white one drifting at different speeds. Each onDraw shifts both wave phases,
 * rebuilds both paths from sampled points and schedules the next frame about 65 ms later, so the
 * animation runs for as long as the view is drawn. An optional listener receives the opaque wave's
 * height at every sampled point.
 */
package com.ac.exitpass.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DoubleWaveView2 extends View {
    private Path abovePath;
    private Paint abovePaint;
    private Path belowPath;
    private Paint belowPaint;
    /**
     * Phase offsets of the opaque and translucent waves, lowered each frame so the waves slide
     * sideways.
     */
    private float chuxiang1;
    private float chuxiang2;
    private DrawFilter drawFilter;

    OnWaveAnimationListener onWaveAnimationListener;

    public DoubleWaveView2(final Context context) {
        super(context);
        init();
    }

    public DoubleWaveView2(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DoubleWaveView2(final Context context, final AttributeSet attrs,
                           final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        abovePath = new Path();
        belowPath = new Path();
        abovePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abovePaint.setAntiAlias(true);
        abovePaint.setStyle(Paint.Style.FILL);
        abovePaint.setColor(Color.WHITE);
        belowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        belowPaint.setAntiAlias(true);
        belowPaint.setStyle(Paint.Style.FILL);
        belowPaint.setColor(Color.WHITE);
        // Alpha 80 out of 255 makes the second wave translucent where it overlaps the first.
        belowPaint.setAlpha(80);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        abovePath.reset();
        belowPath.reset();
        // 每次画波形图的偏移量，这里通过控制偏移来实现波形的移动
        chuxiang1 = chuxiang1 - 0.05f;
        chuxiang2 = chuxiang2 - 0.03f;
        // 波形图的宽度，这里是2×PI
        double w = 2 * Math.PI / getWidth();

        // Both shapes start at the bottom-left corner, run along the wave and close at the
        // bottom-right, so the fill covers everything below the wave line.
        abovePath.moveTo(0, getHeight());
        belowPath.moveTo(0, getHeight());
        // Points are sampled every 20 pixels; width 400 gives 21 points per wave per frame.
        for (float i = 0; i <= getWidth(); i += 20) {
            // 绘制波上的弧度点(弧度判断),
            float above = (float) (12 * Math.cos((i * w + chuxiang1)) + 20);
            // 绘制波下的弧度点(弧度判断),
            float below = (float) (11 * Math.sin((i * w + chuxiang2)) + 10);
            abovePath.lineTo(i, above);
            belowPath.lineTo(i, below);

            if (onWaveAnimationListener != null) {
                // Called once per sampled point rather than once per frame, so with width 400 a
                // listener gets 21 calls each frame.
                onWaveAnimationListener.onWaveAnimation(above);
            }
        }
        abovePath.lineTo(getWidth(), getHeight());
        belowPath.lineTo(getWidth(), getHeight());
        canvas.drawPath(abovePath, abovePaint);
        canvas.drawPath(belowPath, belowPaint);

        // Requests the next frame after 65 ms, roughly 15 frames per second; the phase change per
        // frame sets the drift speed.
        postInvalidateDelayed(65);
    }

    /***
     * 对外提供波形移动监听方法
     */
    public void setOnWaveAnimationListener(OnWaveAnimationListener onWaveAnimationListener) {
        this.onWaveAnimationListener = onWaveAnimationListener;
    }

    public interface OnWaveAnimationListener {
        void onWaveAnimation(float y);
    }
}
