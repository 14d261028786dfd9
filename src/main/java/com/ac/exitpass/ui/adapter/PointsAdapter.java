package com.ac.exitpass.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.PointsEntity;

import java.util.List;

/**
 * 积分记录
 */
public class PointsAdapter extends BaseAdapter {
    private Context context;

    private List<PointsEntity.DataEntity> list;

    public PointsAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<PointsEntity.DataEntity> list) {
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

        PointsEntity.DataEntity dataEntity = list.get(position);

        holder.tvTitle.setText(dataEntity.getRemark());
        holder.tvMoney.setText(dataEntity.getAddPoints() + " 分");
        holder.tvTime.setText(dataEntity.getCreateDate());
        holder.tvBalance.setText("积分 " + dataEntity.getCurrPoints());

        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvMoney;
        TextView tvTime;
        TextView tvBalance;
    }
}
