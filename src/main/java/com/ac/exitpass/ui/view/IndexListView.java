/*
 * Index bar that draws 27 labels in equal cells along its length and maps touches to the label
 * under the finger. onDraw and onTouchEvent both ask isHorizontal for the axis, so a subclass
 * changes direction by overriding that method alone. The listener is told each time the touched
 * label changes.
 */
package com.ac.exitpass.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖向 A-Z(#) 索引条；字母与 PingYinUtil.getAlpha 的结果一致。
 * 横向的 IndexListHorizontalView 继承本类，只换方向。
 */
public class IndexListView extends View {
    /**
     * Order matters, because a touch picks the label whose cell index it falls in.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingIndexChangedListener onTouchingIndexChangedListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the last reported label, or -1 when no touch is in progress. It stops repeat
     * callbacks while the finger stays in one cell.
     */
    private int choose = -1;

    public IndexListView(Context context) {
        super(context);
    }

    public IndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchingIndexChangedListener(OnTouchingIndexChangedListener onTouchingIndexChangedListener) {
        this.onTouchingIndexChangedListener = onTouchingIndexChangedListener;
    }

    /** 是否横向排列 */
    protected boolean isHorizontal() {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean horizontal = isHorizontal();
        float length = horizontal ? getWidth() : getHeight();
        float cross = horizontal ? getHeight() : getWidth();
        // For example, a 540-pixel-tall bar gives 20-pixel cells, and label "D" at index 3 is
        // centred at 70.
        float cell = length / LETTERS.length;
        // Using 70% of the smaller cell side keeps each label inside its cell on either axis.
        paint.setTextSize(Math.min(cell, cross) * 0.7f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
        // 基线偏移，使文字在格子里竖直居中
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            float along = cell * i + cell / 2;
            if (horizontal) {
                canvas.drawText(LETTERS[i], along, cross / 2 + baseline, paint);
            } else {
                canvas.drawText(LETTERS[i], cross / 2, along + baseline, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Clearing choose means the next touch reports its label even if it is the same as the
            // last one.
            choose = -1;
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            // 滑动索引时不让外层列表抢走事件
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        float position = isHorizontal() ? event.getX() / getWidth() : event.getY() / getHeight();
        // Casting truncates toward zero: y=135 on a 540-pixel bar gives 0.25 × 27 = 6.75, so index
        // 6 and label "G".
        int index = (int) (position * LETTERS.length);
        // Touches dragged well past either end give an out-of-range index and are ignored.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (onTouchingIndexChangedListener != null) {
                onTouchingIndexChangedListener.onTouchingIndexChanged(LETTERS[index]);
            }
        }
        // Every event is consumed so the bar keeps the whole gesture.
        return true;
    }

    public interface OnTouchingIndexChangedListener {
        void onTouchingIndexChanged(String s);
    }
}
