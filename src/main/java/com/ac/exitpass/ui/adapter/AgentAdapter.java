/*
 * Fills a shared record row with one commission entry. It shows the remark as title, the amount
 * with a plus sign and "元", the creation date, and the status text in the slot other lists use for
 * a balance.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;

import com.ac.exitpass.model.entity.AgentLogEntity;

/**
 * 佣金记录
 */
public class AgentAdapter extends RecordAdapter<AgentLogEntity.DataEntity> {

    public AgentAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(AgentLogEntity.DataEntity dataEntity, ViewHolder holder) {
        holder.tvTitle.setText(dataEntity.getRemark());
        holder.tvMoney.setText("+" + dataEntity.getComAmount() + " 元");
        holder.tvTime.setText(dataEntity.getCreateDate());
        holder.tvBalance.setText(dataEntity.getStatus());
    }
}
