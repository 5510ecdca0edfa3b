/*
 * Starts the app from its launch intent, polls the main looper until the launcher starts another
 * activity, opens that activity, and prints its title followed by every list row. A row with a
 * title view prints as a heading. Other rows print their summary text, or the logo's drawable name
 * when the summary is hidden, plus a favourite mark.
 */
package com.diariospanama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the host's part: starts the app's launcher as a user would, follows each activity it
 * starts, and prints each row of the list that MainActivity shows. Run it with
 * {@code mvn -q test -Dtest=AppStart}; its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Builds whatever activity class the intent names and runs it through setup, which drives it
     * to the resumed state.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String drawableName(Context context, ImageView view) {
        // Robolectric records the resource id a drawable was created from. This maps that id back
        // to the entry name, so the view must hold a drawable loaded from a resource.
        int id = shadowOf(view.getDrawable()).getCreatedFromResId();
        return context.getResources().getResourceEntryName(id);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = start(context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()));
        Intent next;
        // The launcher seeds on a background thread, then starts the next activity.
        while ((next = shadowOf(activity).getNextStartedActivity()) == null) {
            // The sleep gives the background thread time to finish. Idling then runs whatever it
            // posted back to the main looper, such as starting the next activity.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity = start(next);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(activity.getTitle() + " (" + activity.getClass().getSimpleName() + ")");

        // Lays the list out on a screen tall enough to show every row at once.
        RecyclerView list = activity.findViewById(R.id.list);
        // getChildCount counts only rows the RecyclerView has laid out. At 1 << 16 = 65536 pixels
        // high, every row is laid out, so the loop sees them all.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1 << 16, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1 << 16);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.title);
            if (title != null) {
                System.out.println("== " + title.getText());
                continue;
            }
            TextView summary = row.findViewById(R.id.summary);
            String shown = summary.getVisibility() == View.VISIBLE ? summary.getText().toString()
                    : "[logo " + drawableName(context, row.findViewById(R.id.category_icon)) + "]";
            // The favourite row's button uses button_source, as MainActivityTest's flip to
            // favourite 1 shows.
            boolean favourite = "button_source".equals(
                    drawableName(context, row.findViewById(R.id.image_item)));
            System.out.println("   " + shown + (favourite ? "  (favourite)" : ""));
        }
    }
}
