// Stand-in for AndroidSwipeLayout (com.daimajia.swipe); a small working replacement.
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.util.Attributes;

import java.util.HashSet;
import java.util.Set;

/** Remembers which positions are open, so that recycled item views show the right state. */
public class SwipeItemMangerImpl {
    private final SwipeAdapterInterface adapter;
    private Attributes.Mode mode = Attributes.Mode.Single;
    private final Set<Integer> openPositions = new HashSet<>();
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();

    public SwipeItemMangerImpl(SwipeAdapterInterface adapter) {
        this.adapter = adapter;
    }

    public void bindView(View view, int position) {
        int resId = adapter.getSwipeLayoutResourceId(position);
        SwipeLayout layout = (SwipeLayout) view.findViewById(resId);
        Memory memory = (Memory) layout.getTag(resId);
        if (memory == null) {
            memory = new Memory();
            layout.addSwipeListener(memory);
            layout.setTag(resId, memory);
            shownLayouts.add(layout);
        }
        memory.position = position;
        if (openPositions.contains(position)) {
            layout.open();
        } else {
            layout.close();
        }
    }

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        closeAllItems();
    }

    public void closeAllItems() {
        openPositions.clear();
        for (SwipeLayout layout : shownLayouts) {
            layout.close();
        }
    }

    private class Memory extends SimpleSwipeListener {
        int position;

        @Override
        public void onStartOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                for (SwipeLayout other : shownLayouts) {
                    if (other != layout) {
                        other.close();
                    }
                }
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                openPositions.clear();
            }
            openPositions.add(position);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openPositions.remove(position);
        }
    }
}
