/*
 * Serves one SQLite table of locale rows through a content provider, routing each request by URI:
 * the collection URI covers whole-table reads, inserts, updates and deletes, and the collection
 * URI plus a numeric id covers one row. The nested helper creates the table on first open and
 * seeds it with preset rows, and the data methods reach the database through that one helper on
 * each call. Writes notify the content resolver and query cursors watch their request URI, so open
 * cursors learn of later changes. onCreate must run before any data method, since it creates the
 * helper they use.
 */
package org.com.locale.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import org.com.locale.provider.LocaleContract.Locales;
import org.com.locale.util.LocaleEntry;
import org.com.locale.util.LocaleUtils;
import org.locale.setting.R;

public class LocaleProvider extends ContentProvider {

    /**
     * Maps the two path shapes to LOCALES and LOCALE_ITEM; any other URI yields NO_MATCH, which
     * every switch below sends to its default branch and an IllegalArgumentException.
     */
    private static final UriMatcher URI_MATCHER;

    private static final int LOCALES = 1;

    private static final int LOCALE_ITEM = 2;

    private DatabaseHelper dbHelper;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("org.locale.setting.provider.LocaleLanguage", "locales", LOCALES);
        URI_MATCHER.addURI("org.locale.setting.provider.LocaleLanguage", "locales/#", LOCALE_ITEM);
    }

    @Override
    public int delete(@NonNull Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case LOCALES:
                // A whole-table delete passes the caller's filter as given, so a null filter
                // removes every row.
                count = db.delete(DatabaseHelper.DATABASE_TABLE_NAME, where, whereArgs);
                break;
            // The row id is ANDed with any caller filter, kept in parentheses, so the filter can
            // narrow the match but never reach other rows. A null or empty filter means the id
            // alone.
            case LOCALE_ITEM: {
                // The matcher's # accepts only digits, so this segment is numeric and can go into
                // the SQL as a literal.
                final String id = uri.getLastPathSegment();
                final String idWhere = Locales._ID + " = " + id;
                if (!TextUtils.isEmpty(where)) {
                    where = idWhere + " AND (" + where + ")";
                } else {
                    where = idWhere;
                }
                count = db.delete(DatabaseHelper.DATABASE_TABLE_NAME, where, whereArgs);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notifies on the request URI even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        String type = null;

        switch (URI_MATCHER.match(uri)) {
            case LOCALES:
                // Directory type for the collection URI; LOCALE_ITEM gets the matching single-row
                // type.
                type = "vnd.android.cursor.dir/vnd.change.locale";
                break;
            case LOCALE_ITEM:
                type = "vnd.android.cursor.item/vnd.change.locale";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return type;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        ContentValues v;

        if (values != null) {
            // Copies the caller's values so the defaults added below leave their object unchanged.
            v = new ContentValues(values);
        } else {
            v = new ContentValues();
        }

        long row;
        long now = System.currentTimeMillis();
        String table;
        Uri dataUri;
        switch (URI_MATCHER.match(uri)) {
            case LOCALES:
                // Only the collection URI accepts inserts; an item URI falls to the default branch
                // and throws.
                table = DatabaseHelper.DATABASE_TABLE_NAME;
                dataUri = Locales.CONTENT_URI_BASE;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Both timestamps default to the same instant, so a new row has equal last and create
        // times unless the caller sets them.
        if (!v.containsKey(Locales.LAST_TIME)) {
            v.put(Locales.LAST_TIME, now);
        }

        if (!v.containsKey(Locales.CREATE_TIME)) {
            v.put(Locales.CREATE_TIME, now);
        }

        // Rows added here default to 0, unlike the seeded presets, which get 1.
        if (!v.containsKey(Locales.PRESET_FLG)) {
            v.put(Locales.PRESET_FLG, 0);
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Naming LANGUAGE as the null-column hack lets an empty value set still insert a row
            // with that column null.
            row = db.insert(table, Locales.LANGUAGE, v);
            // insert returns -1 on failure; because _id is INTEGER PRIMARY KEY it equals the
            // returned row id, so the new URI matches LOCALE_ITEM and addresses that row.
            if (row > 0) {
                // Row 5 gives ".../locales/5".
                Uri newUri = ContentUris.withAppendedId(dataUri, row);
                getContext().getContentResolver().notifyChange(newUri, null);
                return newUri;
            }
        } catch (Exception e) {
            // Errors are only printed here; a thrown exception and a failed insert both end in the
            // SQLException below.
            e.printStackTrace();
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // Building the helper does not open the database; the file is created or opened on the
        // first getReadableDatabase or getWritableDatabase call.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        switch (URI_MATCHER.match(uri)) {
            case LOCALES:
                break;
            case LOCALE_ITEM:
                // Here the caller's filter comes first and the id after, the reverse of delete and
                // update. Because the id is a literal, whereArgs still bind to the caller's
                // placeholders in order: "language=?" on .../locales/3 becomes "(language=?) AND
                // _id=3".
                if (!TextUtils.isEmpty(where)) {
                    where = "(" + where + ") AND " + Locales._ID + "=" + uri.getLastPathSegment();
                } else {
                    where = Locales._ID + "=" + uri.getLastPathSegment();
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI :" + uri);
        }

        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final Cursor cursor = db.query(DatabaseHelper.DATABASE_TABLE_NAME, projection, where, whereArgs, null, null, sortOrder);
        // Ties the cursor to this URI, so the write methods' notifyChange calls reach it; an
        // insert notifies .../locales/<id>, which a cursor on the collection URI also hears as a
        // descendant.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case LOCALES:
                // Whole-table update; a null filter changes every row.
                count = db.update(DatabaseHelper.DATABASE_TABLE_NAME, values, where, whereArgs);
                break;
            case LOCALE_ITEM: {
                final String id = uri.getLastPathSegment();
                // Same id-first filter as delete, with the caller's filter kept in parentheses.
                final String idWhere = Locales._ID + " = " + id;
                if (!TextUtils.isEmpty(where)) {
                    where = idWhere + " AND (" + where + ")";
                } else {
                    where = idWhere;
                }
                count = db.update(DatabaseHelper.DATABASE_TABLE_NAME, values, where, whereArgs);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Like delete, notifies even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Owns the file locale_language.db and its single table; raising DATABASE_VERSION makes the
     * next open run onUpgrade.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "locale_language.db";
        private static final int DATABASE_VERSION = 1;
        private static final String DATABASE_TABLE_NAME = "locales";
        /**
         * Kept so onCreate can read the preset codes from resources.
         */
        private final Context context;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            final StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ").append(DATABASE_TABLE_NAME).append(" (");
            // INTEGER PRIMARY KEY makes _id the SQLite row id, which the provider's insert returns
            // and builds the new row's URI from.
            sb.append(Locales._ID).append(" INTEGER PRIMARY KEY,");
            sb.append(Locales.LABEL).append(" TEXT,");
            sb.append(Locales.LANGUAGE).append(" TEXT,");
            sb.append(Locales.COUNTRY).append(" TEXT,");
            sb.append(Locales.VARIANT).append(" TEXT,");
            sb.append(Locales.SCRIPT).append(" TEXT,");
            sb.append(Locales.LAST_TIME).append(" INTEGER,");
            sb.append(Locales.PRESET_FLG).append(" INTEGER,");
            sb.append(Locales.CREATE_TIME).append(" INTEGER,");
            sb.append(Locales.EXTRA_DATA_1).append(" INTEGER,");
            sb.append(Locales.EXTRA_DATA_2).append(" TEXT,");
            sb.append(Locales.EXTRA_DATA_3).append(" TEXT");

            sb.append(");");
            db.execSQL(sb.toString());

            // One preset row per code of R.array.merge_codes, labelled with its display name.
            long now = System.currentTimeMillis();
            for (String code : context.getResources().getStringArray(R.array.merge_codes)) {
                LocaleEntry entry = LocaleUtils.parseLocaleCode(code);
                ContentValues values = new ContentValues();
                values.put(Locales.LABEL, entry.displayName);
                values.put(Locales.LANGUAGE, entry.language);
                values.put(Locales.COUNTRY, entry.country);
                values.put(Locales.SCRIPT, entry.script);
                values.put(Locales.VARIANT, entry.variant);
                // Presets share one timestamp and get PRESET_FLG 1 and EXTRA_DATA_1 0, unlike rows
                // added through the provider's insert.
                values.put(Locales.PRESET_FLG, 1);
                values.put(Locales.EXTRA_DATA_1, 0);
                values.put(Locales.LAST_TIME, now);
                values.put(Locales.CREATE_TIME, now);
                db.insert(DATABASE_TABLE_NAME, null, values);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version bump drops the table and recreates it with only the presets, losing all
            // stored locales.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_NAME);
            // oldVersion and newVersion are not consulted; the same schema and seeding as a fresh
            // install are applied.
            onCreate(db);
        }
    }

}
