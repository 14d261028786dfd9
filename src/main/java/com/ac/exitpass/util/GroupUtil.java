/*
 * Reads the device contacts provider to build contact groups with their members. getAllGroupInfo
 * walks the rows of the Groups table and calls getAllContactsByGroupId for each group id. That
 * method first finds raw contact ids through group-membership data rows, then reads each raw
 * contact's data rows to collect a name and phone numbers. Groups whose member list comes back
 * empty are dropped, and each group and its members are logged as they are built. Every cursor is
 * opened and closed inside a single call, so no state is kept between calls.
 */
package com.ac.exitpass.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ac.exitpass.model.entity.ContactEntity;
import com.ac.exitpass.model.entity.ContactGroupEntity;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

public class GroupUtil {

	/**
	 * 获取所有群组
	 * @param context
	 * 			content上下文
	 * @return
	 * 			群组
	 */
	public static ArrayList<ContactGroupEntity> getAllGroupInfo(Context context) {
		Cursor cursor = null;
		ArrayList<ContactGroupEntity> groupList = new ArrayList<>();
		try{
			// A null projection, selection and sort return every column of every group row.
			cursor = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, null, null, null,
					null);
			while (cursor.moveToNext()) {
				ContactGroupEntity contactGroupEntity=new ContactGroupEntity();
				int groupId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Groups._ID));
				String groupName = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));
				contactGroupEntity.setGroupId(groupId);
				contactGroupEntity.setGroupName(groupName);
				// One nested query runs per group, so the number of provider queries grows with
				// the number of groups and members.
				contactGroupEntity.setContactList(getAllContactsByGroupId(context,groupId));

				DebugUtil.error("--CustomTools-->", "-----------群组分割线-------------");
				DebugUtil.error("--CustomTools-->", "group id:" + contactGroupEntity.getGroupId()+">>groupName:"+contactGroupEntity.getGroupName());
				//打印每个联系人的信息
				for (ContactEntity contactEntity:contactGroupEntity.getContactList())
				{
					DebugUtil.error("--CustomTools-->", "name:" + contactEntity.getName());
					for(String number:contactEntity.getPhoneList()) {
						DebugUtil.error("--CustomTools-->", "number:" + number);
					}
				}
				DebugUtil.error("--CustomTools-->","----------------------------------");

				// Only groups with at least one kept contact are returned; a group whose members
				// all lack a name or number disappears.
				if (contactGroupEntity.getContactList()!=null&&contactGroupEntity.getContactList().size()>0) {
					groupList.add(contactGroupEntity);
				}
			}
		} finally {
			// The cursor is closed even when the query or the loop throws.
			if (cursor != null) {
				cursor.close();
				}
		}
		return groupList;
	}

	/**
	 * 获取所有联系人
	 * @param context
	 * 			context上下文
	 * @param groupId
	 * 			所属群组Id
	 * @return
	 * 			该群组下的联系人
	 */
	public static ArrayList<ContactEntity> getAllContactsByGroupId(Context context, int groupId){

		// Only the raw contact id is needed from the membership rows.
		String[] RAW_PROJECTION = new String[] {
				ContactsContract.Data.RAW_CONTACT_ID,
		};
		//通过GroupId过滤联系人
		String RAW_CONTACTS_WHERE = ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + "=?" +
				" and "+ ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE +"'";

		// Matches data rows whose mimetype is group membership and whose group row id equals the
		// argument. The id goes in as a string selection argument, so group 5 becomes "5".
		Cursor rawContactCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, RAW_PROJECTION, RAW_CONTACTS_WHERE, new String[]{ "" +groupId } , ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID+" asc");

		ArrayList<ContactEntity> contactList = new ArrayList<>();
		while (rawContactCursor.moveToNext()) {
			ContactEntity contactEntity = new ContactEntity();
			int rawContactIdColumn = rawContactCursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);
			int raw_contact_id = rawContactCursor.getInt(rawContactIdColumn);
			contactEntity.setContactId(raw_contact_id);

			//--- 获取联系人手机号码 ---
			Uri uri = Uri.parse("content://com.android.contacts/data");
			// Fetches every data row of this raw contact with all columns; the mimetype column
			// tells phone rows apart from name rows.
			Cursor phoneCursor = context.getContentResolver().query(uri, null, "raw_contact_id=?", new String[]{"" + raw_contact_id}, null);
			while (phoneCursor.moveToNext()) {
				String data1 = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
				String mime=phoneCursor.getString(phoneCursor.getColumnIndex("mimetype"));
				
				// For phone rows, data1 holds the number. The first number, cleaned by
				// CustomTools.filterSign, becomes the primary number, and every phone row, the
				// first included, is also added to the list.
				if ("vnd.android.cursor.item/phone_v2".equals(mime)) {
					if (StringUtils.isEmpty(contactEntity.getPhoneNum())) {
						contactEntity.setPhoneNum(CustomTools.filterSign(data1));
					}
					contactEntity.addPhone(CustomTools.filterSign(data1));
				} else if ("vnd.android.cursor.item/name".equals(mime)) {
					// If there are several name rows, the last one read wins.
					contactEntity.setName(data1);
				}
			}
			// A contact is kept only when its name and primary number are non-null. For example, a
			// raw contact with a name row but no phone row has no primary number set here.
			if (contactEntity.getName() != null && contactEntity.getPhoneNum() != null&&contactEntity.getPhoneList()!=null) {
				contactList.add(contactEntity);
			}
			// Closed once per raw contact so that cursors do not pile up across the outer loop.
			phoneCursor.close();
		}
		rawContactCursor.close();
		return contactList;
	}
	
}
