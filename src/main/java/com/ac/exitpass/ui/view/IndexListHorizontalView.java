/*
 * Horizontal index bar. It reuses all drawing and touch handling from IndexListView and only flips
 * the axis by returning true from isHorizontal.
 */
package com.ac.exitpass.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 横向 A-Z(#) 索引条，字母与触摸逻辑同 IndexListView
 */
public class IndexListHorizontalView extends IndexListView {

    public IndexListHorizontalView(Context context) {
        super(context);
    }

    public IndexListHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }
}
