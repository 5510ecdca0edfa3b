/*
 * Wraps one row of the news table as an immutable value. The constructor copies five columns from
 * the cursor's current row, and the getters return them unchanged.
 */
package app.model;

import android.database.Cursor;

/**
 * One news source, read from a row of the news table.
 */
public class NewsItem {

    private final int id;
    private final String name;
    private final String url;
    private final String image;
    /**
     * MainActivity writes 0 or 1 here, and the tests read 1 as favourite.
     */
    private final int favorite;

    /**
     * Reads whatever row the cursor currently points at, so the caller must have moved it onto a
     * row first. getColumnIndexOrThrow throws if a column is absent.
     */
    public NewsItem(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
        favorite = cursor.getInt(cursor.getColumnIndexOrThrow("favorite"));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public int getFavorite() {
        return favorite;
    }
}
