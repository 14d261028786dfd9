/*
 * Feeds a group-picker list in which each row shows the group name with its member count, a
 * shortened list of member names, and a check box. The caller passes groups with setList and
 * preselected ids as a comma-separated string with setSelectedGroupIds. Preselection is applied
 * lazily in getView: a group joins selectedList the first time its row is bound, and the matched
 * id is blanked so a later untick is not undone. Box clicks add to or remove from selectedList,
 * which getSelectedList returns live. Ids should be set before rows are bound, and groups whose
 * rows never appear are not added.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.ContactEntity;
import com.ac.exitpass.model.entity.ContactGroupEntity;
import com.ac.exitpass.util.CustomTools;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

public class SelectGroupAdapter extends BaseAdapter {

    /**
     * Kept by reference from setList.
     */
    private ArrayList<ContactGroupEntity> list = new ArrayList<>(); // 群组列表
    /**
     * Returned directly by getSelectedList, so the caller sees later changes.
     */
    private ArrayList<ContactGroupEntity> selectedList = new ArrayList<>(); // 已选的群组
    /**
     * Each entry is parsed with Integer.parseInt when rows bind, so non-empty entries must be
     * plain integers; matched entries become "".
     */
    private String[] selectedGroupIdsArray; // 已选的群组id
    private Context context;

    public SelectGroupAdapter(Context context) {
        this.context = context;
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

    public void setSelectedGroupIds(String selectedGroupIds) {
        // A null or empty string leaves any earlier ids in place.
        if (!StringUtils.isEmpty(selectedGroupIds)) {
            // E.g. "3,7" becomes ["3", "7"].
            this.selectedGroupIdsArray = selectedGroupIds.split(",");
        }
    }

    public ArrayList<ContactGroupEntity> getSelectedList() {
        return selectedList;
    }

    @Override
    public View getView(final int position, View item, ViewGroup parent) {
        final ViewHolder holder;
        if (item == null) {
            item = LayoutInflater.from(context).inflate(R.layout.list_item_group, null, false);
            holder = new ViewHolder(item);
            item.setTag(holder);
        } else {
            holder = (ViewHolder) item.getTag();
        }

        // 判断id是否为选中群组的id
        if (selectedGroupIdsArray != null && selectedGroupIdsArray.length > 0) {
            for (int i = 0; i < selectedGroupIdsArray.length; i++) {
                String selectedId = selectedGroupIdsArray[i];
                if (!StringUtils.isEmpty(selectedId)) {
                    // 相等则添加到selectedList，只加一次，取消勾选后不再加回
                    if (list.get(position).getGroupId() == Integer.parseInt(selectedId)) {
                        selectedGroupIdsArray[i] = "";
                        if (!selectedList.contains(list.get(position)))
                            selectedList.add(list.get(position));
                    }
                }
            }
        }

        // 显示checkbox
        holder.checkBox.setVisibility(View.VISIBLE);
        // Reset for recycled views, then checked if any selected group has the same groupId.
        holder.checkBox.setChecked(false); // checkBox还原初始默认状态
        // selectedList中是否存在此群组id
        for (ContactGroupEntity groupEntity : selectedList) {
            if (list.get(position).getGroupId() == groupEntity.getGroupId()) {
                holder.checkBox.setChecked(true);
            }
        }
        // checkBox的点击事件
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedList != null) {
                    if (holder.checkBox.isChecked()) {
                        // selectedList不存在此群组时才添加，避免重复
                        if (!selectedList.contains(list.get(position)))
                            selectedList.add(list.get(position));
                    } else { // 移除
                        // selectedList中存在此群组，则移除
                        if (selectedList.contains(list.get(position))) {
                            selectedList.remove(list.get(position));
                        }
                    }
                }
            }
        });
        // item点击事件
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row taps toggle the box and run its listener as a direct tap would.
                holder.checkBox.performClick();
            }
        });

        if (list != null && getCount() != 0) {
            // Title is the name plus member count, e.g. "Friends(3)".
            holder.tvGroupName.setText(list.get(position).getGroupName() + "(" + list.get(position).getContactList().size() + ")");

            ArrayList<ContactEntity> groupContacts = list.get(position).getContactList();
            // Member names are joined in group order with "、".
            String[] memberNames = new String[groupContacts.size()];
            for (ContactEntity contact : groupContacts) {
                memberNames[groupContacts.indexOf(contact)] = contact.getName();
            }
            String members = CustomTools.StringArrayToStringAppendSign(memberNames, "、");
            // Text longer than 20 characters is cut to its first 19 plus "...", e.g. 25 characters
            // become 22; 20 or fewer are shown unchanged.
            holder.tvGroupMembers.setText(members.length() > 20 ? members.substring(0, 19) + "..." : members);
        }

        return item;
    }

    /**
     * Child views of one row, looked up once per inflated row and stored as its tag.
     */
    class ViewHolder {
        RelativeLayout rlItem;
        TextView tvGroupName;
        TextView tvGroupMembers;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            tvGroupName = (TextView) itemView.findViewById(R.id.tv_group_name);
            tvGroupMembers = (TextView) itemView.findViewById(R.id.tv_group_members);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        }
    }
}
