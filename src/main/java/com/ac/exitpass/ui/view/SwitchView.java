/*
 * Custom toggle switch drawn on a canvas: a pill-shaped track whose color shows on or off, and a
 * white knob that slides between its ends. Geometry is computed into fields and a shared Path
 * whenever the size changes. onDraw lowers the animation fraction sAnim by 0.1 per frame and keeps
 * invalidating until it reaches zero, so a toggle animates over about ten frames. A touch ending
 * in ACTION_UP, or a call to click, flips the state if the view is clickable and notifies the
 * listener; otherwise the knob shakes.
 */
package com.ac.exitpass.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ac.exitpass.R;

public class SwitchView extends View {
    private final Paint paint = new Paint();
    private final Path sPath = new Path();
    private float sTop, sLeft, sRight, sBottom, sCenterX, sCenterY;// s轮廓的位置
    private float sScale, sScaleCenterX;
    private float bTop, bLeft, bRight, bBottom, bWidth, bRadius, bStrokWidth;// b小圆的位置
    private float bTranslateX;
    private float sAnim;//动画百分比
    private boolean isOn = false;//开关状态
    private boolean isClickble = true;//是否可点击
    private int mWidth, mHeight;
    private float sHeight, sWidth;
    private SwitchViewOnClickListener switchViewOnClickListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Height is always half the width, whatever the height spec says. For example, 200 px wide
        // gives 100 px tall, so the track ends are semicircles of radius 50.
        int heightSize = (int) (widthSize * 0.5f);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        //轮廓
        sTop = 0;
        sLeft = 0;
        sRight = mWidth;
        sBottom = mHeight;
        sCenterX = (sRight + sLeft) / 2f;
        sCenterY = (sBottom + sTop) / 2f;
        // The left half-circle is drawn in the square from 0 to h and the right one in the square
        // from w-h to w, and close joins them into a pill. With w=200 and h=100, the arcs are
        // centred at x=50 and x=150.
        RectF sRectF = new RectF(sLeft, sTop, sBottom, sBottom);
        sPath.arcTo(sRectF, 90, 180);
        sRectF.left = sRight - sBottom;
        sRectF.right = sRight;
        sPath.arcTo(sRectF, 270, 180);
        sPath.close();

        //动点
        bTop = 0;
        bLeft = 0;
        // The knob's box is the left square of side h, so bWidth equals h. With h=100, bRadius is
        // 45 and the grey ring is (50-45)*0.6 = 3 wide.
        bRight = bBottom = sBottom;
        bWidth = bRight - bLeft;
        float sRadius = (sBottom - sTop) / 2f;
        bRadius = sRadius * 0.9f;
        bStrokWidth = (sRadius - bRadius) * 0.6f;
        // sWidth still holds 0 here, so the white overlay scales toward x = h, which is 100 in the
        // example.
        sScaleCenterX = sWidth + (sRadius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAntiAlias(true);
        // 绘制轮廓
        paint.setStyle(Paint.Style.FILL);
        // The track is green only when the switch is clickable and on; otherwise it is grey.
        if (isClickble) {
            if (isOn)
                paint.setColor(getResources().getColor(R.color.green_dark));
            else
                paint.setColor(0xffdddddd);
        } else
            paint.setColor(0xffdddddd);
        canvas.drawPath(sPath, paint);

        // 白色渐变为0
        sAnim = sAnim > 0.0f ? sAnim - 0.1f : 0.0f;

        // 绘制渐变白色轮廓
        if (isClickble) {
            // A white overlay covers the track and shrinks to reveal the color. Turning on, sAnim
            // falls from 0.9 to 0, so the scale goes from 0.855 to 0. Turning off, it grows back
            // to 0.95, leaving a grey rim.
            float sScale = 0.95f * (isOn ? sAnim : 1f - sAnim);
            canvas.save();
            canvas.scale(sScale, sScale, sScaleCenterX, sCenterY);
            paint.setColor(0xffffffff);
            canvas.drawPath(sPath, paint);
            canvas.restore();
        }

        // 平移白色小圆
        if (isClickble) {
            canvas.save();
            bTranslateX = bWidth;
            // The knob's offset runs between 0 and bWidth: when turned on it moves right as sAnim
            // falls, and when turned off it moves back left. With h=100 it travels 100 px.
            float bTranslate = bTranslateX * (isOn ? 1f - sAnim : sAnim);
            canvas.translate(bTranslate, 0.0f);

        } else {
            canvas.save();
            // When the switch is not clickable, the offset steps through plus and minus 25% and
            // then 10% of bWidth as sAnim decays, scaled again by sAnim. This gives a short shake
            // that ends with no offset.
            if (sAnim >= 0.8f) {
                bTranslateX = bWidth * 0.25f;
            } else if (sAnim < 0.8f && sAnim >= 0.6f) {
                bTranslateX = bWidth * -0.25f;
            } else if (sAnim < 0.6f && sAnim >= 0.4f) {
                bTranslateX = bWidth * 0.10f;
            } else if (sAnim < 0.4f && sAnim >= 0.2f) {
                bTranslateX = bWidth * -0.10f;
            } else {
                bTranslateX = bWidth * 0.0f;
            }

            float bTranslate = bTranslateX * (isOn ? 1f - sAnim : sAnim);
            canvas.translate(bTranslate, 0.0f);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffffffff);
        canvas.drawCircle(bWidth / 2f, bWidth / 2f, bRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffdddddd);
        paint.setStrokeWidth(bStrokWidth);
        canvas.drawCircle(bWidth / 2f, bWidth / 2f, bRadius, paint);
        // restore undoes the translation saved in either branch. reset clears style, color and
        // stroke, which is why anti-aliasing is set again at the start of each frame.
        canvas.restore();
        paint.reset();

        //重绘
        if (sAnim > 0.0f) {
            // This keeps redrawing until sAnim has decayed to 0.
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming DOWN is what makes this view receive the later UP.
                result = true;
                break;
            // The missing break sends ACTION_UP on to super; a cancelled gesture does not toggle.
            case MotionEvent.ACTION_UP:
                click();
            case MotionEvent.ACTION_CANCEL:
            default:
                result = super.onTouchEvent(event);
                break;
        }
        return result;
    }

    public void setClickble(boolean clickble) {
        // The view is redrawn only on a real change, and the on/off state is left as it is.
        if (isClickble != clickble) {
            isClickble = clickble;
            invalidate();
        }
    }

    public void click() {
        // A switch that is not clickable keeps its state but still animates the shake and still
        // notifies the listener, with isClickable set to false.
        if (isClickble) {
            isOn = !isOn;
        }
        sAnim = 1.0f;
        invalidate();
        if (switchViewOnClickListener != null)
            switchViewOnClickListener.onClick(isOn, isClickble);
    }

    /**
     * Unlike click, this method makes no listener call, and it ignores the new state while the
     * switch is not clickable, though the animation still runs.
     */
    public void setSwitchViewOn(boolean isOn) {
        if (isClickble) {
            this.isOn = isOn;
        }
        sAnim = 1.0f;
        invalidate();
    }

    public void setSwitchViewOnClickListener(SwitchViewOnClickListener switchViewOnClickListener) {
        this.switchViewOnClickListener = switchViewOnClickListener;
    }


    public interface SwitchViewOnClickListener {
        public void onClick(boolean isOn, boolean isClickable);
    }

}
