/*
 * Shows recharge records as bill rows with times, status, charged amount and balance, plus a
 * follow-up button. A status equal to "失败" styles the row as failed, and its button opens the
 * recharge screen. Any other status is treated as success, and its button opens the balance
 * screen. The list is kept by reference, so clearList empties the caller's list as well.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.MyBillEntity;
import com.ac.exitpass.ui.activity.BalanceActivity;
import com.ac.exitpass.ui.activity.RechargeActivity;

import java.util.List;

public class MyBillAdapter extends BaseAdapter {
    private Context context;

    private List<MyBillEntity.DataEntity> list;

    public MyBillAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<MyBillEntity.DataEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Does nothing when no list has been set yet.
     */
    public void clearList() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_bill_item, null);
            holder.tvTime1 = (TextView) convertView.findViewById(R.id.tv_time_1);
            holder.tvTime2 = (TextView) convertView.findViewById(R.id.tv_time_2);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tvBalance = (TextView) convertView.findViewById(R.id.tv_balance);
            holder.tvPayMoney = (TextView) convertView.findViewById(R.id.tv_pay_money);
            holder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
            holder.tvNext = (TextView) convertView.findViewById(R.id.tv_next);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyBillEntity.DataEntity dataEntity = list.get(position);

        holder.tvTime1.setText(dataEntity.getCreateTime());
        // The raw status text is added to the title, and the same text picks the branch below.
        holder.tvTitle.setText("充值" + dataEntity.getStatus());
        holder.tvTime2.setText("充值时间：" + dataEntity.getCreateTime());
        // The last two characters of chargeMoney are dropped, e.g. "5000" shows as "50", so the
        // value needs at least two characters.
        holder.tvMoney.setText("充值金额：" + dataEntity.getChargeMoney().substring(0, dataEntity.getChargeMoney().length() - 2));
        // currentMoney is shown as received, with ".00" appended.
        holder.tvBalance.setText("当前余额：" + dataEntity.getCurrentMoney() + ".00");
        holder.tvPayMoney.setText("付款金额：" + dataEntity.getChargeMoney().substring(0, dataEntity.getChargeMoney().length() - 2));

        // getStatus must not be null here, and only an exact match with the failure text takes the
        // failed branch.
        if (dataEntity.getStatus().equals("失败")) {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.primary_theme_red));
            holder.tvText.setText("充值失败，请点击“重新充值”");
            holder.tvNext.setText("重新充值");
            // The colour, texts and click target are set again on every bind because recycled rows
            // can move between failed and successful records.
            holder.tvNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, RechargeActivity.class));
                }
            });
        } else {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.grey_text_color));
            holder.tvText.setText("恭喜你成功充值，可点击查看详细余额");
            holder.tvNext.setText("详细");
            holder.tvNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, BalanceActivity.class));
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvTime1;
        TextView tvTime2;
        TextView tvTitle;
        TextView tvMoney;
        TextView tvBalance;
        TextView tvPayMoney;
        TextView tvText;
        TextView tvNext;

    }
}
