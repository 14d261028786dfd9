/*
 * Shows a RecyclerView of voice recordings in up to three row kinds: swipeable rows from swipeList
 * first, then, when systemList is non-empty, one header row built from the view given to
 * addHeaderView, then the system rows. Callers set both lists, and the header view when system
 * entries exist, before the list is laid out, because getItemCount and getItemViewType read their
 * sizes. Swipe rows report item taps, set-default and delete to OnClickAdapterListener, and the
 * header reports its button to OnClickSetSystemDefault. Tapping the message area of a swipe or
 * system row plays its recording through one shared AudioPopWindows. getItemViewType and
 * onBindViewHolder map positions to list indices with the same offset arithmetic.
 */
package com.ac.exitpass.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.SpeechEntity;
import com.ac.exitpass.ui.view.AudioPopWindows;
import com.ac.exitpass.util.CircleTransform;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class SpeechAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    private Context context;
    private CustomApplication app;
    private OnClickAdapterListener onClickAdapterListener;
    /**
     * Recordings shown first, at adapter positions 0 to size-1; its size also shifts the header
     * and every system row.
     */
    private List<SpeechEntity.DataBean> swipeList;
    /**
     * Recordings shown after the header; adapter position p maps to index p - swipeList.size() -
     * 1.
     */
    private List<SpeechEntity.DataBean> systemList;
    /**
     * One popup is reused for every row, so a tap on another row replaces the file set by the
     * previous tap.
     */
    private AudioPopWindows audioPopWindows;
    private Activity activity;
    private View headerView;
    /**
     * Saved on each header bind so setTvSetSystemDefaultInvisible can reach the header button; it
     * is null until the header has been bound once.
     */
    private HeaderViewHolder headerViewHolder;
    private OnClickSetSystemDefault onClickSetSystemDefault;

    public final static int TYPE_SYSTEM_HEADER = 0;//系统默认-头部item
    public final static int TYPE_SWIPE = 1;//滑动删除item
    public final static int TYPE_SYSTEM = 2;//系统item
    /**
     * The bind code only ever uses index 2.
     */
    private int imageList[] = {R.mipmap.ic_sound_1,R.mipmap.ic_sound_2, R.mipmap.ic_sound_3};

    public SpeechAdapter(Context context, Activity activity) {
        this.context = context;
        app = CustomApplication.getInstance();
        // The popup is built from the Activity passed here, and the click handlers later anchor it
        // to that activity's recycler_view.
        audioPopWindows = new AudioPopWindows(activity);
        this.activity= activity;
    }

    //接收headerview对象
    public void addHeaderView(View view) {
        // The single header holder wraps this exact view, so it must be set before a header row is
        // created.
        headerView = view;
    }

    //自定义列表头部-检查isDefault字段是否是1
    private boolean getCheckDefaultResultForSystemList() {
        // Scans the whole list without stopping early; true when any entry has isDefault 1, false
        // for an empty list.
        boolean isHavedefault = false;
        if (systemList.size() != 0) {
            for (SpeechEntity.DataBean dataBean : systemList) {
                if (dataBean.getIsDefault() == 1) {
                    isHavedefault = true;
                }
            }
        }
        return isHavedefault;
    }
    //审核列表-检查是否已有默认语音，true-有，false-没有
    private boolean getCheckDefaultResultForSwipeList() {
        // Like the system check, but an entry counts only when isDefault is 1 and wavType is 0
        // together.
        boolean isHavedefault = false;
        if (swipeList.size() != 0) {
            for (SpeechEntity.DataBean dataBean : swipeList) {
                if ( dataBean.getIsDefault() == 1&&dataBean.getWavType()==0) {
                    isHavedefault = true;
                }
            }
        }
        return isHavedefault;
    }

    public void setSwipeList(List<SpeechEntity.DataBean> list) {
        // Keeps the caller's list reference; the caller refreshes the adapter after changing it.
        swipeList = list;
    }

    public void setSystemList(List<SpeechEntity.DataBean> list) {
        systemList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_SYSTEM_HEADER) {
            // Every header holder wraps the same headerView instance rather than inflating a new
            // layout.
            viewHolder = new HeaderViewHolder(headerView);
        } else if (viewType == TYPE_SYSTEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_speech_system, parent, false);
            viewHolder = new SystemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_speech, parent, false);
            viewHolder = new SwipeViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_SWIPE ) {
            SwipeViewHolder vh = (SwipeViewHolder) viewHolder;
            // PullOut slides the row surface aside to reveal the set-default and delete buttons.
            vh.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            vh.flItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickAdapterListener != null) {
                        // The click uses the position captured at bind time; for swipe rows it
                        // equals the swipeList index because these rows come first.
                        onClickAdapterListener.clickLlItem(swipeList.get(position));
                    }
                }
            });
            // The avatar is loaded only when the stored URL is non-empty; otherwise the ImageView
            // keeps whatever it last showed, which can come from a recycled row.
            if (!StringUtils.isEmpty(app.getValue("user_my_avatar_url_key"))) {
                Picasso.with(context).load(app.getValue("user_my_avatar_url_key")).transform(new CircleTransform()).placeholder(R.mipmap.ic_avatar).error(R.mipmap.ic_avatar).into(vh.ivAvatar);
            }

            if (swipeList.get(position).getIsDefault()==1) {
                vh.ivDefault.setVisibility(View.VISIBLE);
             }else{
                vh.ivDefault.setVisibility(View.GONE);
            }

            // Duration gets an "s" suffix, for example times 12 shows "12s".
            vh.tvDuring.setText(swipeList.get(position).getTimes()+"s");

            vh.tvTime.setText(swipeList.get(position).getCreateDate());
            vh.tvTitle.setText(swipeList.get(position).getTitle());
            vh.ivSound.setImageResource(imageList[2]);
            vh.llMsg.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                audioPopWindows.setWavFile(swipeList.get(position).getWavurl());
                                                audioPopWindows.showAtLocation((View) activity.findViewById(R.id.recycler_view),
                                                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                            }
                                        });

            //划出：设为默认
            vh.tvDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickAdapterListener != null) {
                        // "1" is the new isDefault value; closeAllItems runs only when a listener
                        // is set, so without one the row stays swiped open.
                        onClickAdapterListener.clickTvDefault(swipeList.get(position),"1");
                        closeAllItems();
                    }
                }
            });
            //划出：删除
            vh.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickAdapterListener != null) {
                        onClickAdapterListener.clickTvdelete(swipeList.get(position));
                        closeAllItems();
                    }
                }
            });

            // 当使用RecyclerView处理Listview的item， mItemManger.bindView(convertView,
            // position) 将convertView换成 viewholder.itemView。
            mItemManger.bindView(vh.itemView, position);


        } else if(getItemViewType(position) == TYPE_SYSTEM_HEADER){
            headerViewHolder = (HeaderViewHolder) viewHolder;
            // The button hides only when there are no swipe entries and a system entry is already
            // default; for example 0 swipe entries plus a default system entry hides it, while 2
            // swipe entries keep it visible.
            if (swipeList.size() == 0 && getCheckDefaultResultForSystemList()) {//没有审核中且有默认
                // INVISIBLE keeps the button's space in the header layout, unlike GONE.
                headerViewHolder.tvSetSystemDefault.setVisibility(View.INVISIBLE);
            } else {
                headerViewHolder.tvSetSystemDefault.setVisibility(View.VISIBLE);
                headerViewHolder.tvSetSystemDefault.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header restores the first system item.
                        onClickSetSystemDefault.clickSetSystemDefault(systemList.get(0));
                    }
                });
            }
        }else{
            SystemViewHolder systemViewHolder = (SystemViewHolder)viewHolder;
            // With 3 swipe entries the header sits at position 3, so position 4 gives
            // systemPosition 0; it is final so the click listener can capture it.
            final int systemPosition = position - swipeList.size() - 1;
            // System rows always show the app logo, never the user's avatar.
            Picasso.with(context).load(R.mipmap.ic_logo).transform(new CircleTransform()).placeholder(R.mipmap.ic_avatar).into(systemViewHolder.ivAvatar);

            if (systemList.get(systemPosition).getIsDefault() == 1) {
                systemViewHolder.ivDefault.setVisibility(View.VISIBLE);
            }else{
                systemViewHolder.ivDefault.setVisibility(View.GONE);
            }

            systemViewHolder.tvDuring.setText(systemList.get(systemPosition).getTimes()+"s");
            systemViewHolder.tvTime.setText(systemList.get(systemPosition).getCreateDate());
            systemViewHolder.tvTitle.setText(systemList.get(systemPosition).getTitle());
            systemViewHolder.ivSound.setImageResource(imageList[2]);


            systemViewHolder.llMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    audioPopWindows.setWavFile(systemList.get(systemPosition).getWavurl());
                    audioPopWindows.showAtLocation( (View) activity.findViewById(R.id.recycler_view),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0 );
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With system entries the count adds one header row, for example 2 swipe and 3 system
        // entries give 6 rows.
        if (systemList != null && systemList.size() != 0) {//有系统默认
            if (swipeList != null || swipeList.size() != 0) {//有自定义
                return swipeList.size() + systemList.size() + 1;
            } else {//无自定义
                return systemList.size();
            }
        } else {//无系统默认
            // Without system entries there is no header and every row is a swipe row; a null
            // swipeList gives an empty list.
            if (swipeList == null) {
                return 0;
            } else {
                return swipeList.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (systemList != null && systemList.size() != 0) {
            // The header sits right after the last swipe entry, so with no swipe entries it is
            // position 0.
            if (position == swipeList.size()) {
                return TYPE_SYSTEM_HEADER;
            } else if (position > swipeList.size()) {
                return TYPE_SYSTEM;
            }else{
                return TYPE_SWIPE;
            }
        }
        // With no system entries every position is a swipe row.
        return TYPE_SWIPE;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Tells the swipe library which view id in each swipe row is its SwipeLayout.
        return R.id.swipe;
    }

    /**
     * Callbacks from swipe rows; each receives the swipeList entry of the tapped row.
     */
    public interface OnClickAdapterListener {
        void clickLlItem(SpeechEntity.DataBean dataBean);//整item
        void clickTvDefault(SpeechEntity.DataBean dataBean,String isDefault);//设为默认
        void clickTvdelete(SpeechEntity.DataBean dataBean);//删除
    }

    public void setOnClickAdapterListener(OnClickAdapterListener onClickAdapterListener) {
        this.onClickAdapterListener = onClickAdapterListener;
    }

    public class SwipeViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        FrameLayout flItem;
        ImageView ivAvatar;
        ImageView ivDefault;
        ImageView ivSound;
        TextView tvTitle;
        TextView tvDuring;
        TextView tvTime;
        LinearLayout llMsg;
        TextView tvDefault;
        TextView tvDelete;

        public SwipeViewHolder(View view) {
            super(view);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            flItem = (FrameLayout) view.findViewById(R.id.fl_item);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            ivDefault = (ImageView) view.findViewById(R.id.iv_default);
            ivSound = (ImageView) view.findViewById(R.id.iv_sound);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvDuring = (TextView) view.findViewById(R.id.tv_during);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            llMsg= (LinearLayout) view.findViewById(R.id.ll_msg);
            tvDefault = (TextView) view.findViewById(R.id.tv_default);
            tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvSetSystemDefault;

        public HeaderViewHolder(View view) {
            super(view);

            tvSetSystemDefault = (TextView) view.findViewById(R.id.tv_setSystemDefault);
        }
    }

    public class SystemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llItem;
        ImageView ivAvatar;
        ImageView ivDefault;
        ImageView ivSound;
        TextView tvTitle;
        TextView tvDuring;
        TextView tvTime;
        LinearLayout llMsg;

        public SystemViewHolder(View view) {
            super(view);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            ivDefault = (ImageView) view.findViewById(R.id.iv_default);
            ivSound = (ImageView) view.findViewById(R.id.iv_sound);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvDuring = (TextView) view.findViewById(R.id.tv_during);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            llMsg= (LinearLayout) view.findViewById(R.id.ll_msg);
        }
    }

    //隐藏自定义列表头部-设为默认
    public void setTvSetSystemDefaultInvisible() {
        // Needs the header to have been bound at least once; a later rebind of the header applies
        // the visibility rule in onBindViewHolder again.
        headerViewHolder.tvSetSystemDefault.setVisibility(View.INVISIBLE);
    }

    public interface OnClickSetSystemDefault {
        void clickSetSystemDefault(SpeechEntity.DataBean dataBean);
    }
    public void setOnClickSetSystemDefault(OnClickSetSystemDefault setSystemDefault) {
        this.onClickSetSystemDefault = setSystemDefault;
    }
}
