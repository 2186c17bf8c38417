/*
 * Stand-in for the ad SDK's ad listener (the ad service is not available here).
 * Only the callback that the app overrides: onAdLoaded(), called once an ad has loaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {}
}
