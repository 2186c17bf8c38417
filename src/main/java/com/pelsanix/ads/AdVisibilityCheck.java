/*
 * Runs on the UI thread after an interstitial has loaded. If the activity's root view is on screen
 * it shows the ad; otherwise it resets the shared throttle timestamp so the next request is not
 * held back. In both cases it then detaches the listener.
 */
package com.pelsanix.ads;

class AdVisibilityCheck implements Runnable {

    final AdLoadListener owner;

    AdVisibilityCheck(final AdLoadListener owner) {
        this.owner = owner;
    }

    @Override public void run() {
        try {
            if (owner.interstitial.isLoaded()) {
                if (owner.task.activity.getWindow().getDecorView().getRootView().isShown())
                    owner.interstitial.show();
                else
                    InterstitialAds.lastShownMillis = 0;

                // detach the listener
                owner.interstitial.setAdListener(null);
            }
        }catch (final Throwable e){
            e.printStackTrace();
        }
    }

}
