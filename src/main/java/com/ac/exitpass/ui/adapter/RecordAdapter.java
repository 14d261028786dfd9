/*
 * Base list adapter for the commission, balance, gift and points lists. It inflates and recycles
 * one row layout with four text fields and passes each item, with its holder, to the subclass's
 * bind. setList swaps in a new list and refreshes the view.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ac.exitpass.R;

import java.util.List;

/**
 * 记录列表（佣金、余额、赠送、积分）共用的适配器，子类只填写一行的内容
 */
public abstract class RecordAdapter<T> extends BaseAdapter {
    private Context context;

    private List<T> list;

    public RecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, and null is allowed.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before the first setList, counts as zero rows, so the list view draws
        // nothing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already carries its holder in its tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_record_item, parent, false);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvBalance = (TextView) convertView.findViewById(R.id.tv_balance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // bind must set all four fields, because a recycled row still shows the previous item's
        // text in any field it skips.
        bind(list.get(position), holder);

        return convertView;
    }

    /** 填写一行：标题、金额、时间、余额 */
    protected abstract void bind(T dataEntity, ViewHolder holder);

    /**
     * Static, so holders carry no reference to the adapter.
     */
    static class ViewHolder {
        TextView tvTitle;
        TextView tvMoney;
        TextView tvTime;
        TextView tvBalance;
    }
}
