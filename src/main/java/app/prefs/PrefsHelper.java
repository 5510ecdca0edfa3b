/*
 * Keeps one boolean in the private "prefs" SharedPreferences file. isFirstRun returns true until
 * setFirstRunDone stores false, and every later call then returns false.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the first-run flag that SourceSeeder checks before seeding.
 */
public class PrefsHelper {

    private static final String FIRST_RUN = "first_run";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static boolean isFirstRun(Context context) {
        return prefs(context).getBoolean(FIRST_RUN, true);
    }

    public static void setFirstRunDone(Context context) {
        prefs(context).edit().putBoolean(FIRST_RUN, false).apply();
    }
}
