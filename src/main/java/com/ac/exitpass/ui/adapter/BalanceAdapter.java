/*
 * Fills a shared record row with one balance entry. It titles the row as a top-up or a call charge
 * based on the seconds field, then shows the amount, date and balance after it.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;

import com.ac.exitpass.model.entity.BalanceEntity;

/**
 * 余额记录：充值与通话扣费
 */
public class BalanceAdapter extends RecordAdapter<BalanceEntity.DataEntity> {

    public BalanceAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(BalanceEntity.DataEntity dataEntity, ViewHolder holder) {
        // TotalSec为"0"是充值，其他为通话扣费（通话秒数）
        if (dataEntity.getTotalSec().equals("0")) {
            holder.tvTitle.setText("充值");
        } else {
            // For example, a TotalSec of "65" gives the title "通话扣费（65秒）".
            holder.tvTitle.setText("通话扣费（" + dataEntity.getTotalSec() + "秒）");
    }
    holder.tvMoney.setText(dataEntity.getMoney() + " 元");
    holder.tvTime.setText(dataEntity.getCreateDate());
    holder.tvBalance.setText("余额 " + dataEntity.getCurrBalance() + " 元");
    }
}
