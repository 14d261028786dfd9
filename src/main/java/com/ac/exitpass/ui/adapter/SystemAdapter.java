/*
 * Lists system messages in a ListView, each row showing a title and up to four text lines cut from
 * the message content, plus a detail button that opens a screen chosen by message type. The
 * content is split on "/" and sliced at fixed character offsets, so an entry whose content is
 * shorter or has fewer segments throws while binding or on click. Rows are recycled through a
 * holder stored as the view tag, and setList stores the list that getCount treats as empty while
 * null.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.SystemMsgEntity;
import com.ac.exitpass.ui.activity.AgentActivity;
import com.ac.exitpass.ui.activity.CallDetailActivity;
import com.ac.exitpass.ui.activity.CallMsgActivity;
import com.ac.exitpass.ui.activity.MyTravelActivity;
import com.ac.exitpass.util.CustomTools;

import java.util.List;

public class SystemAdapter extends BaseAdapter {

    private Context context;
    private List<SystemMsgEntity.DataBean> list;
    public void setList(List<SystemMsgEntity.DataBean> list) {
        this.list = list;
    }


    public SystemAdapter(Context context) {
        this.context=context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not called before setList.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout params on the root of list_system_item are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_system_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置标题
        holder.tvTitle.setText(list.get(position).getTitle());
        if(list.get(position).getType() == 4) {
            String[] contnents = list.get(position).getContent().split("/");

            String content1 = contnents[1];
            String content2 = contnents[0].substring(5, contnents[0].length());

            holder.tvContent1.setText(content1);
            holder.tvContent2.setText("行程："+content2);
            // Type 4 hides the third and fourth lines; the else branch shows them again for a
            // recycled row.
            holder.tvContent3.setVisibility(View.GONE);
            holder.tvContent4.setVisibility(View.GONE);
        } else {
        // 设置内容
        String[] contnents = list.get(position).getContent().split("/");

        // Other types need three segments and a first segment of at least five characters; for
        // example "abcdeXYZ/P/Q" fills the four lines with "abcde", "XYZ", "P" and "Q".
        String content1 = contnents[0].substring(0, 5);
        String content2 = contnents[0].substring(5, contnents[0].length());
        String content3 = contnents[1];
        String content4 = contnents[2];

        holder.tvContent1.setText(content1);
        holder.tvContent2.setText(content2);
        holder.tvContent3.setText(content3);
        holder.tvContent4.setText(content4);
        holder.tvContent3.setVisibility(View.VISIBLE);
        holder.tvContent4.setVisibility(View.VISIBLE);
        }
        // 设置点击监听，按消息类型跳转
        holder.tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read when the button is tapped, and a type other than 1 to 4 does
                // nothing.
                switch (list.get(position).getType()){

                case 1:

                    Intent intent1 = new Intent(context, CallDetailActivity.class);//根据电话跳转通话详情页
                    // The phone is the 11 characters at indices 6 to 16 of the content, and the
                    // same substring is passed to CustomTools.getPhoneName for the name.
                    intent1.putExtra("phone", list.get(position).getContent().substring(6, 17));
                    intent1.putExtra("name", CustomTools.getPhoneName(list.get(position).getContent().substring(6, 17), context));
                    context.startActivity(intent1);
                    break;

                case 2:

                    Intent intent2 = new Intent(context, CallMsgActivity.class);
                    context.startActivity(intent2);
                    break;

                case 3:

                    Intent intent3 = new Intent(context, AgentActivity.class);//跳转代理人界面
                    context.startActivity(intent3);
                    break;

                case 4://跳转行程记录页面

                    Intent intent4 = new Intent(context, MyTravelActivity.class);
                    context.startActivity(intent4);
                    break;
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's text views, found once when the row is inflated, so recycled rows skip the
     * findViewById lookups.
     */
    class ViewHolder extends View{
        TextView tvTitle;
        TextView tvContent1,tvContent2,tvContent3,tvContent4;
        TextView tvDetail;

        public ViewHolder(View itemView) {
            super(context);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent1 = (TextView) itemView.findViewById(R.id.tv_content1);
            tvContent2 = (TextView) itemView.findViewById(R.id.tv_content2);
            tvContent3 = (TextView) itemView.findViewById(R.id.tv_content3);
            tvContent4 = (TextView) itemView.findViewById(R.id.tv_content4);

            tvDetail = (TextView)itemView.findViewById(R.id.tv_detail);
        }
    }
}
