/*
 * Robolectric test of interstitial throttling and visibility. Opening settings while the paid
 * prompt is due shows one ad. An immediate second request neither loads nor shows. With the
 * throttle clock reset but the window hidden, the ad loads again but is not shown. Ad activity is
 * read back from log lines under the "ads" tag.
 */
package com.pelsanix.ads;

import static com.pelsanix.Hosts.await;
import static com.pelsanix.Hosts.count;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.pelsanix.Valentine_Heart_Live_Wallpaper.R;
import com.pelsanix.settings.Settings;
import com.pelsanix.wallpaper.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {

    private static final String LOADED = "loaded ad-unit-placeholder with 5 test devices";
    private static final String SHOWN = "shown ad-unit-placeholder";

    @Test
    public void settingsScreenShowsThrottledInterstitialOnlyWhenVisible() throws Exception {
        // Resets the shared static throttle clock, so an earlier test cannot suppress the first
        // show.
        InterstitialAds.lastShownMillis = 0;
        // The paid prompt is due: the paid dialog was answered and this is the free version.
        ReflectionHelpers.setStaticField(Settings.class, "dialogDismissed", true);
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = screen.get();
        // Setup alone triggers the first show; await runs the main looper until it is logged.
        await("ads", SHOWN, 1);

        InterstitialAds.showInterstitial(activity, R.string.settings_ad);
        shadowOf(Looper.getMainLooper()).idle();
        // Still one load: inside the throttle window the second call does not even load.
        assertEquals(1, count("ads", LOADED));

        InterstitialAds.lastShownMillis = 0;
        activity.getWindow().getDecorView().setVisibility(View.GONE);
        InterstitialAds.showInterstitial(activity, R.string.settings_ad);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count("ads", LOADED));
        assertEquals(1, count("ads", SHOWN));
        // lastShownMillis stays 0, so a load into a hidden window does not start the throttle.
        assertEquals(0, InterstitialAds.lastShownMillis);
        screen.pause().stop().destroy();
    }
}
