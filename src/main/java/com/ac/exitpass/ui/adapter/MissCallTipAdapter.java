/*
 * Lists missed-call reminders under date headers and lets the user call back, open a detail screen
 * for a number, or delete a reminder. Each row's createTime is split at its first space into a
 * date part and a time part. A date header appears only when the date differs from the row above,
 * so the list reads as date groups when the caller supplies it ordered by time. A deletion is
 * reported through MissCallTipAdapterListener, which must be set before any delete is confirmed,
 * and the row is then removed from the shared list here.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.linphone.LinphoneManager;
import com.ac.exitpass.model.entity.MissCallTipEntity;
import com.ac.exitpass.ui.activity.MissCallTipDetailActivity;
import com.ac.exitpass.ui.view.AppDialog;
import com.ac.exitpass.util.CustomTools;
import com.ac.exitpass.util.VibratorUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 漏电提醒
 */
public class MissCallTipAdapter extends BaseAdapter {
    private Context context;
    private List<MissCallTipEntity.DataBean> list;
    private MissCallTipAdapterListener missCallTipAdapterListener;

    public interface MissCallTipAdapterListener {
        /**
         * Receives the caller's number and the reminder id of a confirmed deletion.
         */
        void delete(String sender, String id);
    }

    public MissCallTipAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, so deletions here also remove entries from the list the
     * caller passed in.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_misscalltip_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // createTime must contain a space: the first piece becomes the date header and the second
        // the call time, e.g. "A B" gives date "A" and time "B".
        String date = list.get(position).getCreateTime().split(" ")[0];
        String time = list.get(position).getCreateTime().split(" ")[1];

        final String sender = list.get(position).getSender();
        // An empty name marks the caller as unknown in the text set below.
        final String name = CustomTools.getPhoneName(sender, context);

        // The first row always shows its date; later rows show it only when the date changes, e.g.
        // dates X, X, Y put headers on rows 0 and 2.
        if (position == 0) {
            viewHolder.tvDate.setVisibility(View.VISIBLE);
            viewHolder.tvDate.setText(date);
        } else {
            String dateAbove = list.get(position - 1).getCreateTime().split(" ")[0];
            if (date.equals(dateAbove)) {
                viewHolder.tvDate.setVisibility(View.GONE);
            } else {
                viewHolder.tvDate.setVisibility(View.VISIBLE);
                viewHolder.tvDate.setText(date);
            }
        }

        if (StringUtils.isEmpty(name)) {
            viewHolder.tvMissCallTipNumber.setText("一个陌生号码：" + sender);
        } else {
            viewHolder.tvMissCallTipNumber.setText("来电者：" + name + "(" + sender + ")");
        }

        viewHolder.tvMissCallTipTime.setText("来电时间：" + time);
        viewHolder.tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a call manager instance the call cannot start, so a dialog asks the user
                // to check the network instead.
                if (LinphoneManager.getInstance() != null) {
                    LinphoneManager.getInstance().invate(context, sender);
                } else {
                    AppDialog.Builder builder = new AppDialog.Builder(context);
                    builder.setTitle("网络出错").setMessage("电话初始化失败,请检查网络后重试.").setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create(1).show();
                }
            }
        });

        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MissCallTipDetailActivity.class);
                intent.putExtra("number", sender);
                // The name extra is left out for unknown callers, so the detail screen then
                // receives only the number.
                if (!StringUtils.isEmpty(name)) {
                    intent.putExtra("name", name);
                }
                context.startActivity(intent);
            }
        });

        viewHolder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Vibrates briefly, then asks for confirmation before deleting.
                VibratorUtil.getInstance(context).startShortVibrator();//短震动
                final MaterialDialog dialog = new MaterialDialog(context);
                dialog.setMessage("确定删除此条漏电提醒？").setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The deletion is reported first, while the entry still exists, and then
                        // the entry is removed by index. The position comes from the last bind,
                        // and notifyDataSetChanged rebinds the rows so indices stay current.
                        missCallTipAdapterListener.delete(sender, list.get(position).getId());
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
                // Returning true consumes the long press, so the row's click does not also open
                // the detail screen.
                return true;
            }
        });
        return convertView;
    }

    public void setMissCallTipAdapterListener(MissCallTipAdapterListener missCallTipAdapterListener) {
        this.missCallTipAdapterListener = missCallTipAdapterListener;
    }

    /**
     * Holds the row's views, looked up once per inflated row and kept in the row's tag for reuse.
     */
    class ViewHolder extends View {
        LinearLayout llItem;
        TextView tvDate;
        TextView tvMissCallTipNumber;
        TextView tvMissCallTipTime;
        TextView tvCall;

        public ViewHolder(View convertView) {
            super(context);
            llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            tvMissCallTipNumber = (TextView) convertView.findViewById(R.id.tv_missCallTipNumber);
            tvMissCallTipTime = (TextView) convertView.findViewById(R.id.tv_missCallTipTime);
            tvCall = (TextView) convertView.findViewById(R.id.tv_call);
        }
    }
}
