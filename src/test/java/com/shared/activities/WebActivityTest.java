/*
 * Checks that tapping a source row starts WebActivity with the row's name and url as extras. It
 * then checks that WebActivity shows that title and loads that url, and that a source whose stored
 * url is empty is sent with a fallback address instead.
 */
package com.shared.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.diariospanama.R;
import com.shared.database.NewsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * Clicks the whole row, which must already be laid out, and returns the intent MainActivity
     * started, or null if it started none.
     */
    private static Intent clickRow(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void clickOnSourceOpensItsSiteInWebView() {
        MainActivity main = Launch.main(Launch.launcher()).get();

        Intent web = clickRow(main, 1);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("La Prensa", web.getStringExtra("title_string"));
        assertEquals("https://www.prensa.com/", web.getStringExtra("url"));

        // Builds WebActivity from the captured intent, as the system would after the click.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("La Prensa", activity.getTitle().toString());
        WebView webView = activity.findViewById(R.id.web);
        // Robolectric's WebView records the last url given to loadUrl, so the test can read it
        // back without loading the page.
        assertEquals("https://www.prensa.com/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void sourceWithEmptyUrlOpensTheFallbackAddress() {
        ActivityController<SplashActivity> launcher = Launch.launcher();
        ContentValues values = new ContentValues();
        // Blanks La Prensa's url before MainActivity opens, so row 1 carries an empty url.
        values.put("url", "");
        launcher.get().getContentResolver().update(NewsContract.NewsEntry.CONTENT_URI, values,
                "name = ?", new String[]{"La Prensa"});

        assertEquals("https://google.com", clickRow(Launch.main(launcher).get(), 1).getStringExtra("url"));
    }
}
