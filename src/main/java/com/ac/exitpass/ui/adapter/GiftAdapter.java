/*
 * Fills a shared record row with one gift entry, showing the remark, the date, and the amount and
 * balance rounded to two decimals.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;

import com.ac.exitpass.model.entity.GiftEntity;

/**
 * 赠送记录
 */
public class GiftAdapter extends RecordAdapter<GiftEntity.DataEntity> {

    public GiftAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(GiftEntity.DataEntity dataEntity, ViewHolder holder) {
        holder.tvTitle.setText(dataEntity.getRemark());
        // %.2f rounds to two places, so a charge of 5.0 shows as "+5.00 元".
        holder.tvMoney.setText(String.format("+%.2f 元", dataEntity.getChargeMoney()));
        holder.tvTime.setText(dataEntity.getCreateDate());
        holder.tvBalance.setText(String.format("余额 %.2f 元", dataEntity.getCurrBalance()));
    }
}
