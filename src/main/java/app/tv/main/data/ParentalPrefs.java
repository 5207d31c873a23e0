/*
 * Keeps one parental-control password as the row with id 1 of the parental table, through its own
 * DatabaseHelper. Each method closes that helper when it finishes.
 */
package app.tv.main.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ParentalPrefs {

    private final DatabaseHelper databaseHelper;

    public ParentalPrefs(@Nullable Context context) {
        this.databaseHelper = new DatabaseHelper(context);
    }

    @NotNull
    public final String getPassword(@NotNull String defaultPassword) {
        Cursor cursor = this.databaseHelper.getReadableDatabase().rawQuery("SELECT password FROM parental WHERE id = 1", null);
        try {
            // When no row exists yet, the caller's default is returned and nothing is stored.
            return cursor.moveToFirst() ? cursor.getString(0) : defaultPassword;
        } finally {
            cursor.close();
            this.databaseHelper.close();
        }
    }

    /**
     * Stores the password; returns the id of the row written, 1, or -1 when nothing was written.
     */
    public final long updatePassword(@NotNull String password) {
        ContentValues values = new ContentValues();
        // Fixing the id at 1 makes replace overwrite that same row, so at most one password is
        // ever stored.
        values.put("id", 1);
        values.put("password", password);
        try {
            return this.databaseHelper.getWritableDatabase().replace("parental", null, values);
        } finally {
            this.databaseHelper.close();
        }
    }
}
