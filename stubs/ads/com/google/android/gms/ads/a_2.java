/*
 * Stand-in for the ad SDK's ad listener (the real SDK is not available here).
 * Only the callback that the app overrides: a(), called once an ad has loaded.
 */
package com.google.android.gms.ads;

public abstract class a_2 {

    public void a() {}
}
