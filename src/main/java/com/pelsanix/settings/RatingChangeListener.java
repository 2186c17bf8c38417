package com.pelsanix.settings;

import android.widget.RatingBar;

import com.pelsanix.wallpaper.SettingsActivity;

final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final SettingsActivity activity;
    
    
    RatingChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }
    
    
    /**
     * Any change of the single star opens the store listing of this app, as the rate text does.
     */
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        Settings.openAppListing(activity);
    }
}
