/*
 * Binds a list of call-log entries to rows that show the contact name or number, a direction
 * arrow, the call type with its duration, the start time, and an avatar loaded off the UI thread.
 * getView fills each recycled row through its ViewHolder and calls setAvatar, whose background
 * result is applied only while the row still shows the same number. Tapping a row opens
 * CallDetailActivity with the number, name and url, with a shared-element transition on API 21 and
 * later. A long press offers deletion, which reports the entry through CallAdapterListener before
 * removing it locally. The context must be an Activity, since the transitions and avatar posting
 * cast it to one.
 */
package com.ac.exitpass.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.CallLogBackEntity;
import com.ac.exitpass.ui.activity.CallDetailActivity;
import com.ac.exitpass.ui.view.SelectDialog;
import com.ac.exitpass.util.BitmapCutUtil;
import com.ac.exitpass.util.CircleTransform;
import com.ac.exitpass.util.CustomTools;
import com.ac.exitpass.util.VibratorUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class CallAdapter extends BaseAdapter {
    private Context context;

    /**
     * Receives the record id and number of each entry whose deletion the user confirms; it must be
     * set before any deletion is confirmed, because the confirm button calls it directly.
     */
    private CallAdapterListener callAdapterListener;

    /**
     * 如果是false则不加载图片，如果是true则加载
     */
    private boolean isAllowLoadImage=true;
    private CustomApplication app;

    public CallAdapter(Context context) {
        this.context=context;
        app = CustomApplication.getInstance();
    }



    /**
     * Holds the list reference passed to setList, not a copy, so clearList and deletions also
     * change the caller's list. It is null until setList is called, which getCount reports as zero
     * rows.
     */
    private List<CallLogBackEntity.DataEntity> callLogList;

    public void setList(List<CallLogBackEntity.DataEntity> callLogList){
        this.callLogList=callLogList;
        notifyDataSetChanged();
    }

    /**
     * Clears the list in place and only when one was set; with no list the adapter already reports
     * zero rows.
     */
    public void clearList(){
        if(callLogList!=null){
            callLogList.clear();
            notifyDataSetChanged();
        }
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
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void setCallAdapterListener(CallAdapterListener listener){
        this.callAdapterListener=listener;
    }

    /**
     * Lets the owner persist a deletion; the adapter removes the row from its own list itself
     * right after calling it.
     */
    public interface CallAdapterListener{
        public void delCallLog(long id,String phone);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates list_call_item and stores its ViewHolder as the tag, while a recycled
        // row reads the holder back, so each field below must be set on every bind or values from
        // an earlier entry stay visible.
        final ViewHolder holder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.list_call_item,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        //头像
        setAvatar(holder,position);

        //获取并填充姓名
        final String name = CustomTools.getPhoneName(app.findNumberThroughAccount(callLogList.get(position).getCalledNO(),true), context);
        final String number = callLogList.get(position).getCalledNO();
        final String callType = callLogList.get(position).getCallType();
        final String totalSec = callLogList.get(position).getTotalSec();
        final String time = callLogList.get(position).getStartTime();
        final String url=callLogList.get(position).getUrl();

        // Without a name, numbers longer than 27 characters show their first 26 plus "...", so a
        // 30-digit number shows 26 digits and the ellipsis. With a name over 12 characters, 11 are
        // kept and "...-" plus the number follows, so a 15-character name becomes 11 characters,
        // "...-", then the number.
        if(name==null){
            if(number!=null){
                if(number.length()>27){
                    holder.tvName.setText(number.substring(0,26)+"...");
                }else{
                    holder.tvName.setText(number);
                }
            }
        }else{
            if(name.length()>12){
                holder.tvName.setText(name.substring(0,11)+"...-"+number);
            }else{
                holder.tvName.setText(name+"-"+number);
            }

        }
        //判断是呼出还是呼入
        if(!StringUtils.isEmpty(callType) && callType.equals("呼出")){
            holder.ivType.setImageResource(R.mipmap.ic_arrow_outgoing);
        }else{
            holder.ivType.setImageResource(R.mipmap.ic_arrow_incoming);
        }
        holder.tvCall.setText(callType+"\t"+CustomTools.getDurationString(totalSec));
        holder.tvTime.setText(time);

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shared-element transitions exist from API 21, so only there do the name and
                // avatar views animate into the detail screen; older versions start the activity
                // plainly with the same extras.
                if(Build.VERSION.SDK_INT>20){

                    ActivityOptionsCompat activityOptionsCompat;
                    // With the avatar shown, both it and the name animate; otherwise only the name
                    // does, under "trasition_tv_phone" when no contact name was found (the view's
                    // transition name is set to match) or "trasition_tv_name" when one was. The
                    // detail screen needs the same transition names for the views to pair up.
                    if(holder.ivAvatar.getVisibility()==View.VISIBLE){
                        activityOptionsCompat=ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,Pair.create(holder.shareIvAvatar,"trasition_iv_avatar"),Pair.create(holder.shareTvName,"trasition_tv_name"));

                    }else{
                        if(name==null){
                            holder.shareTvName.setTransitionName("trasition_tv_phone");
                            activityOptionsCompat=ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,Pair.create(holder.shareTvName,"trasition_tv_phone"));

                        }else{
                            activityOptionsCompat=ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,Pair.create(holder.shareTvName,"trasition_tv_name"));

                        }
                    }
                    Intent intent=new Intent(context, CallDetailActivity.class);
                    intent.putExtra("phone",number);
                    intent.putExtra("name",name);
                    intent.putExtra("url",url);
                    ActivityCompat.startActivity((Activity) context,intent,activityOptionsCompat.toBundle());
                }else{
                    Intent intent=new Intent(context, CallDetailActivity.class);
                    intent.putExtra("phone",number);
                    intent.putExtra("name",name);
                    intent.putExtra("url",url);
                    context.startActivity(intent);
                }

            }
        });


        holder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
            private String[] list={"删除"};
            @Override
            public boolean onLongClick(View v) {
                SelectDialog selectDialog=new SelectDialog(context, null, list, new SelectDialog.SelectDialogItemOnClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        switch (pos){
                            case 0:{
                                // Choosing the single option vibrates briefly and asks for
                                // confirmation; only the positive button changes anything.
                                VibratorUtil.getInstance(context).startShortVibrator();
                                final MaterialDialog dialog=new MaterialDialog(context);
                                dialog.setTitle("确定删除该条通话记录？")
                                        .setCanceledOnTouchOutside(true)
                                        .setPositiveButton("删除", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The listener is told first, using the entry still
                                                // at position, then the entry is removed and the
                                                // list redrawn; position is the value captured when
                                                // this row was bound.
                                                callAdapterListener.delCallLog(callLogList.get(position).get_id(),callLogList.get(position).getCalledNO());
                                                callLogList.remove(position);
                                                notifyDataSetChanged();
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                                break;
                            }
                        }
                    }
                });
                // Returning true consumes the long press, so the click does not also open the detail
                // screen.
                return true;
            }
        });



        return convertView;

    }

    /**
     * Reads the cached avatar on a new thread per bind and posts the result to the UI thread. The
     * number is read on the UI thread, and a result is dropped when the holder has since been
     * rebound to another number. Cached bitmaps are scaled to 80x80 and cropped to a circle.
     */
    public void setAvatar(final ViewHolder holder,final int pos){
        final String calledNO = callLogList.get(pos).getCalledNO();
        holder.ivAvatar.setTag(calledNO);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cache key is the number mapped through findNumberThroughAccount with
                // "user_avatar_url_key" appended; a miss falls back to the default ic_avatar
                // image.
                final Bitmap bitmap=app.getImageCache(app.findNumberThroughAccount(calledNO, true) + "user_avatar_url_key");
                if(bitmap==null){
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (holder.ivAvatar.getTag() == calledNO)
                                holder.ivAvatar.setImageResource(R.mipmap.ic_avatar);
                        }
                    });
                }else{
                    // Scaling and circle cropping run on the worker thread, so only setImageBitmap
                    // runs on the UI thread.
                    final Bitmap bm = new CircleTransform().transform(BitmapCutUtil.scaledBitmap(bitmap, 80, 80));
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (holder.ivAvatar.getTag() == calledNO)
                                holder.ivAvatar.setImageBitmap(bm);
                        }
                    });
                }
            }
        }).start();

    }


    /**
     * Touch scrolling clears isAllowLoadImage and the idle state sets it; a fling or any other
     * state leaves it as it was.
     */
    public void setScrollState(int scrollState){
        if(scrollState== OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
            isAllowLoadImage=false;
        }else if(scrollState==OnScrollListener.SCROLL_STATE_IDLE){
            isAllowLoadImage=true;
        }
    }


    /**
     * shareIvAvatar and shareTvName point at the same views as ivAvatar and tvName, held as plain
     * Views for the transition pairs.
     */
    class ViewHolder{
        TextView tvName,tvCall,tvTime;
        ImageView ivType,ivAvatar;
        LinearLayout llItem;
        public View shareIvAvatar;
        public View shareTvName;

        public ViewHolder(View itemView) {
            tvName= (TextView) itemView.findViewById(R.id.tv_name);
            tvCall= (TextView) itemView.findViewById(R.id.tv_call);
            tvTime= (TextView) itemView.findViewById(R.id.tv_time);
            ivType= (ImageView) itemView.findViewById(R.id.iv_type);
            ivAvatar= (ImageView) itemView.findViewById(R.id.iv_avatar);
            llItem= (LinearLayout) itemView.findViewById(R.id.ll_item);
            shareIvAvatar=itemView.findViewById(R.id.iv_avatar);
            shareTvName=itemView.findViewById(R.id.tv_name);
        }
    }
}
