package com.pelsanix.ads;

import com.google.android.gms.ads.a_2;

/**
 * Runs on the UI thread. All failures are only logged.
 */
class AdVisibilityCheck implements Runnable {

    final AdLoadListener owner;

    AdVisibilityCheck(final AdLoadListener owner) {
        this.owner = owner;
    }

    @Override public void run() {
        try {
            // When this is false nothing changes and the listener stays attached.
            if (owner.interstitial.a_3()) {
                // A hidden window clears the throttle instead, so a later showInterstitial can try
                // again at once.
                if (owner.task.activity.getWindow().getDecorView().getRootView().isShown())
                    owner.interstitial.a();
                else
                    InterstitialAds.lastShownMillis = 0;

                // detach the listener
                owner.interstitial.a((a_2) null);
            }
        }catch (final Throwable e){
            e.printStackTrace();
        }
    }

}
