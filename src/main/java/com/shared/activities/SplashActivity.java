/*
 * Sets no content view and only starts SourceSeeder from onCreate; all seeding and navigation
 * happen in that task.
 */
package com.shared.activities;

import android.app.Activity;
import android.os.Bundle;

import app.seed.SourceSeeder;

/**
 * The launcher: seeds the sources on the first start, then SourceSeeder opens MainActivity and
 * finishes this one.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SourceSeeder(this).execute();
    }
}
