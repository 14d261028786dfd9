// Stand-in for AndroidSwipeLayout (com.daimajia.swipe); a small working replacement.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The last child is the surface; the others are bottom views, revealed at the right edge, or at
 * the left one when their layout_gravity is left/start. A horizontal swipe (or open()) slides the
 * surface aside and shows the bottom view; close() slides it back and hides it. Moves are
 * immediate.
 */
public class SwipeLayout extends FrameLayout {
    public enum ShowMode {
        /** The bottom view lies still under the surface. */
        LayDown,
        /** The bottom view is pulled in beside the surface. */
        PullOut
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private static final int START_OPEN = 0, OPEN = 1, START_CLOSE = 2, CLOSE = 3;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private View bottom;        // 当前露出的底部视图
    private int offset;         // 表面视图的水平位移
    private int surfaceLeft;
    private boolean opened;
    private boolean dragging;
    private float downX, downY;
    private int downOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        place();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void open() {
        if (bottom == null && getChildCount() > 1) {
            bottom = getChildAt(0);
        }
        settle(bottom != null, false);
    }

    public void close() {
        settle(false, false);
    }

    /**
     * The smooth flag is ignored; in the library, close(true) animates the surface back.
     */
    public void close(boolean smooth) {
        close();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            surfaceLeft = getChildAt(getChildCount() - 1).getLeft();
            if (!dragging) {
                offset = opened ? fullOffset() : 0;
            }
            place();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        if (dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            drag((int) (downOffset + ev.getX() - downX));
        }
        return true;
    }

    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Only horizontal moves start a drag; the library can also reveal top and bottom
                // views on vertical swipes.
                if (!dragging && getChildCount() > 1 && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    fire(opened ? START_CLOSE : START_OPEN);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Release looks only at how far the surface moved; the library's release
                    // handling also takes the fling velocity into account.
                    settle(bottom != null && Math.abs(offset) * 2 > bottom.getWidth(), true);
                }
                break;
        }
    }

    private void drag(int x) {
        View b = x == 0 ? bottom : bottomAt(x > 0);
        if (b == null) {
            x = 0;
        } else {
            bottom = b;
            x = Math.max(-b.getWidth(), Math.min(b.getWidth(), x));
        }
        offset = x;
        place();
    }

    // 停在打开或关闭的位置，并通知监听者
    private void settle(boolean open, boolean started) {
        if (!started && open != opened) {
            fire(open ? START_OPEN : START_CLOSE);
        }
        boolean changed = started || open != opened;
        opened = open;
        offset = open ? fullOffset() : 0;
        place();
        if (changed) {
            fire(open ? OPEN : CLOSE);
        }
    }

    private int fullOffset() {
        return bottom == null ? 0 : isLeftEdge(bottom) ? bottom.getMeasuredWidth() : -bottom.getMeasuredWidth();
    }

    private View bottomAt(boolean leftEdge) {
        for (int i = 0; i < getChildCount() - 1; i++) {
            if (isLeftEdge(getChildAt(i)) == leftEdge) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private static boolean isLeftEdge(View v) {
        int g = ((LayoutParams) v.getLayoutParams()).gravity;
        return g != -1 && (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
    }

    private void place() {
        int n = getChildCount();
        if (n < 2 || getWidth() == 0) {
            return;
        }
        View surface = getChildAt(n - 1);
        surface.layout(surfaceLeft + offset, surface.getTop(), surfaceLeft + offset + surface.getMeasuredWidth(), surface.getBottom());
        int left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        for (int i = 0; i < n - 1; i++) {
            View b = getChildAt(i);
            int w = b.getMeasuredWidth();
            int l;
            if (showMode == ShowMode.PullOut) {
                l = isLeftEdge(b) ? left + offset - w : right + offset;
            } else {
                l = isLeftEdge(b) ? left : right - w;
            }
            b.layout(l, b.getTop(), l + w, b.getBottom());
            b.setVisibility(b == bottom && offset != 0 ? VISIBLE : INVISIBLE);
        }
    }

    private void fire(int event) {
        for (SwipeListener l : new ArrayList<>(listeners)) {
            switch (event) {
                case START_OPEN:
                    l.onStartOpen(this);
                    break;
                case OPEN:
                    l.onOpen(this);
                    break;
                case START_CLOSE:
                    l.onStartClose(this);
                    break;
                default:
                    l.onClose(this);
            }
        }
    }
}
