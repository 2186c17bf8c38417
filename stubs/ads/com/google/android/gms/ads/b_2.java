/*
 * Stand-in for the ad SDK's ad request (the real SDK is not available here): the test devices
 * collected by its builder, d_2.
 */
package com.google.android.gms.ads;

import java.util.List;

public final class b_2 {

    final List<String> testDevices;

    b_2(List<String> testDevices) {
        this.testDevices = testDevices;
    }
}
