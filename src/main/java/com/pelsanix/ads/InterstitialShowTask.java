package com.pelsanix.ads;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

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
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        // Resolving messageResId here means an unknown id throws on the UI thread, outside
        // showInterstitial's try.
        interstitialAd.setAdUnitId(activity.getResources().getString(messageResId));
        interstitialAd.setAdListener(new AdLoadListener(this, interstitialAd));
        interstitialAd.loadAd(InterstitialAds.adRequest);
    }

}
