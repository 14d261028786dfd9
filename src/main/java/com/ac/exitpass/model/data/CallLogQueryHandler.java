/*
 * Queries, inserts and deletes system call-log rows off the main thread through AsyncQueryHandler,
 * turning query rows into CallLogBackEntity.DataEntity items. Each query replaces callLogList.
 * onQueryComplete hands the list straight to the by-phone listener and, when the handler was built
 * with the three-argument constructor, calls memoberPre.checkMemober(). The inner MemobersListener
 * answers getContactPhones from the list, and through setMemobers or showToast it passes the same
 * list to the query listener. Insert and delete only notify their listeners. Every listener is
 * optional and is set through a setter.
 */
package com.ac.exitpass.model.data;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.text.TextUtils;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.CallLogBackEntity;
import com.ac.exitpass.model.entity.MemoberEntity;
import com.ac.exitpass.persenter.MemoberPre;
import com.ac.exitpass.ui.impl.listener.MemobersListener;
import com.ac.exitpass.util.CustomTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallLogQueryHandler extends AsyncQueryHandler {
    private QueryCallLogListener callLogQueryListener;
    private QueryCallLogByPhoneListener queryCallLogByPhoneListener;
    private InsertCallLogListener insertCallLogListener;
    private DeleteCallLogListener deleteCallLogListener;

    /**
     * Latest query result, shared with the inner listener; null before the first query completes.
     */
    private ArrayList<CallLogBackEntity.DataEntity> callLogList;

    private CustomApplication app;

    private MemoberPre memoberPre;

    /**
     * With this constructor app and memoberPre stay null, so queries skip the member check and
     * only the by-phone listener gets results.
     */
    public CallLogQueryHandler(ContentResolver cr) {
        super(cr);
    }

    public CallLogQueryHandler(final Context context, ContentResolver cr, final MemobersListener memobersListener) {
        super(cr);
        app = CustomApplication.getInstance();
        memoberPre = new MemoberPre(context, new MemobersListener() {
            @Override
            public String[] getContactPhones() {
                // One slot per entry, in list order; before any query completes it returns an
                // empty array.
                String[] phones;
                if (callLogList != null) {
                    phones = new String[callLogList.size()];
                    for (CallLogBackEntity.DataEntity dataEntity : callLogList) {
                        phones[callLogList.indexOf(dataEntity)] = dataEntity.getCalledNO();
                    }
                } else {
                    phones = new String[0];
                }
                return phones;
            }

            @Override
            public void setMemobers(List<MemoberEntity.DataEntity> dataEntityList) {
                for (MemoberEntity.DataEntity dataEntity : dataEntityList) {
                    // The avatar key is the phone number with the suffix appended; for example,
                    // "123" gives "123user_avatar_url_key".
                    app.putImageCache(dataEntity.getPhone() + "user_avatar_url_key", dataEntity.getUrl());
                }
                if(callLogQueryListener!=null){
                    callLogQueryListener.queryCallLogComplete(callLogList);
                }
            }

            @Override
            public void showToast(String msg) {
                // When the check reports a message instead of members, the list is still
                // delivered, without caching any avatars.
                if(callLogQueryListener!=null){
                    callLogQueryListener.queryCallLogComplete(callLogList);
                }
            }

            @Override
            public void finishActivity() {
                // Forwards to the listener passed to the outer constructor.
                memobersListener.finishActivity();
            }
        });
    }

    public void setQueryCallLogListener(QueryCallLogListener callLogQueryListener) {
        this.callLogQueryListener = callLogQueryListener;
    }

    public void setQueryCallLogByPhoneListener(QueryCallLogByPhoneListener queryCallLogByPhoneListener) {
        this.queryCallLogByPhoneListener = queryCallLogByPhoneListener;
    }

    public void setInsertCallLogListener(InsertCallLogListener insertCallLogListener) {
        this.insertCallLogListener = insertCallLogListener;
    }

    public void setDeleteCallLogListener(DeleteCallLogListener deleteCallLogListener) {
        this.deleteCallLogListener = deleteCallLogListener;
    }

    /**
     * type is a CallLog.Calls type constant and insertTime is epoch milliseconds. Token 0 and a
     * null cookie mean the completion callback cannot tell one insert from another.
     */
    public void insertCallLog(String phoneNumber, int type, long insertTime, int callduration) {
        Uri uri = CallLog.Calls.CONTENT_URI;
        ContentValues contentValues = new ContentValues();
        contentValues.put(CallLog.Calls.CACHED_NAME, "");
        contentValues.put(CallLog.Calls.NUMBER, phoneNumber);
        contentValues.put(CallLog.Calls.DATE, insertTime);
        contentValues.put(CallLog.Calls.DURATION, callduration);
        contentValues.put(CallLog.Calls.TYPE, type);
        startInsert(0, null, uri, contentValues);
    }

    public void deleteCallLog(long _id, String phoneNumber) {
        Uri uri = CallLog.Calls.CONTENT_URI;
        // Removes only rows that match both the id and the stored number.
        startDelete(0, null, uri, "_id=? and number=?", new String[]{String.valueOf(_id), phoneNumber});
    }

    public void queryAllCallLogData(int position, int pageSize) {
        Uri uri = CallLog.Calls.CONTENT_URI;
        String[] projection = new String[]{CallLog.Calls.DATE,
                CallLog.Calls.NUMBER,
                CallLog.Calls.TYPE,
                CallLog.Calls.CACHED_NAME,
                CallLog.Calls._ID,
                CallLog.Calls.DURATION
        };
        // Paging is appended to the sort order. For example, position 20 and pageSize 10 give
        // "date DESC limit 20,10", which is rows 21 to 30, newest first.
        startQuery(0, null, uri, projection, null, null, CallLog.Calls.DEFAULT_SORT_ORDER + " limit "
                + position + "," + pageSize);
    }

    public void queryCallLogDataByPhone(String phone,int position,int pageSize) {
        Uri uri = CallLog.Calls.CONTENT_URI;
        String[] projection = new String[]{CallLog.Calls.DATE,
                CallLog.Calls.NUMBER,
                CallLog.Calls.TYPE,
                CallLog.Calls.CACHED_NAME,
                CallLog.Calls._ID,
                CallLog.Calls.DURATION
        };
        // Matches the stored number exactly, with the same paging as queryAllCallLogData.
        startQuery(0, null, uri, projection, "number=?", new String[]{phone}, CallLog.Calls.DEFAULT_SORT_ORDER + " limit "
                + position + "," + pageSize);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // A new list for every query, so references handed out earlier keep the old results.
        callLogList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            // Dates are formatted in the device's default time zone.
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                Date date = new Date(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
                String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                String cachedName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                int _id = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
                int during = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
                CallLogBackEntity.DataEntity dataEntity = new CallLogBackEntity.DataEntity();
                dataEntity.set_id(_id);
                if (!TextUtils.isEmpty(number)) {
                    // For incoming calls (type 1), "+" becomes "00" before filterSign; for
                    // example, "+1 555" becomes "001 555".
                    if (type == 1) {
                        number = number.replace("+", "00");
                    }
                    dataEntity.setCalledNO(CustomTools.filterSign(number));
                }
                // Types 1, 2 and 3 are incoming, outgoing and missed; any other type leaves
                // callType unset.
                if (type == 1) {
                    dataEntity.setCallType("呼入");
                } else if (type == 2) {
                    dataEntity.setCallType("呼出");
                } else if (type == 3) {
                    dataEntity.setCallType("未接");
                }
                dataEntity.setCachedName(cachedName);
                dataEntity.setStartTime(sfd.format(date));
                // Duration in seconds, stored as text.
                dataEntity.setTotalSec("" + during);
                callLogList.add(dataEntity);
            }
        }
        // Closed here, before super is called, so nothing later reads the cursor.
        if (cursor != null) {
            cursor.close();
        }
        if(memoberPre!=null){
            // Runs after every query, including by-phone ones, so the query listener may also
            // receive by-phone results.
            memoberPre.checkMemober();
        }
        if(queryCallLogByPhoneListener!=null){
            // The by-phone listener gets the list at once, without waiting for the member check.
            queryCallLogByPhoneListener.queryCallLogByPhoneComplete(callLogList);
        }
        super.onQueryComplete(token, cookie, cursor);
    }

    @Override
    protected void onDeleteComplete(int token, Object cookie, int result) {
        super.onDeleteComplete(token, cookie, result);
        if(deleteCallLogListener!=null){
            deleteCallLogListener.deleteCallLogComplete();
        }
    }

    @Override
    protected void onInsertComplete(int token, Object cookie, Uri uri) {
        super.onInsertComplete(token, cookie, uri);
        if(insertCallLogListener!=null){
            insertCallLogListener.insertLocalCallLogComplete();
        }
    }

    public interface QueryCallLogListener{
        void queryCallLogComplete(List<CallLogBackEntity.DataEntity> callLogEntityList);
    }

    public interface QueryCallLogByPhoneListener {
        void queryCallLogByPhoneComplete(List<CallLogBackEntity.DataEntity> dataEntityList);
    }

    public interface InsertCallLogListener {
        void insertLocalCallLogComplete();
    }

    public interface DeleteCallLogListener {
        void deleteCallLogComplete();
    }
}
