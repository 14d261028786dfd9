/*
 * Lists contact groups, each row showing the group name with its member count and a shortened list
 * of member names. Tapping a row opens `GroupDetailActivity` in alter mode for a result, which
 * requires the context to be an `Activity`. Long-pressing a row opens a one-option dialog that
 * hands the group name to `GroupAdapterListener`. `deleteGroupItem` removes groups by id from the
 * adapter's own list.
 */
package com.ac.exitpass.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.ContactEntity;
import com.ac.exitpass.model.entity.ContactGroupEntity;
import com.ac.exitpass.ui.activity.GroupActivity;
import com.ac.exitpass.ui.activity.GroupDetailActivity;
import com.ac.exitpass.ui.view.SelectDialog;
import com.ac.exitpass.util.CustomTools;

import java.util.ArrayList;
import java.util.Iterator;

public class GroupAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ContactGroupEntity> list = new ArrayList<>();

    private GroupAdapterListener groupAdapterListener;

    public GroupAdapter(Context context,GroupAdapterListener groupAdapterListener) {
        this.context = context;
        this.groupAdapterListener = groupAdapterListener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setList(ArrayList<ContactGroupEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Removes every group whose id matches, notifying after each removal. The iterator's `remove`
     * is what lets the list shrink during the loop.
     */
    public void deleteGroupItem(int id) {
        Iterator<ContactGroupEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            ContactGroupEntity contactGroupEntity = iterator.next();
            if (contactGroupEntity.getGroupId() == id) {
                iterator.remove();
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_group,null,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GroupDetailActivity.class);
                intent.putExtra("contactGroupEntity",list.get(position));
                intent.putExtra("type_activity", GroupDetailActivity.TYPE_ACTIVITY_ALTER);
                ((Activity)context).startActivityForResult(intent,GroupActivity.REQUEST_CODE_ALTER);
            }
        });

        holder.rlItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SelectDialog selectDialog = new SelectDialog(context, null, new String[]{"删除"}, new SelectDialog.SelectDialogItemOnClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        //把分组名交给监听器删除该分组
                        groupAdapterListener.itemDelete(list.get(position).getGroupName());
                    }
                });
                selectDialog.show();
                // Returning true consumes the long press, so the normal click does not also fire.
                return true;
            }
        });

        if (list != null || !(getCount() == 0)){
            holder.tvGroupName.setText(list.get(position).getGroupName()+"("+list.get(position).getContactList().size()+")");
            ArrayList<ContactEntity> contactEntityArrayList = list.get(position).getContactList();
            // Member names are collected by list index and then joined with the Chinese
            // enumeration comma.
            String[] trueName = new String[contactEntityArrayList.size()];
            for(ContactEntity contactEntity:contactEntityArrayList){
                trueName[contactEntityArrayList.indexOf(contactEntity)] = contactEntity.getName();
            }
            String memberName = CustomTools.StringArrayToStringAppendSign(trueName,"、");

            // Names longer than 20 characters are cut to the first 19 plus "..."; for example, a
            // 25-character string becomes 22 characters.
            holder.tvGroupMembers.setText(memberName.length()>20 ? memberName.substring(0,19)+"..." : memberName);
        }

        return convertView;
    }

    /**
     * Caches the row's three views in the view tag, so recycled rows skip `findViewById`.
     */
    class ViewHolder{
        RelativeLayout rlItem;
        TextView tvGroupName;
        TextView tvGroupMembers;

        public ViewHolder(View itemView){
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            tvGroupName = (TextView) itemView.findViewById(R.id.tv_group_name);
            tvGroupMembers = (TextView) itemView.findViewById(R.id.tv_group_members);
        }
    }

    /**
     * Implemented by the host screen; it receives the group name chosen for deletion from the
     * long-press dialog.
     */
    public interface GroupAdapterListener{
        void  itemDelete(String groupName);
    }
}
