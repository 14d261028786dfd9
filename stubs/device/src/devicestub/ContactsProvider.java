// Stand-in for the phone's contacts (ContactsContract, authority com.android.contacts), which
// Robolectric lacks: a plain ContentProvider over SQLite with just the columns the app uses.
// Tests register it (Robolectric.setupContentProvider) and fill it with their own rows.
package devicestub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * data: 每行一条资料 (raw_contact_id, mimetype, data1)，名字、号码和群组成员都在这里，
 * 一个联系人只有一个 raw contact (contact_id = raw_contact_id)。
 * data/phones: 号码行连同联系人名 (contact_id, display_name, data1)。
 * groups: 群组 (_id, title)。phone_lookup/号码: 按号码查联系人名。
 */
public class ContactsProvider extends ContentProvider {

    private static final int DATA = 1, PHONES = 2, GROUPS = 3, LOOKUP = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("com.android.contacts", "data", DATA);
        MATCHER.addURI("com.android.contacts", "data/phones", PHONES);
        MATCHER.addURI("com.android.contacts", "groups", GROUPS);
        MATCHER.addURI("com.android.contacts", "phone_lookup/*", LOOKUP);
    }

    private SQLiteOpenHelper db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT)");
                d.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT)");
                d.execSQL("CREATE VIEW phones AS SELECT p._id, p.raw_contact_id AS contact_id, n.data1 AS display_name, p.data1"
                        + " FROM data p LEFT JOIN data n ON n.raw_contact_id = p.raw_contact_id AND n.mimetype = 'vnd.android.cursor.item/name'"
                        + " WHERE p.mimetype = 'vnd.android.cursor.item/phone_v2'");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case DATA: return "data";
            case PHONES: return "phones";
            case GROUPS: return "groups";
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) == LOOKUP) {
            // Matches the stored number exactly, while the real phone_lookup compares phone
            // numbers loosely, so different formats of one number can still match there.
            return db.getReadableDatabase().query("phones", projection, "data1 = ?",
                    new String[]{uri.getLastPathSegment()}, null, null, null);
        }
        return db.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.getWritableDatabase().insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI; the real contacts provider returns a MIME type for its URIs.
        return null;
    }
}
