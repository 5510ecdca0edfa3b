/*
 * Maps each content URI to its SQLite table through MATCHER and tableOf, then runs query, insert,
 * update and delete directly against that table in news.db. Writes call notifyChange on the URI
 * they were given, and query attaches that same URI to its cursor; this is how MainActivity's
 * observer knows to reload. An unmatched URI throws IllegalArgumentException from every operation.
 */
package com.shared.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves the news and category tables under NewsContract's URIs, notifying each URI's observers
 * after a change.
 */
public class NewsProvider extends ContentProvider {

    private static final int NEWS = 100;
    private static final int CATEGORY = 200;

    /**
     * Only the two exact table paths are registered, so a path with an appended id matches neither
     * and yields NO_MATCH.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(NewsContract.CONTENT_AUTHORITY, NewsContract.NewsEntry.TABLE_NAME, NEWS);
        MATCHER.addURI(NewsContract.CONTENT_AUTHORITY, NewsContract.CategoryEntry.TABLE_NAME, CATEGORY);
    }

    private DbHelper dbHelper;

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens or creates the database lazily, on the first getReadableDatabase
        // or getWritableDatabase call.
        dbHelper = new DbHelper(getContext());
        return true;
    }

    private static String tableOf(Uri uri) {
        switch (MATCHER.match(uri)) {
            case NEWS:
                return NewsContract.NewsEntry.TABLE_NAME;
            case CATEGORY:
                return NewsContract.CategoryEntry.TABLE_NAME;
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = dbHelper.getReadableDatabase().query(tableOf(uri), projection, selection,
                selectionArgs, null, null, sortOrder);
        // Lets the cursor watch this URI, so a later notifyChange on it marks the cursor's data as
        // changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row is not inserted. The returned URI then
        // ends in -1, and observers are notified either way.
        long id = dbHelper.getWritableDatabase().insert(tableOf(uri), null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row of the table. Observers are notified even when rows
        // is 0.
        int rows = dbHelper.getWritableDatabase().delete(tableOf(uri), selection, selectionArgs);
        notifyChange(uri);
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = dbHelper.getWritableDatabase().update(tableOf(uri), values, selection,
                selectionArgs);
        notifyChange(uri);
        return rows;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            // Opens news.db at schema version 1. onCreate below runs only when the file does not
            // yet exist.
            super(context, "news.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // news.categories holds a category _id, and MainActivity groups sources by matching on
            // it.
            db.execSQL("CREATE TABLE category (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
            db.execSQL("CREATE TABLE news (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
                    + "favorite INTEGER, url TEXT, image TEXT, categories INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
