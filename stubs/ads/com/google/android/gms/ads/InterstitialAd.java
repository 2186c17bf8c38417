/*
 * Stand-in for the ad SDK's interstitial ad (the ad service is not available here). Loading
 * marks the ad loaded at once and tells the listener; showing only logs (tag "ads") and happens
 * once per loaded ad. Nothing here is paid for or bought.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

    private String adUnitId = null;
    private AdListener listener = null;
    private boolean loaded = false;

    /** The stand-in needs nothing from the context. */
    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Null detaches the listener. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request and tells the listener. */
    public void loadAd(AdRequest request) {
        loaded = true;
        Log.i("ads", "loaded " + adUnitId + " with " + request.testDevices.size() + " test devices");
        if (listener != null)
            listener.onAdLoaded();
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad, once. */
    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("ads", "shown " + adUnitId);
        }
    }
}
