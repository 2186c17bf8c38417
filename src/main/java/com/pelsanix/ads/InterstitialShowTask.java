/*
 * Runs on the UI thread. It builds an InterstitialAd for the activity, resolves the unit id from a
 * string resource and attaches an AdLoadListener. That listener keeps this task to reach the
 * activity later. Loading then starts with the shared request.
 */
package com.pelsanix.ads;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

final class InterstitialShowTask implements Runnable {

    final Activity activity;
    final int adUnitIdResId;

    InterstitialShowTask(final Activity activity, final int adUnitIdResId) {
        this.activity = activity;
        this.adUnitIdResId = adUnitIdResId;
    }

    @Override
    public void run() {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        // Resolving adUnitIdResId here means an unknown id throws on the UI thread, outside
        // showInterstitial's try.
        interstitialAd.setAdUnitId(activity.getResources().getString(adUnitIdResId));
        interstitialAd.setAdListener(new AdLoadListener(this, interstitialAd));
        interstitialAd.loadAd(InterstitialAds.adRequest);
    }

}
