// Stand-in for AndroidSwipeLayout (com.daimajia.swipe); a small working replacement.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

/** A list adapter whose item views hold a SwipeLayout: generateView makes one, fillValues fills it. */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {
    private final SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : generateView(position, parent);
        mItemManger.bindView(v, position);
        fillValues(position, v);
        return v;
    }
}
