/*
 * Checks SourceSeeder through the launcher. The first start must write 4 categories and 66
 * non-favourite sources, clear the first-run flag and open MainActivity; a second start must
 * insert nothing. Each test starts through Launch.launcher, which runs the seeding task in place,
 * so the database can be read as soon as it returns.
 */
package app.seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;

import com.shared.activities.Launch;
import com.shared.activities.MainActivity;
import com.shared.activities.SplashActivity;
import com.shared.database.NewsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SourceSeederTest {

    /**
     * Reads the intent the launcher passed to startActivity, and checks that it targets
     * MainActivity and that the launcher is finishing.
     */
    private static void assertOpensMainAndFinishes(ActivityController<SplashActivity> launcher) {
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.get().isFinishing());
    }

    /**
     * Counts news rows matching the selection; a null selection counts every row.
     */
    private static int count(ContentResolver resolver, String selection, String... args) {
        try (Cursor cursor = resolver.query(NewsContract.NewsEntry.CONTENT_URI, null, selection,
                args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void firstStartSeedsCategoriesAndSources() {
        ActivityController<SplashActivity> launcher = Launch.launcher();
        ContentResolver resolver = launcher.get().getContentResolver();

        try (Cursor categories = resolver.query(NewsContract.CategoryEntry.CONTENT_URI, null,
                null, null, "_id")) {
            assertEquals(4, categories.getCount());
            categories.moveToFirst();
            assertEquals(1, categories.getInt(categories.getColumnIndexOrThrow("_id")));
            assertEquals("Periódicos", categories.getString(categories.getColumnIndexOrThrow("name")));
            categories.moveToLast();
            assertEquals(4, categories.getInt(categories.getColumnIndexOrThrow("_id")));
            assertEquals("Nacional e Internacional",
                    categories.getString(categories.getColumnIndexOrThrow("name")));
        }
        // The per-category counts below add up to this total: 20 + 6 + 19 + 21 = 66.
        assertEquals(66, count(resolver, "favorite = 0"));
        assertEquals(20, count(resolver, "categories = 1"));
        assertEquals(6, count(resolver, "categories = 2"));
        assertEquals(19, count(resolver, "categories = 3"));
        assertEquals(21, count(resolver, "categories = 4"));
        // The named source must be in category 4 exactly once, which also rules out a duplicate
        // insert.
        assertEquals(1, count(resolver, "name = ? AND categories = 4", "The Miami Herald"));
        assertFalse(PrefsHelper.isFirstRun(launcher.get()));
        assertOpensMainAndFinishes(launcher);
    }

    @Test
    public void laterStartInsertsNothingAndStillOpensMain() {
        ContentResolver resolver = Launch.launcher().get().getContentResolver();
        // Deleting one seeded row leaves 65. If the second start seeded again, the count would
        // rise, so 65 afterwards shows it inserted nothing.
        resolver.delete(NewsContract.NewsEntry.CONTENT_URI, "name = ?", new String[]{"La Prensa"});

        // Runs in the same test, so it sees the same database and the first-run flag already
        // cleared.
        ActivityController<SplashActivity> second = Launch.launcher();

        assertEquals(65, count(resolver, null));
        try (Cursor categories = resolver.query(NewsContract.CategoryEntry.CONTENT_URI, null,
                null, null, null)) {
            assertEquals(4, categories.getCount());
        }
        assertOpensMainAndFinishes(second);
    }
}
