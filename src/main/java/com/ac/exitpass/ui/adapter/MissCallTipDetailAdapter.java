/*
 * Lists the separate missed-call reminders for one caller, one row per call time, and deletes a
 * reminder after a long press and a confirmation. It reuses MissCallTipAdapter's listener type,
 * which must be set before a delete is confirmed. On confirmation the row's sender and id go to
 * that listener, and the entry is removed from the list held by reference.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.MissCallTipEntity;
import com.ac.exitpass.util.VibratorUtil;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 漏电提醒
 */
public class MissCallTipDetailAdapter extends BaseAdapter {
    private Context context;
    private List<MissCallTipEntity.DataBean> list;
    private MissCallTipAdapter.MissCallTipAdapterListener missCallTipAdapterListener;

    public MissCallTipDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Kept by reference, so confirmed deletions also shrink the caller's list.
     */
    public void setList(List<MissCallTipEntity.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_misscalltipdetail_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Shows the whole createTime, with date and time together, where the summary list splits
        // it.
        viewHolder.tvMissCallTipTime.setText("来电时间：" + list.get(position).getCreateTime());

        viewHolder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                VibratorUtil.getInstance(context).startShortVibrator();//短震动
                final MaterialDialog dialog = new MaterialDialog(context);
                dialog.setMessage("确定删除此条漏电提醒？").setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sender and id are read before remove, because afterwards the same
                        // position would point at a different entry.
                        missCallTipAdapterListener.delete(list.get(position).getSender(), list.get(position).getId());
                        list.remove(position);
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }).setCanceledOnTouchOutside(true).show();
                return false;
            }
        });
        return convertView;
    }

    public void setMissCallTipAdapterListener(MissCallTipAdapter.MissCallTipAdapterListener missCallTipAdapterListener) {
        this.missCallTipAdapterListener = missCallTipAdapterListener;
    }

    /**
     * Keeps the two views looked up once per inflated row, stored in the row's tag so recycled
     * rows skip the lookup.
     */
    class ViewHolder extends View {
        LinearLayout llItem;
        TextView tvMissCallTipTime;

        public ViewHolder(View convertView) {
            super(context);
            llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            tvMissCallTipTime = (TextView) convertView.findViewById(R.id.tv_time);
        }
    }
}
