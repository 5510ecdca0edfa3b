/*
 * Exercises MainActivity against a freshly seeded database. It covers list order and row look, a
 * nameless category, the favourite button, the overflow delete, and a source whose logo resource
 * does not exist. Each test seeds through Launch.launcher and may change the database before
 * Launch.main opens the list. Tests call idle after scrolls and clicks so the RecyclerView binds
 * rows and provider notifications reload the adapter.
 */
package com.shared.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.diariospanama.R;
import com.shared.database.NewsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.model.NewsItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.list);
    }

    private static View row(MainActivity main, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        // Callers therefore scroll there and idle first when the row may be off screen.
        return list(main).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int drawableId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Cursor source(ContentResolver resolver, String name) {
        return resolver.query(NewsContract.NewsEntry.CONTENT_URI, null, "name = ?",
                new String[]{name}, null);
    }

    /**
     * Adds a non-favourite source in category 2 with the given image name. A null image exercises
     * the no-logo row below.
     */
    private static void insertSource(ContentResolver resolver, String name, String image) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("favorite", 0);
        values.put("url", "https://example.org/");
        values.put("image", image);
        values.put("categories", 2);
        resolver.insert(NewsContract.NewsEntry.CONTENT_URI, values);
    }

    @Test
    public void listsEachCategoryTitleFollowedByItsSources() {
        ActivityController<SplashActivity> launcher = Launch.launcher();
        insertSource(launcher.get().getContentResolver(), "Sin logo", null);
        MainActivity main = Launch.main(launcher).get();
        RecyclerView.Adapter<?> adapter = list(main).getAdapter();

        // 4 category titles, 66 seeded sources and the one just inserted.
        assertEquals(4 + 66 + 1, adapter.getItemCount());
        assertEquals("Periódicos", ((TextView) row(main, 0).findViewById(R.id.title)).getText().toString());
        View first = row(main, 1);
        // La Prensa's logo fills category_icon while the summary is hidden, and a non-favourite
        // row shows button_news_item.
        assertEquals(R.drawable.prensa, drawableId(first.findViewById(R.id.category_icon)));
        assertEquals(View.GONE, first.findViewById(R.id.summary).getVisibility());
        assertEquals(R.drawable.button_news_item, drawableId(first.findViewById(R.id.image_item)));

        // The titles of the later categories stand after their sources: 20 newspapers, 6 + 1 sports.
        list(main).scrollToPosition(21);
        idle();
        assertEquals("Deportes", ((TextView) row(main, 21).findViewById(R.id.title)).getText().toString());
        list(main).scrollToPosition(29);
        idle();
        View noLogo = row(main, 28);
        // With no image the icon is hidden, and the name shows as the summary instead.
        assertEquals(View.GONE, noLogo.findViewById(R.id.category_icon).getVisibility());
        assertEquals("Sin logo", ((TextView) noLogo.findViewById(R.id.summary)).getText().toString());
        assertEquals(View.VISIBLE, noLogo.findViewById(R.id.summary).getVisibility());
        assertEquals("Revistas", ((TextView) row(main, 29).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void categoryWithoutNameShowsAnEmptyTitle() {
        ActivityController<SplashActivity> launcher = Launch.launcher();
        ContentValues nameless = new ContentValues();
        nameless.putNull("name");
        // The new category gets _id 5, after the four seeded ones, and has no sources. Its title
        // is therefore the last row, at 4 + 66 = 70.
        launcher.get().getContentResolver().insert(NewsContract.CategoryEntry.CONTENT_URI, nameless);

        MainActivity main = Launch.main(launcher).get();
        list(main).scrollToPosition(4 + 66);
        idle();
        assertEquals("", ((TextView) row(main, 4 + 66).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void imageButtonFlipsFavouriteBothWays() {
        MainActivity main = Launch.main(Launch.launcher()).get();

        // Each tap flips the stored favourite and, after the reload, the button's drawable.
        int[][] flips = {{1, R.drawable.button_source}, {0, R.drawable.button_news_item}};
        for (int[] flip : flips) {
            // Row 1 is La Prensa, the first seeded source. idle lets the provider notification
            // reload the list before the checks.
            row(main, 1).findViewById(R.id.image_item).performClick();
            idle();
            try (Cursor prensa = source(main.getContentResolver(), "La Prensa")) {
                prensa.moveToFirst();
                assertEquals(flip[0], new NewsItem(prensa).getFavorite());
            }
            assertEquals(flip[1], drawableId(row(main, 1).findViewById(R.id.image_item)));
        }
    }

    @Test
    public void overflowMenuRemovesThatSourceOnly() {
        MainActivity main = Launch.main(Launch.launcher()).get();

        // Row 2 is the second newspaper. Its overflow menu must offer exactly one entry, which
        // deletes it.
        row(main, 2).findViewById(R.id.overflow).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(0);
        idle();

        try (Cursor removed = source(main.getContentResolver(), "Panamá América")) {
            assertEquals(0, removed.getCount());
        }
        assertEquals(4 + 65, list(main).getAdapter().getItemCount());
        // After the delete the rows shift up by one, so position 2 now shows the source that was
        // third, with the critica logo.
        assertEquals(R.drawable.critica, drawableId(row(main, 2).findViewById(R.id.category_icon)));
    }

    @Test
    public void sourceWithoutItsLogoIsDeletedWhenShown() {
        ActivityController<SplashActivity> launcher = Launch.launcher();
        // The image names no drawable resource; binding this row deletes the source.
        insertSource(launcher.get().getContentResolver(), "Sin dibujo", "no_such_logo");

        MainActivity main = Launch.main(launcher).get();
        // Position 28 is where the inserted row sorts. Scrolling there binds it, which triggers
        // the delete.
        list(main).scrollToPosition(28);
        idle();

        try (Cursor missing = source(main.getContentResolver(), "Sin dibujo")) {
            assertEquals(0, missing.getCount());
        }
        // Back to 4 + 66 rows, so position 28 now holds the Revistas title.
        assertEquals(4 + 66, list(main).getAdapter().getItemCount());
        assertEquals("Revistas", ((TextView) row(main, 28).findViewById(R.id.title)).getText().toString());
    }
}
