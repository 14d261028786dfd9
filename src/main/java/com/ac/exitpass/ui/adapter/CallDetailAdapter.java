/*
 * Shows the individual call entries of one contact as rows with the start time, a colored
 * call-type label, and either the duration or a placeholder status. getView recycles rows through
 * ViewHolder and picks one of three displays from the entry's call type.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.CallLogBackEntity;
import com.ac.exitpass.util.CustomTools;

import java.util.List;

public class CallDetailAdapter extends BaseAdapter {
    private Context context;

    public CallDetailAdapter(Context context) {
        this.context=context;
    }

    private List<CallLogBackEntity.DataEntity> callLogList;
    /**
     * Keeps the given list reference and redraws; null is allowed and gives zero rows.
     */
    public void setCallLogList(List<CallLogBackEntity.DataEntity> callLogList){
        this.callLogList=callLogList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return callLogList==null?0:callLogList.size();
    }

    @Override
    public Object getItem(int position) {
        return callLogList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.list_call_detail_item,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        // "呼出" (outgoing) and "呼入" (incoming) show in green with "通话时长：" (duration) and the
        // formatted totalSec. Any other non-null type shows a red "未接" (missed) with "无通话" (no
        // call) and no duration, and a null type shows grey with "未知" (unknown). Each branch sets
        // all three labels so recycled rows do not keep earlier text.
        if(callLogList!=null){
            String time=callLogList.get(position).getStartTime();
            holder.tvDate.setText(time);

            if(callLogList.get(position).getCallType()!=null){
                if(callLogList.get(position).getCallType().equals("呼出")){
                    holder.tvCallType.setTextColor(context.getResources().getColor(R.color.green));
                    holder.tvStatus.setText("通话时长：");
                    holder.tvDuring.setText(CustomTools.getDurationString(callLogList.get(position).getTotalSec()));
                    holder.tvCallType.setText(callLogList.get(position).getCallType());
                }else if(callLogList.get(position).getCallType().equals("呼入")){
                    holder.tvCallType.setTextColor(context.getResources().getColor(R.color.green));
                    holder.tvStatus.setText("通话时长：");
                    holder.tvDuring.setText(CustomTools.getDurationString(callLogList.get(position).getTotalSec()));
                    holder.tvCallType.setText(callLogList.get(position).getCallType());
                }else{
                    holder.tvCallType.setTextColor(context.getResources().getColor(R.color.primary_theme_red));
                    holder.tvStatus.setText("无通话");
                    holder.tvDuring.setText("");
                    holder.tvCallType.setText("未接");
                }
            }else{
                holder.tvCallType.setTextColor(context.getResources().getColor(R.color.grey_text_color));
                holder.tvStatus.setText("未知");
                holder.tvDuring.setText("");
                holder.tvCallType.setText("");
            }

        }

        return convertView;
    }

    /**
     * Caches the row's text views so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder{
        TextView tvDate,tvStatus,tvDuring,tvMoney,tvCallType;
        public ViewHolder(View itemView) {
            tvDate= (TextView) itemView.findViewById(R.id.tv_date);
            tvStatus= (TextView) itemView.findViewById(R.id.tv_status);
            tvDuring= (TextView) itemView.findViewById(R.id.tv_during);
            tvMoney= (TextView) itemView.findViewById(R.id.tv_money);
            tvCallType= (TextView) itemView.findViewById(R.id.tv_call_type);
        }
    }
}
