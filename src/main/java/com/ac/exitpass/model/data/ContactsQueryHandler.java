/*
 * Reads every phone-number row from the contacts provider in the background, folds the rows into
 * one ContactEntity per contact id, and then hands the list to a single optional listener.
 * queryAllContacts starts the query. onQueryComplete runs later on the handler's thread and does
 * the merging. If no listener is set by the time the query finishes, the result is dropped.
 */
package com.ac.exitpass.model.data;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.ac.exitpass.model.entity.ContactEntity;
import com.ac.exitpass.util.CustomTools;
import com.ac.exitpass.util.PingYinUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 异步查询手机通讯录，每个联系人合并为一个 ContactEntity（可有多个号码）
 */
public class ContactsQueryHandler extends AsyncQueryHandler {
    private QueryContactsListener queryContactsListener;

    public ContactsQueryHandler(ContentResolver cr) {
        super(cr);
    }

    public void setQueryContactsListener(QueryContactsListener queryContactsListener) {
        this.queryContactsListener = queryContactsListener;
    }

    public void queryAllContacts() {
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        // onQueryComplete ignores the token and cookie. A null sort order leaves the row order up
        // to the provider.
        startQuery(0, null, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // 按联系人 id 合并号码，保持查询顺序
        Map<Integer, ContactEntity> contactMap = new LinkedHashMap<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String number = CustomTools.filterSign(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                // 和 GroupUtil 一样，只要有名字和号码的联系人
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
                    continue;
                }
                // Name, pinyin and main number come from the first row seen for an id. Example:
                // rows (7, Ann, 123) and (7, Ann, 456) give one entity with phoneNum 123 and
                // phoneList [123, 456].
                ContactEntity contactEntity = contactMap.get(contactId);
                if (contactEntity == null) {
                    contactEntity = new ContactEntity();
                    contactEntity.setContactId(contactId);
                    contactEntity.setName(name);
                    contactEntity.setPinyin(PingYinUtil.getPingYin(name));
                    // 第一个号码作为主号码
                    contactEntity.setPhoneNum(number);
                    contactMap.put(contactId, contactEntity);
                }
                // This runs for the first row too, so the main number is also the first entry of
                // phoneList. Repeated numbers are kept.
                contactEntity.addPhone(number);
            }
            cursor.close();
        }
        // The listener is called even when the cursor was null, and then gets an empty list.
        if (queryContactsListener != null) {
            queryContactsListener.queryContactsComplete(new ArrayList<>(contactMap.values()));
        }
    }

    public interface QueryContactsListener {
        void queryContactsComplete(List<ContactEntity> contacts);
    }
}
