/*
 * Shows a group's contacts as avatar-and-name rows in a RecyclerView and lets a long press remove
 * a contact from the group. The caller supplies a ContactGroupEntity through
 * setContactGroupEntity, which marks every contact as selected. Binding reads avatars from the
 * application's image cache and names from the same contact list. Deletion edits that contact list
 * in place, so getContactGroupEntity returns the group without removed members, and the listener
 * gets the new size after each removal.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.ContactEntity;
import com.ac.exitpass.model.entity.ContactGroupEntity;
import com.ac.exitpass.ui.view.SelectDialog;
import com.ac.exitpass.util.BitmapCutUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

/**
 * 群组详情
 */
public class GroupDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ContactGroupEntity contactGroupEntity;
    private GroupDetailAdapterListener groupDetailAdapterListener;
    private CustomApplication app;

    /**
     * Called after each deletion with the number of contacts left, e.g. a group of 5 reports 4.
     */
    public interface GroupDetailAdapterListener {
        void itemOnChanged(int listSize);
    }

    public GroupDetailAdapter(Context context, GroupDetailAdapterListener groupDetailAdapterListener) {
        this.context = context;
        this.groupDetailAdapterListener = groupDetailAdapterListener;
        this.app = CustomApplication.getInstance();
    }

    /**
     * Sets each contact's selected value to 1 before redrawing. The entity objects themselves are
     * changed, not copied, so the caller sees the flag too. A null group or null list skips the
     * marking, and getItemCount then yields 0.
     */
    public void setContactGroupEntity(ContactGroupEntity contactGroupEntity) {
        this.contactGroupEntity = contactGroupEntity;
        if (contactGroupEntity != null && contactGroupEntity.getContactList() != null) {
            for (ContactEntity contactEntity : contactGroupEntity.getContactList()) {
                contactEntity.setSelected(1);
            }
        }
        notifyDataSetChanged();
    }

    public ContactGroupEntity getContactGroupEntity() {
        return contactGroupEntity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_avatar_and_name, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // A missing or empty list binds nothing; getItemCount already returns 0 in those cases.
        if (contactGroupEntity != null && contactGroupEntity.getContactList() != null && contactGroupEntity.getContactList().size() != 0) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) viewHolder;

            final List<ContactEntity> contactEntityList = contactGroupEntity.getContactList();

            // The cache key is the phone number followed by a fixed suffix. A miss falls back to
            // the default avatar, and a hit is drawn cropped round.
            Bitmap bmpAvatar = app.getImageCache(contactEntityList.get(i).getPhoneNum() + "user_avatar_url_key");
            String name = contactEntityList.get(i).getName();
            // The position is fixed at bind time; notifyDataSetChanged after each removal rebinds
            // the rows so later presses use current indices.
            final int position = i;

            if (bmpAvatar == null) {
                groupViewHolder.ivAvatar.setImageResource(R.mipmap.ic_avatar);
            } else {
                groupViewHolder.ivAvatar.setImageBitmap(BitmapCutUtil.toRoundBitmap(bmpAvatar));
            }
            if (!StringUtils.isEmpty(name)) {
                // Names longer than four characters are cut to four plus an ellipsis, e.g. a
                // six-character name shows its first four characters followed by "...".
                groupViewHolder.tvName.setText(name.length() > 4 ? (name.substring(0, 4) + "...") : name);
            } else {
                groupViewHolder.tvName.setText("");
            }
            groupViewHolder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            groupViewHolder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    SelectDialog selectDialog = new SelectDialog(context, null, new String[]{"删除"}, new SelectDialog.SelectDialogItemOnClickListener() {
                        @Override
                        public void onItemClick(int selectPos) {
                            // The dialog offers a single option, so selectPos is not checked.
                            // remove(Object) drops the first element equal to the contact at this
                            // position.
                            contactEntityList.remove(contactEntityList.get(position));
                            notifyDataSetChanged();
                            if (groupDetailAdapterListener != null) {
                                groupDetailAdapterListener.itemOnChanged(contactEntityList.size());
                            }
                        }
                    });
                    selectDialog.show();
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return contactGroupEntity != null && contactGroupEntity.getContactList() != null ? contactGroupEntity.getContactList().size() : 0;
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatar;
        private TextView tvName;
        private LinearLayout llItem;

        public GroupViewHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
