/*
 * Shows call messages in a RecyclerView whose rows swipe open to reveal a delete button, with an
 * optional carousel header at position 0. A caller sets the data with setCallMsgList, may add the
 * header with addHeaderView, and must set a MsgAdapterListener before rows are touched. When a
 * header exists, getItemCount and getItemViewType count it as row 0, and onBindViewHolder
 * subtracts that offset back out before reading the list. Tapping a row opens the detail screen
 * for its sender, while the delete button and a long press pass the sender's number to the
 * listener.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.CallMsgEntity;
import com.ac.exitpass.ui.activity.CallMsgDetailActivity;
import com.ac.exitpass.ui.view.CarouselFigureView;
import com.ac.exitpass.util.CustomTools;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

/**
 * 通话消息列表适配器
 */
public class CallMsgAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CallMsgEntity.DataEntity> list;
    private MsgAdapterListener msgAdapterListener;
    /**
     * The single header holder; null means there is no header row, and this field alone decides
     * whether position 0 is a header.
     */
    private HeaderViewHolder headerViewHolder;
    private final int TYPE_HEADER = 1;
    private final int TYPE_SWIPE = 2;

    /**
     * The list starts null, so the count is 0 (or 1 with a header) until setCallMsgList is called.
     */
    public CallMsgAdapter(Context context) {
        this.context = context;
    }

    //设置列表
    public void setCallMsgList(List<CallMsgEntity.DataEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    //设置头部
    public void addHeaderView(CarouselFigureView carouselFigureView) {
        // Call this before the list is shown, since the item count and view types read this field
        // on every call.
        headerViewHolder = new HeaderViewHolder(carouselFigureView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_HEADER) {
            // The same header holder is returned rather than a new view being inflated, which
            // works because only position 0 can be a header.
            viewHolder = headerViewHolder;
        } else {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_call_msg_item, parent, false);
            viewHolder = new SwipeViewHolder(convertView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        if (getItemViewType(pos) != TYPE_HEADER) {
            // With a header, adapter position 3 maps to list index 2; without one, positions and
            // indexes match.
            final int index = headerViewHolder == null ? pos : pos - 1;
            final SwipeViewHolder swipeViewHolder = (SwipeViewHolder) viewHolder;
            swipeViewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeViewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                }
            });

            final CallMsgEntity.DataEntity dataEntity = list.get(index);

            //解析是否为联系人
            String name = CustomTools.getPhoneName(dataEntity.getSender(), context);
            // A matching contact shows its first character as the avatar; otherwise the first two
            // characters of the number are shown, so the sender needs at least two characters or
            // substring throws.
            if (name != null && !StringUtils.isEmpty(name)) {
                swipeViewHolder.tvAvatar.setText(name.substring(0, 1));
                swipeViewHolder.tvName.setText(name);
            } else {
                swipeViewHolder.tvAvatar.setText(dataEntity.getSender().substring(0, 2));
                swipeViewHolder.tvName.setText(dataEntity.getSender());
            }
            // Status "0" means unread; any other value is drawn as read.
            if (dataEntity.getStatus().equals("0")) {
                //未读
                swipeViewHolder.tvAvatar.setTextColor(context.getResources().getColor(R.color.red));
                swipeViewHolder.tvName.setTextColor(context.getResources().getColor(R.color.red));
                swipeViewHolder.tvType.setTextColor(context.getResources().getColor(R.color.red));
                swipeViewHolder.tvTime.setTextColor(context.getResources().getColor(R.color.red));
                swipeViewHolder.tvType.setText("未读");
            } else {
                //已读
                swipeViewHolder.tvAvatar.setTextColor(context.getResources().getColor(R.color.title_color));
                swipeViewHolder.tvName.setTextColor(context.getResources().getColor(R.color.black));
                swipeViewHolder.tvType.setTextColor(context.getResources().getColor(R.color.grey_text_color));
                swipeViewHolder.tvTime.setTextColor(context.getResources().getColor(R.color.grey_text_color));
                swipeViewHolder.tvType.setText("已读");
            }
            // Drops the last three characters, so a value ending "12:34:56" shows as "12:34";
            // createTime needs at least three characters.
            swipeViewHolder.tvTime.setText(dataEntity.getCreateTime().substring(0, dataEntity.getCreateTime().length() - 3));
            swipeViewHolder.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, and the sender is looked up by
                    // index in the current list at click time.
                    msgAdapterListener.delete(list.get(index).getSender());
                    swipeViewHolder.swipeLayout.close(true);
                }
            });
            // A long press also asks the listener to delete, so msgAdapterListener must be set
            // before the user can touch a row. It consumes the press, so releasing it opens nothing.
            swipeViewHolder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    msgAdapterListener.delete(list.get(index).getSender());
                    return true;
                }
            });
            swipeViewHolder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras come from the entity captured when the row was bound.
                    Intent intent = new Intent(context, CallMsgDetailActivity.class);
                    intent.putExtra("phone", dataEntity.getSender());
                    intent.putExtra("id", dataEntity.getId());
                    context.startActivity(intent);
                }
            });
            // Registers this row's swipe layout with the library's item manager under the data
            // index, not the adapter position.
            mItemManger.bindView(viewHolder.itemView, index);
        }
    }

    public void setMsgAdapterListener(MsgAdapterListener msgAdapterListener) {
        this.msgAdapterListener = msgAdapterListener;
    }

    @Override
    public int getItemCount() {
        // Counts one extra row for the header: a 3-item list with a header gives 4, no list with a
        // header gives 1, and no list and no header gives 0.
        return list == null && headerViewHolder == null ? 0 : (list == null && headerViewHolder != null ? 1 : (list != null && headerViewHolder == null ? list.size() : list.size() + 1));
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id, which SwipeViewHolder also looks up in
        // list_call_msg_item.
        return R.id.swipe;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is a header only when a header holder exists; every other position is a swipe
        // row.
        int dataType;
        if (headerViewHolder == null) {
            dataType = TYPE_SWIPE;
        } else if (position == 0) {
            dataType = TYPE_HEADER;
        } else {
            dataType = TYPE_SWIPE;
        }
        return dataType;
    }

    /**
     * Caches the views of one inflated list_call_msg_item row so binding does not search for them
     * again.
     */
    public class SwipeViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView tvAvatar;
        TextView tvName;
        TextView tvType;
        TextView tvTime;
        TextView tvDel;
        LinearLayout llItem;

        public SwipeViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            tvAvatar = (TextView) itemView.findViewById(R.id.tv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDel = (TextView) itemView.findViewById(R.id.tv_del);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * list item点击监听接口
     */
    public interface MsgAdapterListener {
        /**
         * Receives the sender's number of the row to delete.
         */
        void delete(String phone);

    }
}
