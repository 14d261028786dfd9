/*
 * Lists phone numbers for a contact and places a call when a row's call icon is tapped. The
 * constructor loads the stored "rate" value on a background thread. searchInRate then either dials
 * a valid number directly or, once that value is loaded, runs a rate search on the number's prefix
 * and dials only if rates are found. Both paths send a SEARCH_RATE message to handler, which
 * places the call through LinphoneManager or shows an error dialog.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.linphone.LinphoneManager;
import com.ac.exitpass.model.entity.RateEntity;
import com.ac.exitpass.util.DebugUtil;
import com.ac.exitpass.util.MatchUtil;
import com.ac.exitpass.util.SearchUtil;

import java.util.ArrayList;
import java.util.List;

public class CallDetailPhoneAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> phoneList=new ArrayList<String>();

    public CallDetailPhoneAdapter(Context context) {
        this.context=context;
        // rateStr starts null and is written from this thread; while it stays null, taps on
        // numbers that fail isValidPhoneNumber do nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DebugUtil.debug("searchInRate2");
                rateStr = CustomApplication.getInstance().getValue("rate");
            }
        }).start();
    }

    /**
     * Keeps the caller's list reference; passing null gives zero rows.
     */
    public void setList(ArrayList<String> phone){
        this.phoneList=phone;
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents with one number in place without calling notifyDataSetChanged, and
     * does nothing when the list is null.
     */
    public void setList(String phone){
        if(phoneList!=null){
            phoneList.clear();
            phoneList.add(phone);
        }
    }

    @Override
    public int getCount() {
        return phoneList==null?0:phoneList.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns the boxed Integer 0 rather than a String.
        return phoneList==null?0:phoneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.list_item_phones,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        holder.tvPhone.setText("号码:\t"+phoneList.get(position));

        holder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInRate(phoneList.get(position));
            }
        });


        return convertView;
    }

    private SearchUtil searchUtilForRate =new SearchUtil();
    private String rateStr;
    private final int SEARCH_RATE=1;

    private void searchInRate(final String phone ){
        DebugUtil.debug("searchInRate1");
            //搜索该通话记录的号码费率
            searchUtilForRate.setSearchListener(new SearchUtil.SearchListener<RateEntity.DataEntity>() {
                @Override
                public void searchComplete(List<RateEntity.DataEntity> searchList) {
                    if (searchList != null && searchList.size() > 0) {
                        DebugUtil.debug("searchInRate3");
                        Message msg = new Message();
                        msg.what = SEARCH_RATE;
                        msg.obj = phone;
                        handler.sendMessage(msg);
                    }
                }
            });
        // Numbers passing isValidPhoneNumber are dialed without a rate lookup, after "0086" is
        // stored as current_code.
        if(MatchUtil.isValidPhoneNumber(phone)){
            DebugUtil.debug("searchInRate5");
            Message msg=new Message();
            msg.what=SEARCH_RATE;
            CustomApplication.getInstance().setValue("current_code", "0086");
            msg.obj=phone;
            handler.sendMessage(msg);
        }else {
            DebugUtil.debug("searchInRate6");
            if(rateStr!=null){
                // Numbers longer than 10 characters are cut to their first 9 for the prefix
                // search, so "001234567890" searches "001234567"; a 10-character number is
                // searched whole.
                String searchStr = phone.length() > 10 ? phone.substring(0, 9) : phone;
                searchUtilForRate.searchRatesOfCode(searchStr);
            }
        }
    }

    /**
     * Built with no looper argument, so messages run on the thread that created the adapter. When
     * LinphoneManager has no instance, a "网络出错" (network error) dialog reports that phone setup
     * failed instead of dialing.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SEARCH_RATE) {
                if(LinphoneManager.getInstance()!=null)
                    LinphoneManager.getInstance().invate(context, (String)msg.obj);
                else{
                    new AlertDialog.Builder(context).setTitle("网络出错").setMessage("电话初始化失败").setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        }
    };


    class ViewHolder{
        TextView tvPhone;
        ImageView ivCall;

        public ViewHolder(View itemView) {
            tvPhone= (TextView) itemView.findViewById(R.id.tv_phone);
            ivCall= (ImageView) itemView.findViewById(R.id.iv_call);
        }
    }
}
