package com.pelsanix.ads;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.g;

/**
 * Keeps the task so the callback can reach its activity and that activity's UI thread.
 */
class AdLoadListener extends a_2 {

    final InterstitialShowTask task;
    final g interstitial;

    AdLoadListener(final InterstitialShowTask task, final g interstitial) {
        this.task = task;
        this.interstitial = interstitial;
    }

    @Override public void a() {
        // attempt to show interstitial ad only if it can be seen, otherwise attempt on next call.
        task.activity.runOnUiThread(new AdVisibilityCheck(this));
    }

}
