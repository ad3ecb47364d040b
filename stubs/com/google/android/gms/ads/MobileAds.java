package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here, and ad services are not rebuilt): there
 * is no ad server, so initializing only logs the app id.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "Initialized for " + applicationId);
    }
}
