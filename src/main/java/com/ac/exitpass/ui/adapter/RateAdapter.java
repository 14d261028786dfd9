/*
 * Feeds a RecyclerView that lists call rates in two sections. The first is a header plus the
 * user's common countries, each with a flag and a per-minute price. The second is a header holding
 * a search box and a letter index, followed by the rate rows. Each row's type comes from its
 * position compared with the size of the common-country list. Typing or touching a letter runs a
 * SearchUtil search over allRateList, and a Handler swaps the result into rateList and re-notifies
 * only the rate rows.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.CustomCountryRateEntity;
import com.ac.exitpass.model.entity.RateEntity;
import com.ac.exitpass.ui.view.IndexListHorizontalView;
import com.ac.exitpass.ui.view.IndexListView;
import com.ac.exitpass.util.SearchUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class RateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Message codes for the search Handler built in onBindViewHolder: a delayed text search, a
     * swap of the displayed rate list, and hiding the index letter.
     */
    private final int SEARCH = 0;
    private final int NOTIFY_UI=1;
    private final int TV_INDEX_HIDE=2;
    /**
     * View types; their values differ from each other and from the 0 that getItemViewType returns
     * when a list is null.
     */
    private static final int TYPE_CUSTOM_COUNTRY_HEADER = 10;
    private static final int TYPE_CUSTOM_COUNTRY_LIST = 11;
    private static final int TYPE_RATE_HEADER = 12;
    private static final int TYPE_RATE_LIST = 13;

    private Context context;
    private List<CustomCountryRateEntity.DataBean> customCountryRateList = new ArrayList<>();
    /**
     * The full list from setRateList. Every search runs over it, so clearing the search box can
     * bring back every row.
     */
    private List<RateEntity.DataEntity> allRateList = new ArrayList<>();
    /**
     * The rates currently shown. It starts as the same list as allRateList, and each NOTIFY_UI
     * message replaces it with a search result.
     */
    private List<RateEntity.DataEntity> rateList = new ArrayList<>();

    public RateAdapter(Context context) {
        this.context = context;
    }

    public void setCustomCountryRateList(List<CustomCountryRateEntity.DataBean> customCountryRateList) {
        this.customCountryRateList = customCountryRateList;
        notifyDataSetChanged();
    }

    /**
     * Both fields get the same reference, so the displayed list starts unfiltered and any earlier
     * filter is dropped.
     */
    public void setRateList(List<RateEntity.DataEntity> rateList) {
        this.rateList = rateList;
        allRateList = rateList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than the three listed here, including the 0 returned for a null
        // list, gets a plain rate row.
        if (viewType == TYPE_CUSTOM_COUNTRY_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_header, parent, false);
            holder = new CustomCountryRateHeaderViewHolder(view);//常用国家资费标题
        } else if (viewType == TYPE_CUSTOM_COUNTRY_LIST) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_customcountryrate_item, parent, false);
            holder = new CustomCountryRateViewHolder(view);//常用国家资费条目
        } else if (viewType == TYPE_RATE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_rate_header_item, parent, false);
            holder = new RateHeaderViewHolder(view);//国际资费标题
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_rate_item, parent, false);
            holder = new RateViewHolder(view);//国际资费条目
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CUSTOM_COUNTRY_HEADER) {//常用国家资费标题
            CustomCountryRateHeaderViewHolder customCountryRateHeaderViewHolder = (CustomCountryRateHeaderViewHolder) holder;
            customCountryRateHeaderViewHolder.tvTitle.setText("常用国家费率");
        } else if (getItemViewType(position) == TYPE_CUSTOM_COUNTRY_LIST) {//常用国家资费条目
            // Position 0 is the section header, so common country n sits at position n + 1.
            int dataPosition = position - 1;
            CustomCountryRateViewHolder customCountryRateViewHolder = (CustomCountryRateViewHolder) holder;
            // Picasso loads the flag image from getFlag into ivFlag.
            Picasso.with(context).load(customCountryRateList.get(dataPosition).getFlag()).into(customCountryRateViewHolder.ivFlag);
            customCountryRateViewHolder.tvName.setText(customCountryRateList.get(dataPosition).getChineseName());
            customCountryRateViewHolder.tvMoney.setText(customCountryRateList.get(dataPosition).getNextMoney()+"/分钟");
        } else if (getItemViewType(position) == TYPE_RATE_HEADER) {
            final RateHeaderViewHolder rateHeaderViewHolder = (RateHeaderViewHolder) holder;
            // Each bind of the rate header makes a new SearchUtil and Handler. The index listener
            // and the text watcher below share them.
            final SearchUtil searchUtil = new SearchUtil();
            // The Handler is created on the thread running onBindViewHolder, the UI thread, so
            // list swaps and notifications run there whatever thread SearchUtil reports its
            // results on.
            final Handler searchHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case SEARCH:
                            // Runs the delayed text search; its result arrives through the
                            // listener set in afterTextChanged.
                            searchUtil.searchRatesOfNameOrCode((String) msg.obj, allRateList);
                            break;
                        case NOTIFY_UI:
                            // The rate rows after the headers are removed and inserted instead of
                            // notifyDataSetChanged, so the header row stays bound and keeps the
                            // search box's text and focus.
                            int start = getItemCount() - rateList.size();
                            // start is the first rate row, after both headers and the common
                            // countries: with 3 common countries it is 3 + 2 = 5.
                            notifyItemRangeRemoved(start, rateList.size());
                            // Only the displayed list changes to the search result; allRateList
                            // keeps the full set.
                            rateList = (List<RateEntity.DataEntity>) msg.obj;
                            notifyItemRangeInserted(start, rateList.size());
                            break;
                        case TV_INDEX_HIDE:
                            rateHeaderViewHolder.tvIndex.setVisibility(View.INVISIBLE);
                            break;
                    }
                }
            };
            // Touching a letter filters the rates by first character, shows that letter in tvIndex
            // and hides it again one second later.
            rateHeaderViewHolder.indexListHorizontalView.setOnTouchingIndexChangedListener(new IndexListView.OnTouchingIndexChangedListener() {
                @Override
                public void onTouchingIndexChanged(String s) {
                    // The listener is set again before each search because the text watcher uses
                    // the same SearchUtil and sets its own.
                    searchUtil.setSearchListener(new SearchUtil.SearchListener<RateEntity.DataEntity>() {
                        @Override
                        public void searchComplete(List<RateEntity.DataEntity> resultList) {
                            Message msg = new Message();
                            msg.what = NOTIFY_UI;
                            msg.obj = resultList;
                            searchHandler.sendMessage(msg);
                        }
                    });
                    searchUtil.searchRatesOfFirstCharacter(s, allRateList);
                    rateHeaderViewHolder.tvIndex.setText(s);
                    rateHeaderViewHolder.tvIndex.setVisibility(View.VISIBLE);
                    searchHandler.sendEmptyMessageDelayed(TV_INDEX_HIDE, 1000);
                }
            });
            // A rebound header drops the watcher of its previous bind, so each keystroke searches once.
            rateHeaderViewHolder.etForeign.removeTextChangedListener(rateHeaderViewHolder.textWatcher);
            // The new watcher is also stored in the holder so the next bind of this holder can
            // remove it.
            rateHeaderViewHolder.etForeign.addTextChangedListener(rateHeaderViewHolder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    searchUtil.setSearchListener(new SearchUtil.SearchListener<RateEntity.DataEntity>() {
                        @Override
                        public void searchComplete(List<RateEntity.DataEntity> resultList) {
                            Message msg = new Message();
                            msg.what = NOTIFY_UI;
                            msg.obj = resultList;
                            searchHandler.sendMessage(msg);
                        }
                    });
                    // Dropping a pending SEARCH restarts the 250 ms wait on every keystroke, so
                    // only text left unchanged for 250 ms is searched.
                    if (searchHandler.hasMessages(SEARCH)) {
                        searchHandler.removeMessages(SEARCH);
                    }

                    // Empty text skips the search and shows the full list at once.
                    if (! TextUtils.isEmpty(s.toString())) {
                        Message msg = new Message();
                        msg.what = SEARCH;
                        msg.obj = s.toString();
                        searchHandler.sendMessageDelayed(msg, 250);
                    } else {
                        Message msg = new Message();
                        msg.what = NOTIFY_UI;
                        msg.obj = allRateList;
                        searchHandler.sendMessage(msg);
                    }


                }
            });
        } else {
            int dataPosition;
            // Rate rows come after both headers and all common countries: with 3 countries,
            // position 5 maps to rate 0. With no common-country list, only the two headers are
            // skipped.
            if(customCountryRateList!=null){
                dataPosition = position - customCountryRateList.size() - 2;
            }else {
                dataPosition = position -  2;
            }


            RateViewHolder rateViewHolder = (RateViewHolder) holder;
            rateViewHolder.tvPrefix.setText(rateList.get(dataPosition).getPrefix());
            rateViewHolder.tvName.setText(rateList.get(dataPosition).getRateName());
            rateViewHolder.tvMoney.setText(rateList.get(dataPosition).getNextMoney());
        }
    }

    @Override
    public int getItemCount() {
        // Both header rows are counted whenever at least one list is non-null; if both are null
        // there are no rows.
        if (rateList != null && customCountryRateList != null) {
            return rateList.size() + customCountryRateList.size() + 1 + 1;//加一 标题 加一 国际资费标题
        } else if (rateList == null && customCountryRateList == null) {
            return 0;
        } else if (rateList != null && customCountryRateList == null) {
            return rateList.size() + 1 + 1;
        } else {
            return customCountryRateList.size() + 1 + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With n common countries, position 0 is the first header, 1 to n are the countries, n + 1
        // is the rate header and every later position is a rate row. If either list is null, every
        // position reports 0.
        if (customCountryRateList != null && rateList != null) {
            if (position == 0)
                return TYPE_CUSTOM_COUNTRY_HEADER;
            else if (position >= 1 && position < customCountryRateList.size() + 1)
                return TYPE_CUSTOM_COUNTRY_LIST;
            else if (position == customCountryRateList.size() + 1)
                return TYPE_RATE_HEADER;
            else
                return TYPE_RATE_LIST;
        } else
            return 0;//如果数据为空返回0
    }

    //常用国家资费标题
    class CustomCountryRateHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public CustomCountryRateHeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    //常用国家资费条目
    class CustomCountryRateViewHolder extends RecyclerView.ViewHolder {
        ImageView ivFlag;
        TextView tvName;
        TextView tvMoney;

        public CustomCountryRateViewHolder(View itemView) {
            super(itemView);
            ivFlag = (ImageView) itemView.findViewById(R.id.iv_flag);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }

    //国际资费标题
    class RateHeaderViewHolder extends RecyclerView.ViewHolder {
        IndexListHorizontalView indexListHorizontalView;
        EditText etForeign;
        TextView tvIndex;
        /**
         * The watcher added on this holder's last bind, which the next bind removes; it is null
         * until the first bind.
         */
        TextWatcher textWatcher;

        public RateHeaderViewHolder(View itemView) {
            super(itemView);
            indexListHorizontalView = (IndexListHorizontalView) itemView.findViewById(R.id.rate_indexListHorizontalView);
            etForeign = (EditText) itemView.findViewById(R.id.et_foreign);
            tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    //国际资费条目
    class RateViewHolder extends RecyclerView.ViewHolder {
        TextView tvPrefix;
        TextView tvName;
        TextView tvMoney;

        public RateViewHolder(View itemView) {
            super(itemView);
            tvPrefix = (TextView) itemView.findViewById(R.id.tv_prefix);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
