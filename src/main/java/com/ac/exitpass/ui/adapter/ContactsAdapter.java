/*
 * Backs a ListView with up to two sections: app members with a header, then device contacts with a
 * header. `setContacts` stores the contacts and `setMemobers` links members to contacts by phone
 * number, so contacts must be set first for names and member flags to be filled in. `getCount`,
 * `getItemViewType` and `getView` map a flat list position onto a header, a member row or a
 * contact row. Tapping a row opens `CallDetailActivity`, and a contact's share button calls
 * `SharePre`, which can reach `ShareInfo` because the adapter registers itself as its `ShareView`.
 */
package com.ac.exitpass.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.ContactEntity;
import com.ac.exitpass.model.entity.MemoberEntity;
import com.ac.exitpass.model.entity.ShareInfoEntity;
import com.ac.exitpass.persenter.SharePre;
import com.ac.exitpass.ui.activity.CallDetailActivity;
import com.ac.exitpass.ui.impl.ShareView;
import com.ac.exitpass.util.CircleTransform;
import com.ac.exitpass.util.GetPhotoUtil;
import com.ac.exitpass.util.PingYinUtil;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

public class ContactsAdapter extends BaseAdapter implements ShareView{

    /**
     * Row kinds returned by `getItemViewType`; `getView` picks the layout and holder from these
     * values.
     */
    public static final int TYPE_MEMOBER_TITLE = 0;
    public static final int TYPE_CONTACTS_TITLE = 1;
    public static final int TYPE_MEMOBER_LIST = 2;
    public static final int TYPE_CONTACTS_LIST = 3;

    private Activity activity;
    private LayoutInflater inflater;
    private List<ContactEntity> contactList;
    private List<MemoberEntity.DataEntity> memoberList;

    /**
     * Held as a field but not referenced by any method here.
     */
    GetPhotoUtil getPhotoUtil =  new GetPhotoUtil();

    private SharePre sharePre;

    public ContactsAdapter(Activity activity) {
        this.activity = activity;

        inflater = LayoutInflater.from(activity);

        // The adapter passes itself as the `ShareView`, so `SharePre` can call back into
        // `ShareInfo` and `finishActivity` below.
        sharePre = new SharePre(activity,this);
    }

    public void setContacts(List<ContactEntity> contactList) {
        this.contactList = contactList;
        notifyDataSetChanged();
    }

    /**
     * Links members to the stored contacts before storing the list, so members only get a contact
     * name when `setContacts` ran earlier; this setter does not call `notifyDataSetChanged`.
     */
    public void setMemobers(List<MemoberEntity.DataEntity> memoberList) {

        setMemobersName(memoberList);

        this.memoberList = memoberList;
    }

    public int getMemobersSize(){
        return (memoberList == null)?0:memoberList.size();
    }

    public List<ContactEntity> getContacts() {
        return contactList;
    }

    /**
     * For every contact, member and contact phone, an exact string match copies the contact name
     * onto the member, sets the contact's member flag to 1 and copies the member's avatar URL onto
     * the contact. Does nothing if either list is null, and costs contacts × members × phones
     * comparisons.
     */
    public void setMemobersName(List<MemoberEntity.DataEntity> memoberList) {
        if (memoberList != null && contactList != null) {
                for (ContactEntity contact : contactList) {
                    for (MemoberEntity.DataEntity memober : memoberList) {
                            for (String phone : contact.getPhoneList()) {
                                if (phone.equals(memober.getPhone())) {
                                    memober.setContactName(contact.getName());
                                    contact.setIsMemober(1);
                                    contact.setUrl(memober.getUrl());
                                }
                            }
                    }
                }
        }
    }

    @Override
    public int getCount() {

        // Counts include one header per shown section: contacts only gives size + 1, both lists
        // give the two sizes + 2. For example, 3 members and 10 contacts give 15 rows.
        if (contactList != null || memoberList != null) {

            if (contactList == null && memoberList == null) {
                return 0;
            } else if (contactList != null && memoberList == null) {
                return contactList.size() + 1;
            } else {
                return contactList.size() + memoberList.size() + 2;
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
            int type = 0;
            // With both lists and m members: position 0 is the member header, 1..m are members,
            // m+1 is the contacts header and the rest are contacts. For m = 3, positions 0, 1–3, 4
            // and 5–14 respectively.
            if (contactList != null && memoberList != null) {
                if (position == 0) {
                    type = TYPE_MEMOBER_TITLE;
                }else if (position < memoberList.size() + 1 && position > 0) {
                    type = TYPE_MEMOBER_LIST;
                } else if (position == memoberList.size() + 1) {
                    type = TYPE_CONTACTS_TITLE;
                } else {
                    type = TYPE_CONTACTS_LIST;
                }
            } else if (contactList != null && memoberList == null) {
                if (position == 0) {
                    type = TYPE_CONTACTS_TITLE;
                } else
                    type = TYPE_CONTACTS_LIST;
            }

            // Falls back to 0, which is the member-header type, when `contactList` is null.
            return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == TYPE_MEMOBER_TITLE){
                MemoberTitleViewHolder memoberTitleViewHolder;
                // A recycled view may belong to another row kind, so its tag type is checked
                // before reuse; otherwise a new view is inflated and tagged.
                if(convertView!= null && convertView.getTag() instanceof MemoberTitleViewHolder){
                    memoberTitleViewHolder = (MemoberTitleViewHolder) convertView.getTag();
                }else {
                    convertView = inflater.inflate(R.layout.list_item_header, null);
                    memoberTitleViewHolder = new MemoberTitleViewHolder(convertView);
                    convertView.setTag(memoberTitleViewHolder);
                }
                memoberTitleViewHolder.title.setText("出境通会员");
            }else if(getItemViewType(position) == TYPE_MEMOBER_LIST) {
                final MemoberViewHolder memoberViewHolder;
                if(convertView!= null && convertView.getTag() instanceof MemoberViewHolder){
                    memoberViewHolder = (MemoberViewHolder) convertView.getTag();
                }else {
                    convertView = inflater.inflate(R.layout.list_memober_item, null);
                    memoberViewHolder = new MemoberViewHolder(convertView);
                    convertView.setTag(memoberViewHolder);
                }
                // Member rows start after the single header, so position 1 maps to member index 0.
                final int pos = position - 1;
                // The member's own name is shown in brackets after the contact name, or omitted
                // when null or empty.
                String name = (memoberList.get(pos).getName() == null || memoberList.get(pos).getName().equals("") )?"":"("+memoberList.get(pos).getName()+")";
                memoberViewHolder.name.setText(memoberList.get(pos).getContactName() +" "+ name);
                final String nameSuffix = name;
                memoberViewHolder.shortNumber.setText(memoberList.get(pos).getMemoberAccount());

                memoberViewHolder.llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Above API 20 the avatar and name views are paired with transition names
                        // for a scene transition; older versions start the activity without
                        // options.
                        if (Build.VERSION.SDK_INT > 20) {
                            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                                    Pair.create(memoberViewHolder.shareIvAvatar, "trasition_iv_avatar"),
                                    Pair.create(memoberViewHolder.shareTvName, "trasition_tv_name"));

                            Intent intent = new Intent(activity, CallDetailActivity.class);
                            intent.putExtra("phone",memoberList.get(pos).getPhone());
                            intent.putExtra("name",memoberList.get(pos).getContactName()+" "+nameSuffix);
                            intent.putExtra("url",memoberList.get(pos).getUrl());
                            ActivityCompat.startActivity(activity,intent,activityOptionsCompat.toBundle());
                        }else {
                            Intent intent = new Intent(activity, CallDetailActivity.class);
                            intent.putExtra("phone",memoberList.get(pos).getPhone());
                            intent.putExtra("name",memoberList.get(pos).getContactName()+" "+nameSuffix);
                            intent.putExtra("url",memoberList.get(pos).getUrl());
                            activity.startActivity(intent);
                        }
                    }
                });

                // A non-empty avatar URL is loaded and cropped to a circle, with the default
                // avatar on error; otherwise the default avatar is drawn in circle form.
                // `NO_CACHE` skips Picasso's disk cache on the network request.
                if (!StringUtils.isEmpty(memoberList.get(pos).getUrl())) {
                    Picasso.with(activity)
                            .load(memoberList.get(pos).getUrl())
                            .transform(new CircleTransform())
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .error(R.mipmap.ic_avatar)
                            .into(memoberViewHolder.avatar);
                } else {
                    Picasso.with(activity)
                            .load(R.mipmap.ic_avatar)
                            .transform(new CircleTransform())
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .into(memoberViewHolder.avatar);
                }

            }else if(getItemViewType(position) == TYPE_CONTACTS_TITLE){
                ContactsTitleViewHolder contactsTitleViewHolder;
                if(convertView!= null && convertView.getTag() instanceof ContactsTitleViewHolder){
                    contactsTitleViewHolder = (ContactsTitleViewHolder) convertView.getTag();
                }else {
                    convertView = inflater.inflate(R.layout.list_item_header, null);
                    contactsTitleViewHolder = new ContactsTitleViewHolder(convertView);
                    convertView.setTag(contactsTitleViewHolder);
                }
                contactsTitleViewHolder.title.setText("通讯录");
            }else{
                // Contact rows sit after the member header, the m members and the contacts header.
                // With 3 members, position 5 gives 5 - 1 - 3 - 1 = 0; without members only the
                // contacts header is skipped.
                final int pos;
                if (memoberList != null) {
                    pos = position - 1 - memoberList.size() - 1;
                } else {
                    pos = position - 1;
                }
                // A new layout and holder are made on each call, so the share button's visibility
                // and listeners start fresh for each contact row.
                convertView = inflater.inflate(R.layout.list_item_contacts, null);
                final ContactsViewHolder contactsViewHolder = new ContactsViewHolder(convertView);
                // Contacts without a name show their phone number in the name field; the avatar is
                // set the same way in both branches.
                if (contactList.get(pos).getName() == null || contactList.get(pos).getName().equals("")){
                        setAvatar(contactsViewHolder, pos);
                        contactsViewHolder.tvName.setText(contactList.get(pos).getPhoneNum());
                }else {
                    setAvatar(contactsViewHolder, pos);
                    contactsViewHolder.tvName.setText(contactList.get(pos).getName());
                }

                // The index letter is shown only when it differs from the previous contact's, so a
                // run of contacts sharing a letter gets one header. The first contact is compared
                // with a single space.
                String currentStr = PingYinUtil.getAlpha(contactList.get(pos).getPinyin());//得到当前联系人的拼音
                String previousStr = " ";
                if (pos > 0){
                    if (pos-1 >= 0){
                        previousStr = PingYinUtil.getAlpha(contactList.get(pos-1).getPinyin());//得到上一个联系人的拼音
                    }else {
                        previousStr = " ";
                    }

                }
                if (!previousStr.equals(currentStr)) {
                    contactsViewHolder.tvAlpha.setVisibility(View.VISIBLE);
                    contactsViewHolder.tvAlpha.setText(currentStr);
                }else
                    contactsViewHolder.tvAlpha.setVisibility(View.GONE);

                contactsViewHolder.llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT > 20){
                            ActivityOptionsCompat activityOptionsCompat;
                            // The avatar joins the transition only while it is visible; otherwise
                            // only the name view is shared.
                            if (contactsViewHolder.ivAvatar.getVisibility() == View.VISIBLE) {
                                activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                                        Pair.create(contactsViewHolder.shareIvAvatar, "trasition_iv_avatar"),
                                        Pair.create(contactsViewHolder.shareTvName, "trasition_tv_name"));
                            } else {
                                activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                                        Pair.create(contactsViewHolder.shareTvName, "trasition_tv_name"));
                            }

                            Intent intent = new Intent(activity, CallDetailActivity.class);
                            intent.putExtra("phone", contactList.get(pos).getPhoneNum());
                            intent.putExtra("phoneList", contactList.get(pos).getPhoneList());
                            intent.putExtra("name", contactList.get(pos).getName());
                            intent.putExtra("url", contactList == null ? "" : contactList.get(pos).getUrl());
                            ActivityCompat.startActivity(activity, intent, activityOptionsCompat.toBundle());
                        }else {
                            Intent intent = new Intent(activity, CallDetailActivity.class);
                            intent.putExtra("phone", contactList.get(pos).getPhoneNum());
                            intent.putExtra("phoneList", contactList.get(pos).getPhoneList());
                            intent.putExtra("name", contactList.get(pos).getName());
                            intent.putExtra("url", contactList == null ? "" : contactList.get(pos).getUrl());
                            activity.startActivity(intent);
                        }
                    }
                });

                // Members get an invisible share button, which keeps its space in the layout;
                // other contacts get a click that asks `SharePre` to share.
                if (contactList.get(pos).isMemober() == 1){
                    contactsViewHolder.btShared.setVisibility(View.INVISIBLE);
                }else {
                    contactsViewHolder.btShared.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sharePre.share();
                        }
                    });
                }
            }

        return convertView;
    }

    /**
     * Looks up a cached bitmap under the contact's phone number plus a fixed suffix. When none is
     * found, the default avatar is set as the background. When one is found, it is cropped to a
     * circle, wrapped in a drawable and set as the background, using `setBackground` on API 16 and
     * above and `setBackgroundDrawable` below that.
     */
    public void setAvatar(ContactsViewHolder contactsViewHolder,int pos) {
        Bitmap bitmap = CustomApplication.getInstance().getImageCache(contactList.get(pos).getPhoneNum()+"user_avatar_url_key");
        if (bitmap == null) {
            contactsViewHolder.ivAvatar.setBackgroundResource(R.mipmap.ic_avatar);
        } else {
            CircleTransform circleTransform = new CircleTransform();
            bitmap = circleTransform.transform(bitmap);

            Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
            if (Build.VERSION.SDK_INT > 15) {
                contactsViewHolder.ivAvatar.setBackground(drawable);
            } else {
                contactsViewHolder.ivAvatar.setBackgroundDrawable(drawable);
            }
        }
    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Opens a share panel offering WeChat and QQ with the app logo as the image. A null title
     * falls back to a fixed app title, null text becomes empty, and the target URL is added only
     * when non-empty. The results are reported by `umShareListener`.
     */
    @Override
    public void ShareInfo(ShareInfoEntity.DataEntity dataEntity) {
        ShareAction shareAction = new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN , SHARE_MEDIA.QQ)
                .withTitle(dataEntity.getShareTitle() == null?"出境通":dataEntity.getShareTitle())
                .withText(dataEntity.getShareContent() == null?"":dataEntity.getShareContent())
                .withMedia(new UMImage(activity, R.mipmap.ic_logo))
                .setCallback(umShareListener);
        if (dataEntity.getShareUrl() != null && !dataEntity.getShareUrl().equals("")) {
            shareAction.withTargetUrl(dataEntity.getShareUrl());
        }
        shareAction.open();
    }

    @Override
    public void changeShareInfo(int strTitleId, int strTextId) {

    }

    @Override
    public void finishActivity() {
        activity.finish();
    }

    //友盟分享回调函数
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Each callback shows a short toast naming the platform: success, error or
            // cancellation.
            Toast.makeText(activity, share_media + "分享成功",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(activity, share_media + "分享时出现错误",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(activity, share_media + "分享被取消了",
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The holders extend `View` only to get a constructor taking the activity. They are never
     * attached to a layout and only keep references to the row's child views.
     */
    private class MemoberTitleViewHolder extends View {
        TextView title;

        public MemoberTitleViewHolder(View itemView) {
            super(activity);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    private class ContactsTitleViewHolder extends View {

        TextView title;

        public ContactsTitleViewHolder(View itemView) {
            super(activity);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    private class ContactsViewHolder extends View {
        TextView tvAlpha;
        TextView tvName;
        ImageView ivAvatar;
        Button btShared;
        LinearLayout llItem;
        /**
         * Refer to the same views as `ivAvatar` and `tvName`; the click handler passes them as
         * shared transition elements.
         */
        View shareIvAvatar;
        View shareTvName;

        public ContactsViewHolder(View itemView){
            super(activity);
            tvAlpha = (TextView) itemView.findViewById(R.id.tv_index);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            btShared = (Button) itemView.findViewById(R.id.bt_shared);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            shareIvAvatar = itemView.findViewById(R.id.iv_avatar);
            shareTvName = itemView.findViewById(R.id.tv_name);
        }
    }

    private class MemoberViewHolder extends View {
        TextView name;
        ImageView avatar;
        TextView shortNumber;
        LinearLayout llItem;
        View shareIvAvatar;
        View shareTvName;

        /**
         * Looks up the member row's views once, so recycled rows reuse them through the view tag.
         */
        public MemoberViewHolder(final View itemView){
            super(activity);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            shortNumber = (TextView) itemView.findViewById(R.id.tv_shortNumber);
            shareIvAvatar = itemView.findViewById(R.id.iv_avatar);
            shareTvName = itemView.findViewById(R.id.tv_name);

        }
    }
}
