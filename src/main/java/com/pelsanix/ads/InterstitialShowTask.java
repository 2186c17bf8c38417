package com.pelsanix.ads;

import android.app.Activity;

import com.google.android.gms.ads.g;

/**
 * Runs on the activity's UI thread and starts one interstitial per run.
 */
final class InterstitialShowTask implements Runnable {

    final Activity activity;
    final int messageResId;

    InterstitialShowTask(final Activity activity, final int messageResId) {
        this.activity = activity;
        this.messageResId = messageResId;
    }

    @Override
    public void run() {
        final g interstitialAd = new g(activity);
        // Resolving messageResId here means an unknown id throws on the UI thread, outside
        // showInterstitial's try.
        interstitialAd.a(activity.getResources().getString(messageResId));
        interstitialAd.a(new AdLoadListener(this, interstitialAd));
        interstitialAd.a(InterstitialAds.adRequest);
    }

}
