/*
 * Derives one content URI per table by appending the table name as a path segment to a base URI
 * built from the provider authority.
 */
package com.shared.database;

import android.net.Uri;

/**
 * The provider's authority and one content URI for each table.
 */
public class NewsContract {

    public static final String CONTENT_AUTHORITY = "com.diariospanama.provider";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static final class NewsEntry {
        public static final String TABLE_NAME = "news";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
    }

    public static final class CategoryEntry {
        public static final String TABLE_NAME = "category";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
    }
}
