/*
 * Shows each category name followed by that category's news sources in one RecyclerView, and
 * writes favourite taps and context-menu deletes back to the news table. loadItems builds a mixed
 * list of String titles and NewsItem rows. newsObserver rebuilds that list whenever the provider
 * notifies the news URI, so the writes in onItemAction and onContextItemSelected reach the screen
 * only through that notification. The observer is registered in onCreate after the adapter exists
 * and is removed in onDestroy.
 */
package com.shared.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.diariospanama.R;
import com.shared.database.NewsContract;

import java.util.ArrayList;
import java.util.List;

import app.feed.NewsAdapter;
import app.model.NewsItem;

/**
 * Lists each category's name followed by its sources, and reloads whenever the news table changes.
 */
public class MainActivity extends Activity implements NewsAdapter.ItemActionListener {

    private NewsAdapter adapter;

    /**
     * The Handler runs onChange on the main thread, where adapter.setItems may touch views.
     * Registration happens only after adapter is assigned, so adapter is non-null here.
     */
    private final ContentObserver newsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            adapter.setItems(loadItems());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsAdapter(this, this, loadItems());
        recyclerView.setAdapter(adapter);
        // notifyForDescendants is true, so changes to URIs below the news URI also trigger a
        // reload.
        getContentResolver().registerContentObserver(NewsContract.NewsEntry.CONTENT_URI, true,
                newsObserver);
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(newsObserver);
        super.onDestroy();
    }

    /**
     * Queries categories by _id, then for each one queries the news rows whose categories column
     * equals that _id, also by _id. For example, category 1 with 20 sources puts its title at
     * index 0, its sources at 1 to 20, and the next title at 21. A category with no sources adds
     * only its title.
     */
    private List<Object> loadItems() {
        List<Object> items = new ArrayList<>();
        try (Cursor categories = getContentResolver().query(
                NewsContract.CategoryEntry.CONTENT_URI, null, null, null, "_id")) {
            while (categories.moveToNext()) {
                // A null name is added as it is; the tests show the adapter displaying it as an
                // empty title.
                items.add(categories.getString(categories.getColumnIndexOrThrow("name")));
                String categoryId = categories.getString(categories.getColumnIndexOrThrow("_id"));
                try (Cursor news = getContentResolver().query(NewsContract.NewsEntry.CONTENT_URI,
                        null, "categories = ?", new String[]{categoryId}, "_id")) {
                    while (news.moveToNext()) {
                        items.add(new NewsItem(news));
                    }
                }
            }
        }
        return items;
    }

    @Override
    public void onItemAction(int position, int id, boolean isFavorite) {
        // A tap flips the source's favourite.
        ContentValues values = new ContentValues();
        // isFavorite is the current state, so the stored value becomes its opposite: true writes 0
        // and false writes 1. The list is not touched here; the provider's notifyChange fires
        // newsObserver, which reloads it.
        values.put("favorite", isFavorite ? 0 : 1);
        getContentResolver().update(NewsContract.NewsEntry.CONTENT_URI, values, "_id = ?",
                new String[]{String.valueOf(id)});
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item id 1 is the delete entry; any other id goes to the default handling.
        if (item.getItemId() != 1) {
            return super.onContextItemSelected(item);
        }
        // Deletes the row whose id the adapter recorded when the menu was opened. The reload again
        // comes from newsObserver.
        getContentResolver().delete(NewsContract.NewsEntry.CONTENT_URI, "_id = ?",
                new String[]{String.valueOf(adapter.getSelectedItemId())});
        return true;
    }
}
