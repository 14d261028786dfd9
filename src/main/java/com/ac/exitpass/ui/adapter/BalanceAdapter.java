package com.ac.exitpass.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.BalanceEntity;

import java.util.List;

/**
 * 余额记录：充值与通话扣费
 */
public class BalanceAdapter extends BaseAdapter {
    private Context context;

    private List<BalanceEntity.DataEntity> list;

    public BalanceAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<BalanceEntity.DataEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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

        BalanceEntity.DataEntity dataEntity = list.get(position);

        // TotalSec为"0"是充值，其他为通话扣费（通话秒数）
        if (dataEntity.getTotalSec().equals("0")) {
            holder.tvTitle.setText("充值");
        } else {
            holder.tvTitle.setText("通话扣费（" + dataEntity.getTotalSec() + "秒）");
        }
        holder.tvMoney.setText(dataEntity.getMoney() + " 元");
        holder.tvTime.setText(dataEntity.getCreateDate());
        holder.tvBalance.setText("余额 " + dataEntity.getCurrBalance() + " 元");

        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvMoney;
        TextView tvTime;
        TextView tvBalance;
    }
}
