/*
 * Shows recharge amounts as a grid of selectable cells, highlights one choice, and reports the
 * chosen amount as a whole-number string. selectPos holds the single selection: setMoneyList moves
 * it to the default entry, and a tap moves it to the tapped cell. Each move notifies
 * SelectMoneyListener and redraws the grid. The listener must be set before setMoneyList, which
 * calls it without a null check, and the list must be set before the grid asks for a count.
 */
package com.ac.exitpass.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.RechargeEntity;

import java.util.List;

public class MoneyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private List<RechargeEntity.DataBean> moneyList;
    /**
     * Index of the highlighted cell; it stays 0 when no entry is flagged as the default.
     */
    private int selectPos;

    private SelectMoneyListener selectMoneyListener;

    public interface SelectMoneyListener {
        void getSelectMoney(String money);
    }

    public MoneyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectMoneyListener(SelectMoneyListener selectMoneyListener) {
        this.selectMoneyListener = selectMoneyListener;
    }

    public void setMoneyList(List<RechargeEntity.DataBean> moneyList) {
        this.moneyList = moneyList;
        // If several entries are flagged as default, each one notifies the listener and the last
        // one stays selected. indexOf finds the first equal element.
        for (RechargeEntity.DataBean data : moneyList) {
            if (data.getIsDefault() == 1) {
                selectPos = moneyList.indexOf(data);
                // The amount is cast to int, which drops any fraction, e.g. 50.9 becomes "50".
                selectMoneyListener.getSelectMoney("" + (int) moneyList.get(selectPos).getAmount());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return moneyList.size();
    }

    @Override
    public Object getItem(int position) {
        return moneyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * setBackground needs API 16, hence the annotation.
     */
    @TargetApi(16)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grid_item_money, null);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvMoney.setText((int) moneyList.get(position).getAmount() + "元");

        // Both branches set the colour and the background, so a recycled cell never keeps an old
        // highlight.
        if (position == selectPos) {
            viewHolder.tvMoney.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tvMoney.setBackground(context.getResources().getDrawable(R.drawable.tv_money_bg_s));
        } else {
            viewHolder.tvMoney.setTextColor(context.getResources().getColor(R.color.grey_text_color));
            viewHolder.tvMoney.setBackground(context.getResources().getDrawable(R.drawable.tv_money_bg));
        }

        viewHolder.tvMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPos = position;
                selectMoneyListener.getSelectMoney("" + (int) moneyList.get(position).getAmount());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvMoney;
    }
}
