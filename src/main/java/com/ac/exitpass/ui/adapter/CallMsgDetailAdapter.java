/*
 * Fills a ListView with the voice messages of one conversation, one row per entry in the list
 * given to the constructor or to setCallMsgDetailList. Each row shows a red dot while unread, the
 * talk time, the trimmed creation time and a fixed sound icon. Tapping the message area plays the
 * entry's wav file in an AudioPopWindows popup anchored to the activity's lv_detail view, marks
 * the entry read, and reports its id to the listener if one is set. A long press passes the sender
 * and id to the listener's delete method, which needs the listener to be set.
 */
package com.ac.exitpass.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.CallMsgDetailEntity;
import com.ac.exitpass.ui.view.AudioPopWindows;

import java.util.List;

/**
 * 通话消息详情列表适配器
 */
public class CallMsgDetailAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    private List<CallMsgDetailEntity.DataEntity> list;
    private CallMsgDetailAdapterListener callMsgDetailAdapterListener;
    /**
     * Three sound icons; getView only ever shows the last one.
     */
    private int[] imageList;
    private AudioPopWindows audioPopWindows;

    /**
     * The list must be non-null, since getCount calls size on it directly; the activity supplies
     * the popup's window and the anchor view.
     */
    public CallMsgDetailAdapter(Context context, List<CallMsgDetailEntity.DataEntity> list, Activity activity) {
        imageList = new int[]{R.mipmap.ic_sound_1, R.mipmap.ic_sound_2, R.mipmap.ic_sound_3};
        this.list = list;
        this.context = context;
        this.activity = activity;
    }

    //设置列表
    public void setCallMsgDetailList(List<CallMsgDetailEntity.DataEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view; otherwise its holder is taken
        // from the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_call_msg_detail_item, null);
            holder = new ViewHolder();
            holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.llMsg = (LinearLayout) convertView.findViewById(R.id.ll_msg);
            holder.ivRedPoint = (ImageView) convertView.findViewById(R.id.iv_red_point);
            holder.tvDuring = (TextView) convertView.findViewById(R.id.tv_during);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.ivSound = (ImageView) convertView.findViewById(R.id.iv_sound);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CallMsgDetailEntity.DataEntity dataEntity = list.get(position);

        if (dataEntity.getStatus().equals("0")) {
            //未读
            holder.ivRedPoint.setVisibility(View.VISIBLE);
        } else {
            //已读
            holder.ivRedPoint.setVisibility(View.GONE);
        }
        holder.tvDuring.setText(dataEntity.getTalkTime());
        holder.tvTime.setText(dataEntity.getCreateTime().substring(0, dataEntity.getCreateTime().length() - 3));
        // Always sets the third icon, which also resets a recycled row's icon.
        holder.ivSound.setImageResource(imageList[2]);

        // A new popup is made on every getView call, and the click handler reads this field at
        // click time, so it uses the popup made by the most recent call.
        audioPopWindows = new AudioPopWindows(activity); //语音播放

        final ViewHolder finalHolder = holder;
        holder.llMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioPopWindows.setWavFile(dataEntity.getWavFile());
                audioPopWindows.showAtLocation((View) activity.findViewById(R.id.lv_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // The status callback is optional; the row is marked read locally either way.
                if (callMsgDetailAdapterListener != null) {
                    callMsgDetailAdapterListener.setMsgStatus(dataEntity.getId());
                }
                // The bound message is marked read too, so a redraw keeps the dot hidden.
                dataEntity.setStatus("1");
                finalHolder.ivRedPoint.setVisibility(View.GONE);
            }
        });
        holder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Unlike setMsgStatus, delete is called without a null check.
                callMsgDetailAdapterListener.delete(dataEntity.getSender(), dataEntity.getId());
                // Returning false leaves the press unconsumed, so the view's normal click handling
                // may still run on release.
                return false;
            }
        });
        return convertView;
    }

    public void setMsgAdapterListener(CallMsgDetailAdapterListener callMsgDetailAdapterListener) {
        this.callMsgDetailAdapterListener = callMsgDetailAdapterListener;
    }

    /**
     * list item点击监听接口
     */
    public interface CallMsgDetailAdapterListener {

        void setMsgStatus(String id);

        void delete(String phone, String id);

    }

    class ViewHolder {
        LinearLayout llItem;
        LinearLayout llMsg;
        ImageView ivRedPoint;
        ImageView ivSound;
        TextView tvDuring;
        TextView tvTime;
    }
}
