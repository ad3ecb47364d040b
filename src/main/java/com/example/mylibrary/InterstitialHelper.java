package com.example.mylibrary;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps one interstitial of the given ad unit loaded, and shows it on request.
 */
public class InterstitialHelper {

    InterstitialAd interstitialAd;

    public InterstitialHelper(Context context, String adUnitId) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        // Loaded straight away, so the first request has an ad ready.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded interstitial, if there is one, then loads the next.
     */
    public void showInterstitial() {
        if (interstitialAd.isLoaded())
            interstitialAd.show();
        // Reloads even when nothing was shown, so a failed load gets another try.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
