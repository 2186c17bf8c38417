/*
 * Click handler for the Buy button: it keeps the settings activity to launch from and hands it to
 * Settings.openProListing.
 */
package com.pelsanix.settings;

import android.view.View;

import com.pelsanix.wallpaper.SettingsActivity;

final class BuyButtonListener implements View.OnClickListener {
    final SettingsActivity activity;
    
    
    BuyButtonListener(SettingsActivity activity) {
        this.activity = activity;
    }
    
    
    /**
     * Opens the pro version's store listing.
     */
    public void onClick(View v) {
        Settings.openProListing(activity);
    }
}
