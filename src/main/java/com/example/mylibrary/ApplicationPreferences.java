/*
 * Holds app-wide settings in one shared instance. The sizes, the ads flag, the tap count and the
 * saved text are read from and written to a private SharedPreferences file named
 * "ApplicationPreferences"; the public fields are plain in-memory values that hold only what
 * callers assign. Each getter falls back to a default when nothing is stored. Each setter writes
 * through apply(), which queues the write and returns at once. GetInstance has to run before any
 * getter or setter, because it is what binds the preferences file.
 */
package com.example.mylibrary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The app's settings. Sizes, the ads flag, the click count and the saved text are kept in the
 * app's SharedPreferences; the public fields are set by the app at start.
 */
public class ApplicationPreferences {

    /**
     * Size levels stored under the text and key size keys. The getters fall back to MEDIUM (1)
     * when no level is stored.
     */
    public static final int SMALL = 0;
    public static final int MEDIUM = 1;
    public static final int LARGE = 2;
    public static final int EXTRA_LARGE = 3;
    /**
     * Key taps counted while ads are on before an interstitial is shown.
     */
    public static final int NO_OF_CLICKS = 100;

    private static final String TEXT_SIZE = "textSize";
    private static final String KEY_SIZE = "keySize";
    private static final String SHOW_ADS = "showAds";
    private static final String CLICKS = "clicks";
    private static final String TEXT = "text";

    /**
     * Created on the first GetInstance call and then reused, so every caller shares the same
     * public fields.
     */
    private static ApplicationPreferences instance;

    public String databaseName;
    public String tableName;
    public int helpImageCount;
    public String interstitialID;
    public String chatHeadCharacter;
    public String InAppPurchaseName;
    public Intent mainIntent;

    private SharedPreferences preferences;

    private ApplicationPreferences() {
    }

    /**
     * Returns the one instance and creates it on first use. Every call rebinds preferences through
     * the application context, not the passed context, so the instance keeps no reference to an
     * Activity or Service.
     */
    public static ApplicationPreferences GetInstance(Context context) {
        if (instance == null)
            instance = new ApplicationPreferences();
        instance.preferences = context.getApplicationContext().getSharedPreferences("ApplicationPreferences", Context.MODE_PRIVATE);
        return instance;
    }

    public int getTextSize() {
        return preferences.getInt(TEXT_SIZE, MEDIUM);
    }

    public void setTextSize(int size) {
        preferences.edit().putInt(TEXT_SIZE, size).apply();
    }

    public int getKeySize() {
        return preferences.getInt(KEY_SIZE, MEDIUM);
    }

    public void setKeySize(int size) {
        preferences.edit().putInt(KEY_SIZE, size).apply();
    }

    public boolean getShowAds() {
        // Ads count as on until something stores false, so a fresh install shows them.
        return preferences.getBoolean(SHOW_ADS, true);
    }

    public void setShowAds(boolean showAds) {
        preferences.edit().putBoolean(SHOW_ADS, showAds).apply();
    }

    public int getClicks() {
        // Starts at 0 when nothing has been stored.
        return preferences.getInt(CLICKS, 0);
    }

    public void setClicks(int clicks) {
        preferences.edit().putInt(CLICKS, clicks).apply();
    }

    public String getText() {
        return preferences.getString(TEXT, "");
    }

    public void setText(String text) {
        preferences.edit().putString(TEXT, text).apply();
    }
}
