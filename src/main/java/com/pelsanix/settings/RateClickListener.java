/*
 * Click handler for the rate text: it delegates to Settings.openAppListing, the same call the
 * rating bar's listener makes, so both open this app's listing.
 */
package com.pelsanix.settings;

import android.view.View;

import com.pelsanix.wallpaper.SettingsActivity;

final class RateClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    
    
    RateClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
    
    
    /**
     * Opens the store listing of this app.
     */
    public void onClick(View v) {
        Settings.openAppListing(activity);
    }
}
