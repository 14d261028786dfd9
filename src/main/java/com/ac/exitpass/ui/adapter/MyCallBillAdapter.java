/*
 * Fills each row of a call-bill list with the dialled number, a contact name when one is found,
 * the call's date and time, its duration and its charge. setList swaps in a new list and triggers
 * a redraw, and getView is then called for each visible row. Rows are recycled through a
 * ViewHolder kept in the view's tag. The date heading is shown only where a row's date differs
 * from the row above, so each day gets one heading only if calls of the same day are next to each
 * other in the list.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.CallDetailEntity;
import com.ac.exitpass.util.CustomTools;

import java.util.ArrayList;
import java.util.List;

public class MyCallBillAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; setList may make it null, and getCount then reports an empty
     * list.
     */
    private List<CallDetailEntity.DataEntity> callDetailList = new ArrayList<>();    //数据
    private Context context;

    private CustomApplication app;

    public MyCallBillAdapter(Context context) {
        this.context = context;
        app = CustomApplication.getInstance();
    }

    /**
     * Replaces the reference and redraws; later changes the caller makes to the passed list show
     * up only after another notifyDataSetChanged.
     */
    public void setList(List<CallDetailEntity.DataEntity> callDetailList) {
        this.callDetailList = callDetailList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return callDetailList == null ? 0 : callDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return callDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;

        // Only a new row is inflated and given a ViewHolder; a recycled convertView already
        // carries its holder in its tag, so the findViewById lookups run once per row view.
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.list_my_call_bill_item, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (callDetailList != null && callDetailList.size() > 0){
            //填充数据
            String number=callDetailList.get(position).getCalledNO();
            // getPhoneName gives the contact name or null; with a name the row reads number(name),
            // without one it shows just the number.
            String name= CustomTools.getPhoneName(callDetailList.get(position).getCalledNO(),context);
            holder.tvNumber.setText(number+(name == null ? "" : "("+name+")"));
            // The first row always shows its date heading, since there is no earlier row to
            // compare with.
            if (position == 0){     //如果是第一个
                holder.tvDate1.setVisibility(View.VISIBLE);

                // The first 11 characters of the start time are the date and the rest is the time,
                // so every start time must be at least 11 characters long.
                String date1=callDetailList.get(position).getStartTime().substring(0, 11); // 赋值给日期
                String date2=callDetailList.get(position).getStartTime().substring(11, (callDetailList.get(position).getStartTime()).length());//赋值给时间

                holder.tvDate1.setText(date1);
                holder.tvDate2.setText(date2);

            }else{
                String dateTemp1 = callDetailList.get(position-1).getStartTime().substring(0, 11);  //前一条信息的日期
                String dateTemp2 = callDetailList.get(position).getStartTime().substring(0, 11);   //当前信息的日期
                // Both branches set the visibility because a recycled row view keeps whatever
                // visibility the previous row bound to it left behind.
                if (! dateTemp1.equals(dateTemp2)){      //如果不相等则显示日期（同一天仅显示一次）
                    holder.tvDate1.setVisibility(View.VISIBLE);
                }else{
                    holder.tvDate1.setVisibility(View.GONE);
                }

                String date1=callDetailList.get(position).getStartTime().substring(0, 11); // 赋值给日期
                String date2=callDetailList.get(position).getStartTime().substring(11, (callDetailList.get(position).getStartTime()).length());//赋值给时间

                holder.tvDate1.setText(date1);
                holder.tvDate2.setText(date2);

            }
            holder.tvStatus.setText("通话时长");
            holder.tvDuring.setText(callDetailList.get(position).getTotalSecString());

            final int TOTAL_MONEY_DIGITLENGTH = 2;       //前缀“扣费”的长度
            SpannableStringBuilder downBuilder = new SpannableStringBuilder("扣费"+callDetailList.get(position).getTotalMoney()+"元");
            // The 32 px size covers only the two prefix characters. The red color runs from index
            // 2 to the amount's length plus 3, which covers the amount and the trailing unit
            // character. For an amount of 1.50 the text is 7 characters long and the red span is 2
            // to 7.
            downBuilder.setSpan(new AbsoluteSizeSpan(32), 0, TOTAL_MONEY_DIGITLENGTH, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//定义一个字号的大小（绝对字号大小：32）
            downBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary_theme_red)), TOTAL_MONEY_DIGITLENGTH, callDetailList.get(position).getTotalMoney().length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//EXCLUSIVE_EXCLUSIVE表示两端都不包括，INCLUSIVE_EXCLUSIVE表示包括前一段不包括后一段
            holder.tvTotalMoney.setText(downBuilder);
        }

        return convertView;
    }

    /**
     * Caches the row's TextViews so getView does not look them up again when a row view is reused.
     */
    class ViewHolder {
        TextView tvNumber;        //通话号码
        TextView tvDate1;         //通话日期1
        TextView tvDate2;         //通话日期2
        TextView tvStatus;        //显示通话时长
        TextView tvDuring;        //通话时长
        TextView tvTotalMoney;    //通话费用

        public ViewHolder(View itemView) {
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            tvDate1 = (TextView) itemView.findViewById(R.id.tv_date1);
            tvDate2 = (TextView) itemView.findViewById(R.id.tv_date2);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvDuring = (TextView) itemView.findViewById(R.id.tv_during);
            tvTotalMoney = (TextView) itemView.findViewById(R.id.tv_totalMoney);
        }
    }

}
