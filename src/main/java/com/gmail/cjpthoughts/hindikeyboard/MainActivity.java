/*
 * Launcher activity that puts a MainActivityFragment into the content view on a fresh start. On
 * recreation the fragment manager restores the existing fragment, so the saved-state check keeps
 * it from being added twice.
 */
package com.gmail.cjpthoughts.hindikeyboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher activity: it hosts the keyboard screen, MainActivityFragment.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MainActivityFragment())
                    .commit();
        }
    }
}
