/*
 * Shows up to 20 recent-call or contact entries, each with a name, number, date label and cached
 * round avatar. Tapping a row opens a two-choice dialog: one choice places a call and the other
 * opens a detail screen for the number. A call goes through searchInRate, which either dials at
 * once for numbers MatchUtil accepts or looks up rates for a prefix of the number first. Both
 * paths end by posting a SEARCH_RATE message to the adapter's handler, which hands the number to
 * LinphoneManager or shows an alert when it is not ready. The rate table string is loaded once, on
 * a background thread started by the constructor.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.linphone.LinphoneManager;
import com.ac.exitpass.model.entity.RateEntity;
import com.ac.exitpass.model.entity.TipCallEntity;
import com.ac.exitpass.ui.activity.CallDetailActivity;
import com.ac.exitpass.ui.view.AppDialog;
import com.ac.exitpass.ui.view.SelectDialog;
import com.ac.exitpass.util.CircleTransform;
import com.ac.exitpass.util.CustomTools;
import com.ac.exitpass.util.DebugUtil;
import com.ac.exitpass.util.MatchUtil;
import com.ac.exitpass.util.SearchUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class TipAdapter extends BaseAdapter {

    private Context context;
    private List<TipCallEntity> tipCalls;
    private CustomApplication app = CustomApplication.getInstance();
    private TipOnclickListener tipOnclickListener;
    /**
     * The only message code the handler acts on; the direct-dial path and the rate-search callback
     * both send it with the number in msg.obj.
     */
    private final int SEARCH_RATE = 1;
    /**
     * Written by the constructor's thread and read by searchInRate; it stays null until that
     * thread finishes, and while it is null the rate lookup for non-matching numbers is skipped.
     */
    private String rateStr;
    /**
     * A single SearchUtil is reused for every dial, and searchInRate replaces its listener each
     * time, so only the most recent number gets a callback.
     */
    private SearchUtil searchUtilForRate = new SearchUtil();

    public TipAdapter(Context context) {
        this.context = context;
        // Reads the stored "rate" value off the UI thread so building the adapter does not wait on
        // it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DebugUtil.debug("searchInRate2");
                rateStr = CustomApplication.getInstance().getValue("rate");
            }
        }).start();
    }

    public void setTipCalls(List<TipCallEntity> tipCalls) {
        this.tipCalls = tipCalls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the list at 20 rows: with 35 entries the list shows only the first 20; with a null
        // list it shows none.
        return tipCalls == null ? 0 : tipCalls.size() > 20 ? 20 : tipCalls.size();
    }

    @Override
    public Object getItem(int position) {
        return tipCalls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_tip_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null list or null entry returns a null view instead of a filled row.
        if (tipCalls != null && tipCalls.get(position) != null) {
            String name;
            // When findNumberThroughAccount yields nothing for the phone, the entry's own name is
            // shown; otherwise the name comes from CustomTools.getPhoneName for the looked-up
            // number.
            if (StringUtils.isEmpty(app.findNumberThroughAccount(tipCalls.get(position).getPhone(), false))) {
                name = tipCalls.get(position).getName();
            } else {
                name = CustomTools.getPhoneName(app.findNumberThroughAccount(tipCalls.get(position).getPhone(), false), context);
            }
            final String number = tipCalls.get(position).getPhone();
            String time = tipCalls.get(position).getTime();
            setAvatar(holder, position);
            holder.tvName.setText(name);
            holder.tvPhone.setText(number);
            // An entry with no time gets a fixed label; otherwise only the first 10 characters of
            // the time are shown, so a non-empty time must be at least 10 characters long.
            if (StringUtils.isEmpty(time)) {
                holder.tvTime.setText("通讯录");
            } else {
                holder.tvTime.setText(time.substring(0, 10));
            }
            // Copied into a final local so the click listener below can read it.
            final String finalName = name;
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog title falls back to the number when the name is null or only
                    // whitespace.
                    SelectDialog selectDialog = new SelectDialog(context, finalName == null || StringUtils.isEmpty(finalName.trim()) ? number : finalName,
                            new String[]{"拨打", "查看详细"}, new SelectDialog.SelectDialogItemOnClickListener() {
                        @Override
                        public void onItemClick(int item) {
                            // Index 0 is the first option (dial) and index 1 the second (detail
                            // screen); the entry is read again by position at click time, not when
                            // the row was bound.
                            if (item == 0) {
                                searchInRate(tipCalls.get(position).getPhone());
                            } else if (item == 1) {
                                Intent intent = new Intent(context, CallDetailActivity.class);
                                intent.putExtra("phone", tipCalls.get(position).getPhone());
                                intent.putExtra("name", tipCalls.get(position).getName());
                                context.startActivity(intent);
                            }
                        }
                    });
                    selectDialog.show();
                }
            });
        } else {
            convertView = null;
        }
        return convertView;
    }

    /**
     * 拨打电话
     */
    public void callPhone(String number) {
        if (LinphoneManager.getInstance() != null) {
            LinphoneManager.getInstance().invate(context, number);
        } else {
            new AppDialog.Builder(context)
                    .setTitle("网络出错")
                    .setMessage("电话初始化失败,请检查网络后重试.")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create(1)
                    .show();
        }
    }

    public void setAvatar(ViewHolder holder, int pos) {
        // Looks up the avatar under the number found for the phone plus the "user_avatar_url_key"
        // suffix, the same suffix ContactsFragment uses when filling the image cache; a miss shows
        // the default avatar.
        Bitmap bitmap = app.getImageCache(app.findNumberThroughAccount(tipCalls.get(pos).getPhone(), true) + "user_avatar_url_key");
        if (bitmap == null) {
            holder.ivAvatar.setBackgroundResource(R.mipmap.ic_avatar);
        } else {
            CircleTransform circleTransform = new CircleTransform();
            bitmap = circleTransform.transform(bitmap);
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            // setBackground exists only from API 16, so API 15 and below fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                holder.ivAvatar.setBackground(drawable);
            } else {
                holder.ivAvatar.setBackgroundDrawable(drawable);
            }
        }
    }

    class ViewHolder {
        TextView tvName;
        TextView tvPhone;
        TextView tvTime;
        ImageView ivAvatar;
        LinearLayout llItem;

        public ViewHolder(View itemView) {
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    public void setTipOnclickListener(TipOnclickListener tipOnclickListener) {
        this.tipOnclickListener = tipOnclickListener;
    }

    public interface TipOnclickListener {
        void setPhone(String phone);
    }

    //费率相关
    private void searchInRate(final String phone) {
        DebugUtil.debug("searchInRate1");
        // The callback dials only when the rate search returns at least one entry; an empty or
        // null result drops the call silently.
        searchUtilForRate.setSearchListener(new SearchUtil.SearchListener<RateEntity.DataEntity>() {
            @Override
            public void searchComplete(List<RateEntity.DataEntity> rateList) {
                if (rateList != null && rateList.size() > 0) {
                    //有费率存在
                    DebugUtil.debug("searchInRate3");

                    Message msg = new Message();
                    msg.what = SEARCH_RATE;
                    msg.obj = phone;
                    handler.sendMessage(msg);
                }
            }
        });
        // Numbers MatchUtil accepts skip the rate search: "current_code" is set to "0086" and the
        // number is dialed at once.
        if (MatchUtil.isValidPhoneNumber(phone)) {
            DebugUtil.debug("searchInRate5");
            Message msg = new Message();
            msg.what = SEARCH_RATE;
            CustomApplication.getInstance().setValue("current_code", "0086");
            msg.obj = phone;
            handler.sendMessage(msg);
        } else {
            DebugUtil.debug("searchInRate6");
            // With no rate table loaded yet, nothing is searched and no call is placed.
            if (rateStr != null) {
                String codeStr = phone;
                // Numbers longer than 10 characters are cut to their first 9 before the prefix
                // search: a 13-character number searches on its first 9 characters, while a
                // 10-character one is searched whole.
                if (phone.length() > 10) {
                    codeStr = phone.substring(0, 9);
                }
                searchUtilForRate.searchRatesOfCode(codeStr);
            }
        }
    }

    /**
     * The handler is bound to the looper of the thread that builds the adapter, so callbacks from
     * the rate search are dialed from that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEARCH_RATE:
                    //拨打电话
                    if (LinphoneManager.getInstance() != null) {
                        LinphoneManager.getInstance().invate(context, (String) msg.obj);
                    } else {
                        new AlertDialog.Builder(context).setTitle("网络出错").setMessage("电话初始化失败").setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                    break;
            }
        }
    };
}
