// Stand-in for the phone's call log (CallLog, authority call_log), which Robolectric lacks: a plain
// ContentProvider over SQLite with just the columns the app queries, inserts and deletes.
// Tests register it with Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY).
package devicestub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog;

public class CallLogProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                        + " duration INTEGER, type INTEGER, name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** The app appends " limit offset,count" to its sort order, which SQLite takes as written. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is ignored, so calls/<id> still queries the whole table, unlike the platform
        // call log, which narrows it to that row.
        return db.query("calls", projection, selection, selectionArgs, null, null,
                sortOrder == null ? CallLog.Calls.DEFAULT_SORT_ORDER : sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, db.insert("calls", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("calls", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("calls", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return CallLog.Calls.CONTENT_TYPE;
    }
}
