package com.pelsanix.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps the task so the callback can reach its activity and that activity's UI thread.
 */
class AdLoadListener extends AdListener {

    final InterstitialShowTask task;
    final InterstitialAd interstitial;

    AdLoadListener(final InterstitialShowTask task, final InterstitialAd interstitial) {
        this.task = task;
        this.interstitial = interstitial;
    }

    @Override public void onAdLoaded() {
        // attempt to show interstitial ad only if it can be seen, otherwise attempt on next call.
        task.activity.runOnUiThread(new AdVisibilityCheck(this));
    }

}
