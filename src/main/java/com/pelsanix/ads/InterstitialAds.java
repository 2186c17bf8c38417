/*
 * Entry point for interstitial ads. showInterstitial throttles requests with the shared
 * lastShownMillis, then posts an InterstitialShowTask to the UI thread. That task loads the ad
 * with the shared adRequest, and AdLoadListener and AdVisibilityCheck then decide whether to show
 * it.
 */
package com.pelsanix.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;

public final class InterstitialAds {

    static long lastShownMillis = 0;

    static final AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice("0ECC30E7904D3C90F9B5CB27BB9A8CB2")
            .addTestDevice("654F83A21366106CBFB97AD99B3C5A1A")
            .addTestDevice("DE274804209BF0B0E0732E81FE2112F7")
            .addTestDevice("08736BF3FD4DC495745E20A78E1C9224")
            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
            .build();

    // Loads an interstitial at most once every 20 seconds; any failure is only logged.
    public static void showInterstitial(final Activity activity, final int adUnitIdResId) {
        try {
            final long time = System.currentTimeMillis();

            // The timestamp is taken before loading starts. A call 5000 ms after an accepted one
            // returns here, unless AdVisibilityCheck has reset it to 0.
            if (time - lastShownMillis < 20000) return;

            lastShownMillis = time;
            activity.runOnUiThread(new InterstitialShowTask(activity, adUnitIdResId));
        }catch (final Throwable e){
            e.printStackTrace();
        }
    }

}
