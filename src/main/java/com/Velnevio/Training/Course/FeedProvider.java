/*
 * Content provider backing the videos URI with a single SQLite table in feed.db. Query, insert,
 * update and delete all work on that table whatever the URI path. Each write notifies observers of
 * the given URI, and query cursors register for it, so open lists learn of changes.
 */
package com.Velnevio.Training.Course;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.Velnevio.Training.Course.FeedContract.VideosTable;

public class FeedProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The helper opens the database on the first getReadableDatabase or getWritableDatabase
        // call; at version 1, onCreate runs only when the file does not yet exist.
        helper = new SQLiteOpenHelper(getContext(), "feed.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // No uniqueness constraint covers channel and video, so FeedLoader's
                // update-then-insert is what keeps one row per pair.
                db.execSQL("CREATE TABLE " + VideosTable.TABLE_NAME + " (" + VideosTable._ID + " INTEGER PRIMARY KEY, "
                        + VideosTable.CHANNEL_ID + " INTEGER, " + VideosTable.VIDEO_ID + " TEXT, " + VideosTable.TITLE + " TEXT, "
                        + VideosTable.PUBLISHED + " TEXT, " + VideosTable.THUMBNAIL_URL + " TEXT, " + VideosTable.LAST_UPDATE + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(VideosTable.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the URI, so notifyChange from the write methods reaches it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(VideosTable.TABLE_NAME, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The returned URI is the given one with the new row id appended, e.g. .../videos/5.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection removes every row, as FeedLoadingTest does between feeds.
        int count = helper.getWritableDatabase().delete(VideosTable.TABLE_NAME, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The count is the number of matched rows; FeedLoader inserts when it is 0.
        int count = helper.getWritableDatabase().update(VideosTable.TABLE_NAME, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

}
