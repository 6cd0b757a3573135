/*
 * Serves ten push-related SQLite tables through one content authority, mapping each path to an
 * integer code with a static UriMatcher. Every operation runs on one writable database opened in
 * onCreate. Inserts and bulk inserts notify observers of the chat URI for chat rows, of the base
 * URI for most other tables, and of nothing for kick-user rows. query, update and delete pass the
 * selection straight to the matched table. Codes that no branch handles leave a null cursor or a
 * count of 0.
 */
package com.selravan.kids.extra.push;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MyContentProvider extends ContentProvider {

    public static final Uri baseUri = Uri
            .parse("content://push.com.selravan.kids.ibk");

    public static final Uri authPassUri = Uri
            .parse("content://push.com.selravan.kids.ibk/authpass");

    public static final Uri authPhoneUri = Uri
            .parse("content://push.com.selravan.kids.ibk/authphone");

    public static final Uri ownerChangeUri = Uri
            .parse("content://push.com.selravan.kids.ibk/ownerchange");

    public static final Uri kickUserUri = Uri
            .parse("content://push.com.selravan.kids.ibk/kickuser");

    public static final Uri chargerUri = Uri
            .parse("content://push.com.selravan.kids.ibk/ischager");

    public static final Uri lowBatteryUri = Uri
            .parse("content://push.com.selravan.kids.ibk/islowbat");

    public static final Uri pushFencingUri = Uri
            .parse("content://push.com.selravan.kids.ibk/pushfencing");

    public static final Uri sosUri = Uri
            .parse("content://push.com.selravan.kids.ibk/sosmsg");

    public static final Uri chatUri = Uri
            .parse("content://push.com.selravan.kids.ibk/chat");

    public static final Uri detachNoticeUri = Uri
            .parse("content://push.com.selravan.kids.ibk/detachnotice");

    /**
     * Codes 1 to 10 select the table in every switch below. A URI that matches no path gives
     * NO_MATCH and falls through every switch.
     */
    private static UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    private SQLiteDatabase database;

    static {
        uriMatcher.addURI("push.com.selravan.kids.ibk", "authpass",
                1);
        uriMatcher.addURI("push.com.selravan.kids.ibk", "authphone",
                2);
        uriMatcher.addURI("push.com.selravan.kids.ibk", "ownerchange",
                3);
        uriMatcher.addURI("push.com.selravan.kids.ibk", "kickuser",
                8);
        uriMatcher.addURI("push.com.selravan.kids.ibk", "ischager",
                4);
        uriMatcher.addURI("push.com.selravan.kids.ibk", "islowbat",
                5);
        uriMatcher.addURI("push.com.selravan.kids.ibk", "pushfencing",
                6);
        uriMatcher.addURI("push.com.selravan.kids.ibk", "sosmsg",
                7);
        uriMatcher.addURI("push.com.selravan.kids.ibk", "chat",
                9);
        uriMatcher.addURI("push.com.selravan.kids.ibk", "detachnotice",
                10);
    }

    /**
     * All rows go in as one transaction. The result is either the full array length or 0: on a
     * failed row it returns the still-zero counter, even if earlier rows were inserted before the
     * rollback. A null table also gives 0.
     */
    private int insertAll(String table, ContentValues[] createDefined) {
        int numInserted = 0;
        if (table == null)
            return numInserted;
        database.beginTransaction();
        try {
            for (int i = 0, size = createDefined.length; i < size; i++) {
                long result = database.insert(table, "", createDefined[i]);
                if (result < 0) {
                    // a failed row rolls back the whole batch
                    return numInserted;
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        numInserted = createDefined.length;
        return numInserted;
    }

    /**
     * Returns 0 for an unmatched URI, since no case assigns the count.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] createDefined) {
        int numInserted = 0;
        // Kick-user inserts (code 8) send no change notice. Chat inserts notify chatUri instead of
        // baseUri.
        switch (uriMatcher.match(uri)) {

        case 1:
            numInserted = insertAll("authpass", createDefined);
            getContext().getContentResolver().notifyChange(baseUri, null);
            break;
        case 2:
            numInserted = insertAll("authphone", createDefined);
            getContext().getContentResolver().notifyChange(baseUri, null);
            break;
        case 3:
            numInserted = insertAll("ownerchange", createDefined);
            getContext().getContentResolver().notifyChange(baseUri, null);
            break;
        case 4:
            numInserted = insertAll("ischager", createDefined);
            getContext().getContentResolver().notifyChange(baseUri, null);
            break;
        case 5:
            numInserted = insertAll("islowbat", createDefined);
            getContext().getContentResolver().notifyChange(baseUri, null);
            break;
        case 6:
            numInserted = insertAll("pushfencing", createDefined);
            getContext().getContentResolver().notifyChange(baseUri, null);
            break;
        case 7:
            numInserted = insertAll("sosmsg", createDefined);
            getContext().getContentResolver().notifyChange(baseUri, null);
            break;
        case 8:
            numInserted = insertAll("kickuser", createDefined);
            break;
        case 9:
            numInserted = insertAll("chat", createDefined);
            getContext().getContentResolver().notifyChange(chatUri, null);
            break;
        case 10:
            numInserted = insertAll("detachnotice", createDefined);
            getContext().getContentResolver().notifyChange(baseUri, null);
            break;
        }
        return numInserted;
    }

    /**
     * Deletes from the matched table with the caller's selection. The returned count is always 0,
     * whatever was removed.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (uriMatcher.match(uri)) {
        case 1:
            database
                    .delete("authpass", selection, selectionArgs);
            break;
        case 2:
            database
                    .delete("authphone", selection, selectionArgs);
            break;
        case 3:
            database.delete("ownerchange", selection,
                    selectionArgs);
            break;

        case 4:
            database.delete("ischager", selection,
                    selectionArgs);
            break;
        case 5:
            database.delete("islowbat", selection,
                    selectionArgs);
            break;
        case 6:
            database.delete("pushfencing", selection,
                    selectionArgs);
            break;
        case 7:
            database
                    .delete("sosmsg", selection, selectionArgs);
            break;
        case 8:
            database
                    .delete("kickuser", selection, selectionArgs);
            break;
        case 10:
            database.delete("detachnotice", selection,
                    selectionArgs);
            break;
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Returns the URI it was given, not one for the new row, and ignores the insert result.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (uriMatcher.match(uri)) {
        case 1:
            database.insert("authpass", "", values);
            getContext().getContentResolver().notifyChange(baseUri, null);
            break;
        case 2:
            database.insert("authphone", "", values);
            getContext().getContentResolver().notifyChange(baseUri, null);
            break;
        case 3:
            database.insert("ownerchange", "", values);
            getContext().getContentResolver().notifyChange(baseUri, null);
            break;
        case 4:
            database.insert("ischager", "", values);
            getContext().getContentResolver().notifyChange(baseUri, null);
            break;
        case 5:
            database.insert("islowbat", "", values);
            getContext().getContentResolver().notifyChange(baseUri, null);
            break;
        case 6:
            database.insert("pushfencing", "", values);
            getContext().getContentResolver().notifyChange(baseUri, null);
            break;
        case 7:
            database.insert("sosmsg", "", values);
            getContext().getContentResolver().notifyChange(baseUri, null);
            break;
        case 8:
            database.insert("kickuser", "", values);
            break;
        case 9:
            database.insert("chat", "", values);
            getContext().getContentResolver().notifyChange(chatUri, null);
            break;
        case 10:
            database.insert("detachnotice", "", values);
            getContext().getContentResolver().notifyChange(baseUri, null);
            break;
        }
        return uri;
    }

    /**
     * Takes the shared DatabaseHelper instance and opens its writable database once. Every other
     * method here uses that handle.
     */
    @Override
    public boolean onCreate() {
        DatabaseHelper helper = DatabaseHelper.getInstance(getContext());
        database = helper.getWritableDatabase();
        return false;
    }

    /**
     * The chat code (9) has no case here, so chat queries return null, as do unmatched URIs.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
        case 1:
            cursor = database.query("authpass", projection, selection,
                    selectionArgs, null, null, sortOrder);
            break;
        case 2:
            cursor = database.query("authphone", projection, selection,
                    selectionArgs, null, null, sortOrder);
            break;
        case 3:
            cursor = database.query("ownerchange", projection, selection,
                    selectionArgs, null, null, sortOrder);
            break;
        case 4:
            cursor = database.query("ischager", projection, selection,
                    selectionArgs, null, null, sortOrder);
            break;
        case 5:
            cursor = database.query("islowbat", projection, selection,
                    selectionArgs, null, null, sortOrder);
            break;
        case 6:
            cursor = database.query("pushfencing", projection, selection,
                    selectionArgs, null, null, sortOrder);
            break;
        case 7:
            cursor = database.query("sosmsg", projection, selection,
                    selectionArgs, null, null, sortOrder);
            break;
        case 8:
            cursor = database.query("kickuser", projection, selection,
                    selectionArgs, null, null, sortOrder);
            break;
        case 10:
            cursor = database.query("detachnotice", projection, selection,
                    selectionArgs, null, null, sortOrder);
            break;
        }

        return cursor;
    }

    /**
     * The returned count is always 0, whatever rows changed. Chat URIs are not handled.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        switch (uriMatcher.match(uri)) {
        case 1:
            database
                    .update("authpass", values, selection, selectionArgs);
            break;
        case 2:
            database
                    .update("authphone", values, selection, selectionArgs);
            break;
        case 3:
            database.update("ownerchange", values, selection,
                    selectionArgs);
            break;
        case 4:
            database.update("ischager", values, selection,
                    selectionArgs);
            break;
        case 5:
            database.update("islowbat", values, selection,
                    selectionArgs);
            break;
        case 6:
            database.update("pushfencing", values, selection,
                    selectionArgs);
            break;
        case 7:
            database
                    .update("sosmsg", values, selection, selectionArgs);
            break;
        case 8:
            database
                    .update("kickuser", values, selection, selectionArgs);
            break;
        case 10:
            database.update("detachnotice", values, selection,
                    selectionArgs);
            break;
        }
        return 0;
    }

}
