/*
 * List adapter for country and region rows, each showing a name plus either a dialing code or a
 * time difference, chosen for the whole list by setCountryCodeList. Rows are expected in pinyin
 * order. Each row compares its initial with the previous row's and shows a letter header only
 * where the initial changes. Row taps go to an optional ItemClickListener with that row's entry.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.CountryCodeEntity;
import com.ac.exitpass.util.PingYinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家和地区列表，按拼音排好序，每个首字母的第一项显示索引字母
 */
public class CountryAdapter extends BaseAdapter {
    private Context context;

    /**
     * Starts empty so getCount works before any data is set; setCountryCodeList later replaces it
     * by reference.
     */
    private List<CountryCodeEntity.DataEntity> countryCodeList = new ArrayList<>();
    private boolean showZipCode;   //true显示区号（外籍），false显示时差（差旅）
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void selectItem(CountryCodeEntity.DataEntity countryCode);
    }

    public CountryAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<CountryCodeEntity.DataEntity> getCountryCodeList() {
        return countryCodeList;
    }

    /**
     * One flag covers the whole list, so every row shows the same kind of code.
     */
    public void setCountryCodeList(List<CountryCodeEntity.DataEntity> countryCodeList, boolean showZipCode) {
        this.countryCodeList = countryCodeList;
        this.showZipCode = showZipCode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countryCodeList.size();
    }

    @Override
    public Object getItem(int position) {
        return countryCodeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent and false takes layout params from the list without adding
            // the row, which the list does itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_country_item, parent, false);
            holder.tvAlpha = (TextView) convertView.findViewById(R.id.tv_alpha);
            holder.llItem = convertView.findViewById(R.id.ll_item);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvCode = (TextView) convertView.findViewById(R.id.tv_code);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener below can capture this row's entry.
        final CountryCodeEntity.DataEntity dataEntity = countryCodeList.get(position);

        // 与上一项首字母不同时显示索引字母，与SelectCountryActivity的alphaIndexer位置一致
        String currentStr = PingYinUtil.getAlpha(dataEntity.getPinYin());
        // Position 0 has no previous row, so it compares against a single space and shows its
        // header unless its own initial is that space.
        String previousStr = position > 0 ? PingYinUtil.getAlpha(countryCodeList.get(position - 1).getPinYin()) : " ";
        // For example, rows whose initials are A, A, B show a header on the first and third rows
        // only.
        if (!previousStr.equals(currentStr)) {
            holder.tvAlpha.setVisibility(View.VISIBLE);
            holder.tvAlpha.setText(currentStr);
        } else {
            // GONE must be set explicitly, since a recycled row may still show a header from its
            // last position.
            holder.tvAlpha.setVisibility(View.GONE);
        }

        holder.tvName.setText(dataEntity.getCnName());
        if (showZipCode) {
            holder.tvCode.setText(dataEntity.getZipCode());
        } else {
            holder.tvCode.setText("时差 " + dataEntity.getTimeDifference() + " 小时");
        }
        // A new listener is set on every bind so a recycled row reports its current entry, not the
        // one it was built for.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (itemClickListener != null) {
                    itemClickListener.selectItem(dataEntity);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tvAlpha;
        View llItem;
        TextView tvName;
        TextView tvCode;
    }
}
