/*
 * Feeds a contact-picker list in which each row shows an alphabet index header, a cached round
 * avatar, a name (or the phone number when there is no name) and a check box. The caller passes
 * rows with setContacts and an earlier selection with setSelectedContactsItem. setSelectedItem
 * matches the two lists by name and locks contacts that were already chosen. Ticking a row sets
 * its state to 1 and appends it to selectedContactList, and unticking sets it to 0 and removes it.
 * Either way the listener gets the new list size. setSelectedContactsItem does not refresh the
 * view, so rows show its marks only at the next notifyDataSetChanged.
 */
package com.ac.exitpass.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.ContactEntity;
import com.ac.exitpass.model.entity.MemoberEntity;
import com.ac.exitpass.util.CircleTransform;
import com.ac.exitpass.util.PingYinUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectContactsAdapter extends BaseAdapter {

    /**
     * Row data; getCount tolerates null, but getItem and getView index it directly.
     */
    private List<ContactEntity> contactList = new ArrayList<>(); // 联系人列表
    /**
     * setSelectedContactsItem stores the caller's list by reference, so the additions and removals
     * made in getView change that same list.
     */
    private List<ContactEntity> selectedContactList = new ArrayList<>(); // 已选的成员列表
    private Activity activity;
    private SelectContactsAdapterListener selectContactsAdapterListener;

    /**
     * Without a listener, clicks still update the states and lists, but nothing is told the new
     * count.
     */
    public SelectContactsAdapter(Activity activity) {
        this.activity = activity;
    }

    public SelectContactsAdapter(Activity activity, SelectContactsAdapterListener listener) {
        this.activity = activity;
        this.selectContactsAdapterListener = listener;
    }

    /**
     * 设置联系人，ContactEntity里有个selected属性，selected=1为已选状态，2为禁选状态
     */
    public void setContacts(List<ContactEntity> list) {
        // The list is kept by reference, and setSelectedItem rewrites the selected state of its
        // entries in place.
        this.contactList = list;
        setSelectedItem();
        notifyDataSetChanged();
    }

    /**
     * 设置已选状态的联系人列表，ContactEntity里有个selected属性，selected=1为已选状态，selected=2则是禁选状态
     */
    public void setSelectedContactsItem(List<ContactEntity> selectedContactList) {
        this.selectedContactList = selectedContactList;
        setSelectedItem();
    }

    /**
     * 根据selectedContactList设置联系人列表contactList的每一项状态
     */
    public void setSelectedItem() {
        // Compares every contact with every selected entry by name, so two contacts sharing a name
        // both get the mark, and contacts with no match keep whatever state they had.
        if (contactList != null && selectedContactList != null) {
            for (ContactEntity contact : contactList) {
                for (ContactEntity selectedContact : selectedContactList) {
                    if (contact.getName().equals(selectedContact.getName())) {
                        // E.g. a selected entry "Ann" in state 1 turns contact "Ann" into state 2,
                        // shown checked and disabled; the same entry in any other state turns it
                        // into 0, unchecked.
                        if (selectedContact.isSelected() == 1) {
                            contact.setSelected(2);
                        } else {
                            contact.setSelected(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * 返回已选择的成员(包括已禁选成员）
     */
    public List<ContactEntity> getSelectedContacts() {
        // Filters selectedContactList, not contactList, keeping states 1 and 2; it builds a new
        // list on each call and returns it empty when there is no selection list.
        List<ContactEntity> contactListTemp = new ArrayList<>();
        if (selectedContactList != null) {
            for (ContactEntity contactEntity : selectedContactList) {
                if (contactEntity.isSelected() == 1 || contactEntity.isSelected() == 2) { // 已选或已禁选的
                    contactListTemp.add(contactEntity);
                }
            }
        }
        return contactListTemp;
    }

    public void setMemobers(List<MemoberEntity.DataEntity> list) {

    }

    public List<ContactEntity> getContacts() {
        return contactList;
    }



    @Override
    public int getCount() {
        return contactList == null ? 0 : contactList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow a contact across setContacts.
        return position;
    }

    @Override
    public View getView(final int position, View item, ViewGroup parent) {
        final SelectContactsViewHolder holder;
        // Inflates and caches a holder only for fresh rows; recycled rows reuse the holder stored
        // in the tag.
        if (item == null) {
            item = LayoutInflater.from(activity).inflate(R.layout.list_item_select_contacts, null, false);
            holder = new SelectContactsViewHolder(item);
            item.setTag(holder);
        } else {
            holder = (SelectContactsViewHolder) item.getTag();
        }

        if (!StringUtils.isEmpty(contactList.get(position).getName())) {
            setAvatar(holder, position);

            holder.tvName.setText(contactList.get(position).getName());
        } else { // 无名字时显示电话号码
            setAvatar(holder, position);

            holder.tvName.setText(contactList.get(position).getPhoneNum());
        }

        // 设置索引
        String currentStr = PingYinUtil.getAlpha(contactList.get(position).getPinyin());
        // The header letter shows only when it differs from the previous row's, so contactList is
        // expected in pinyin order; row 0 compares against a single space.
        String previousStr = " ";
        if (position > 0) {
            if (position - 1 >= 0) {
                previousStr = PingYinUtil.getAlpha(contactList.get(position - 1).getPinyin());
            } else {
                previousStr = " ";
            }
        }
        // E.g. if getAlpha yields B, B, C for rows 0 to 2, the header shows on rows 0 and 2 and is
        // hidden on row 1.
        if (!previousStr.equals(currentStr)) {
            holder.tvAlpha.setVisibility(View.VISIBLE);
            holder.tvAlpha.setText(currentStr);
        } else {
            holder.tvAlpha.setVisibility(View.GONE);
        }

        // 选框的状态
        holder.checkBox.setEnabled(true); // 还原初始默认状态
        if (contactList.get(position).isSelected() == 1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // State 2 overrides the check above: checked and disabled, so contacts locked by
        // setSelectedItem cannot be unticked; any other state leaves an enabled box that is
        // checked only for 1.
        if (contactList.get(position).isSelected() == 2) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setEnabled(false);
        }
        // 选项的点击事件
        holder.llItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Routes row taps through performClick so the box toggles and its own listener
                // runs exactly as for a direct tap; taps on locked rows do nothing.
                if (holder.checkBox.isEnabled())
                    holder.checkBox.performClick();
            }
        });
        // Reinstalled on every bind so a recycled view acts on the position it currently shows.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The box has already toggled when this runs, so isChecked is the new state.
                if (holder.checkBox.isChecked()) {
                    contactList.get(position).setSelected(1);
                    // Appended without a duplicate check.
                    selectedContactList.add(contactList.get(position));
                } else {
                    contactList.get(position).setSelected(0);
                    // selectedContactList中存在此联系人，则移除
                    if (selectedContactList.contains(contactList.get(position))) {
                        selectedContactList.remove(contactList.get(position));
                    }
                }
                if (selectContactsAdapterListener != null) { // 通知当前已选择成员数量
                    // The count includes entries kept from setSelectedContactsItem, e.g. two
                    // earlier entries plus one tick reports 3.
                    selectContactsAdapterListener.selectItemOnChanged(selectedContactList.size());
                }
            }
        });
        return item;
    }

    /**
     * Child views of one row, looked up once per inflated row and stored as its tag.
     */
    private class SelectContactsViewHolder extends View {
        TextView tvAlpha;
        TextView tvName;
        ImageView ivAvatar;
        CheckBox checkBox;
        LinearLayout llItem;

        public SelectContactsViewHolder(View itemView) {
            super(activity);
            tvAlpha = (TextView) itemView.findViewById(R.id.tv_index);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    public interface SelectContactsAdapterListener {
        void selectItemOnChanged(int selectedCount);
    }

    public void setAvatar(SelectContactsViewHolder contactsViewHolder, int pos) {
        // Looks up the avatar in the application image cache under the phone number plus a fixed
        // suffix; on a miss the default icon is used.
        Bitmap headerBitmap = CustomApplication.getInstance().getImageCache(contactList.get(pos).getPhoneNum() + "user_avatar_url_key");
        if (headerBitmap == null) {
            // Avatars are set as the view background rather than its image.
            contactsViewHolder.ivAvatar.setBackgroundResource(R.mipmap.ic_avatar);
        } else {

            // 转换为圆形
            CircleTransform circleTransform = new CircleTransform();
            headerBitmap = circleTransform.transform(headerBitmap);

            Drawable background = new BitmapDrawable(activity.getResources(), headerBitmap);
            // API 16以上使用setBackground
            if (Build.VERSION.SDK_INT > 15) {
                contactsViewHolder.ivAvatar.setBackground(background);
            } else {
                contactsViewHolder.ivAvatar.setBackgroundDrawable(background);
            }
        }
    }
}
