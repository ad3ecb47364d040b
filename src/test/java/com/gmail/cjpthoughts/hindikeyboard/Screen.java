/*
 * Starts MainActivity from the launcher intent the manifest declares, keeps its controller,
 * activity and fragment, and waits until the word database copy is complete. Every tap goes
 * through click, which idles the main looper afterwards, so posted work and its UI changes are
 * done before the next tap or check. Keys are found by visible label, or by position 1 to 29 in
 * the fragment's keys array.
 */
package com.gmail.cjpthoughts.hindikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;

/**
 * The keyboard screen as a user starts it, from the manifest's launcher intent, with taps by label.
 */
class Screen {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final MainActivityFragment fragment;

    Screen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails at once if the manifest's launcher is not MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        fragment = (MainActivityFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitForDatabaseCopy(context);
    }

    /** The bundled database is copied on a thread of its own; taps wait until it is in place. */
    private static void waitForDatabaseCopy(Context context) throws Exception {
        // The expected size is the asset's byte count, found by reading the asset through to its
        // end.
        long size = 0;
        try (InputStream in = context.getAssets().open("HindiWordsDatabase.db")) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) size += n;
        }
        File copy = context.getDatabasePath("HindiWordsDatabase.db");
        // Polls every 10 ms for at most 500 tries, about 5 seconds, until the copy's length equals
        // the asset's. A file that does not exist yet reads as length 0.
        for (int i = 0; i < 500 && copy.length() != size; i++) Thread.sleep(10);
        // Fails the test if the copy never reaches its full size in that time.
        assertEquals(size, copy.length());
    }

    Screen tap(String... labels) {
        for (String label : labels) {
            View key = key(label);
            // Only visible keys are matched, so a label that is hidden on the current page also
            // fails here.
            if (key == null) fail("no key " + label + " on the page");
            click(key);
        }
        return this;
    }

    /** Taps key N of the layout (key1 ... key29). */
    Screen tapKey(int number) {
        click(fragment.keys[number - 1]);
        return this;
    }

    void click(View view) {
        view.performClick();
        // Idling runs the work the click posted, so its effects are visible when the call returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    TextView key(String label) {
        for (TextView key : fragment.keys)
            if (key.getVisibility() == View.VISIBLE && key.getText().toString().equals(label)) return key;
        return null;
    }

    String label(int number) {
        return fragment.keys[number - 1].getText().toString();
    }

    String text() {
        return fragment.editText.getText().toString();
    }
}
