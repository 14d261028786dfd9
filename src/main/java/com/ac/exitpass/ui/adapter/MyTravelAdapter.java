/*
 * Shows travel schedule entries in swipeable rows with date, time, content and a reminder label.
 * The swipe adapter calls generateView to inflate a row and fillValues to bind it. fillValues
 * attaches the click handlers again on every bind, so they always use the current position. The
 * delete button and a long press both pass the entry's id to the DeleteListener, while a plain tap
 * opens AlterTravelActivity with the entry's fields for editing.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.MyTravelEntity;
import com.ac.exitpass.ui.activity.AlterTravelActivity;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.List;

public class MyTravelAdapter extends BaseSwipeAdapter {

    private Context context;
    /**
     * Taken by reference in the constructor, and there is no setter, so new data reaches the rows
     * only through changes to this same list.
     */
    private List<MyTravelEntity.DataEntity> list;
    /**
     * Must be set through setDeleteListener before a delete button or long press is used, because
     * both call it directly.
     */
    private DeleteListener deleteListener;

    public MyTravelAdapter(Context context, List<MyTravelEntity.DataEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Tells the swipe library which view in the row layout is the SwipeLayout; fillValues
        // looks up the same view by this id.
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_my_travel_item, null);
    }

    @Override
    public void fillValues(final int position, View convertView) {

        TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
        TextView tvRemindType = (TextView) convertView.findViewById(R.id.tv_remindType);
        final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));

        // The schedule date must contain a space. The part before the first space goes to tvDate
        // and the next part goes to tvTime; any further parts are not shown.
        String[] dateparts = list.get(position).getScheduleDate().split(" ");        //以空格为标志，分割成两个字符串为一组，分别赋值给date、time

        tvDate.setText(dateparts[0]);
        tvTime.setText(dateparts[1]);
        tvContent.setText(list.get(position).getContent());

        String remindStr = "";
        // Maps the reminder code to its label. Any code other than these four leaves the label
        // empty, and the code must not be null.
        if (list.get(position).getRemindType().equals("Day")) {
            remindStr = "每天提醒";
        } else if (list.get(position).getRemindType().equals("Hour")) {
            remindStr = "每小时提醒";
        } else if (list.get(position).getRemindType().equals("NoN")) {
            remindStr = "不提醒";
        } else if (list.get(position).getRemindType().equals("Point")) {
            remindStr = "到点提醒";
        }
        tvRemindType.setText(remindStr);

        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });

        convertView.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reports the id; removing the entry from the list and refreshing the rows is
                // left to the listener.
                deleteListener.delete(list.get(position).getId());
            }
        });


        //长按删除
        convertView.findViewById(R.id.ll_item).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                deleteListener.delete(list.get(position).getId());

                // Returning true consumes the long press, so the edit click set below does not
                // also run.
                return true;
            }
        });

        //编辑
        convertView.findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry's current values are passed as extras so the edit screen can start
                // from them.
                Intent intent = new Intent(context, AlterTravelActivity.class);
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("content",list.get(position).getContent());
                intent.putExtra("date",list.get(position).getScheduleDate());
                intent.putExtra("remind",list.get(position).getRemindType());
                intent.putExtra("countryName",list.get(position).getCnName());
                intent.putExtra("timeDifference",list.get(position).getTimeDifference());
                context.startActivity(intent);
            }
        });

    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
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

    public interface DeleteListener{
        //删除点击回调
        void delete(String id);
    }
}
