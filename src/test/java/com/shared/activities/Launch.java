/*
 * Test helper that starts SplashActivity and then MainActivity the way the system would. launcher
 * must run first, because main reads the intent that the returned launcher started.
 */
package com.shared.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as the launcher does, running SourceSeeder's background work in place.
 */
public final class Launch {

    private Launch() {
    }

    /** Runs the launcher activity until SourceSeeder is done; returns the launcher's controller. */
    public static ActivityController<SplashActivity> launcher() {
        // Makes AsyncTasks run on the calling thread, so SourceSeeder's background work finishes
        // inside setup instead of on another thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<SplashActivity> launcher = Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs what the seeder posted back to the main looper, including starting MainActivity and
        // finishing the launcher.
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** Opens the activity that the launcher started, as the system would. */
    public static ActivityController<MainActivity> main(ActivityController<SplashActivity> launcher) {
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Idles again so anything MainActivity posted during setup has run before tests read rows.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
