/*
 * Owns the SQLite database "app.db" at version 1. It has a streams table of plain text rows and a
 * parental table keyed by id. Both query methods close the helper when they finish, so each call
 * opens the database again. A caller must not keep a database object from one call for later use.
 */
package app.tv.main.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(@Nullable Context context) {
        super(context, "app.db", null, 1);
    }

    @Override
    public void onCreate(@NotNull SQLiteDatabase db) {
        db.execSQL("CREATE TABLE streams (name TEXT, category_id TEXT, type TEXT, stream_type TEXT)");
        db.execSQL("CREATE TABLE parental (id INTEGER PRIMARY KEY, password TEXT)");
    }

    @Override
    public void onUpgrade(@NotNull SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * True when a stored stream has this type and stream type in the category, "-1" meaning all.
     */
    public final boolean hasCategoryStreams(@NotNull String categoryId, @NotNull String type, @NotNull String streamType) {
        // Both of the last two placeholders receive categoryId: the first tests for the "-1"
        // wildcard and the second filters by category. For example, ("-1", "vod", "vod") matches
        // any vod row, while ("5", "vod", "vod") matches only vod rows in category 5.
        Cursor cursor = this.getReadableDatabase().rawQuery("SELECT 1 FROM streams WHERE type = ? AND stream_type = ? AND (? = '-1' OR category_id = ?) LIMIT 1",
                new String[]{type, streamType, categoryId, categoryId});
        try {
            // moveToFirst is true exactly when a row came back; LIMIT 1 stops the query at the
            // first match.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
            // This closes the whole helper, not just the cursor.
            this.close();
        }
    }

    /** In one transaction. */
    public final void replaceStreams(@NotNull ArrayList<ContentValues> streams) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The delete and the inserts commit together. If any insert throws, endTransaction rolls
        // back, the old rows stay, and the exception reaches the caller.
        db.beginTransaction();
        try {
            // With an empty list this simply empties the table.
            db.delete("streams", null, null);
            for (ContentValues stream : streams) {
                db.insertOrThrow("streams", null, stream);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            this.close();
        }
    }
}
