/*
 * Fills a shared record row with one points entry: remark, points change with "分", creation date,
 * and the points total after the change.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;

import com.ac.exitpass.model.entity.PointsEntity;

/**
 * 积分记录
 */
public class PointsAdapter extends RecordAdapter<PointsEntity.DataEntity> {

    public PointsAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(PointsEntity.DataEntity dataEntity, ViewHolder holder) {
        holder.tvTitle.setText(dataEntity.getRemark());
        // No sign is added here, so the row shows whatever sign the value carries.
        holder.tvMoney.setText(dataEntity.getAddPoints() + " 分");
        holder.tvTime.setText(dataEntity.getCreateDate());
        holder.tvBalance.setText("积分 " + dataEntity.getCurrPoints());
    }
}
