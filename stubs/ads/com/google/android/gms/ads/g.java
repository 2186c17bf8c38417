/*
 * Stand-in for the ad SDK's interstitial ad (the real SDK and its ad server are not available
 * here). Loading marks the ad loaded at once and tells the listener; showing only logs (tag "ads")
 * and happens once per loaded ad. Nothing here is paid for or bought.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class g {

    private String adUnitId = null;
    private a_2 listener = null;
    private boolean loaded = false;

    /** The stand-in needs nothing from the context. */
    public g(Context context) {}

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener; null detaches it. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request and tells the listener. */
    public void a(b_2 request) {
        loaded = true;
        Log.i("ads", "loaded " + adUnitId + " with " + request.testDevices.size() + " test devices");
        if (listener != null)
            listener.a();
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean a_3() {
        return loaded;
    }

    /** Shows the loaded ad, once. */
    public void a() {
        if (loaded) {
            loaded = false;
            Log.i("ads", "shown " + adUnitId);
        }
    }
}
