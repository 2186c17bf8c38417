/*
 * Click handler for the More button: it delegates to Settings.openDeveloperPage with the settings
 * activity, which the tests expect to start a store search.
 */
package com.pelsanix.settings;

import android.view.View;

import com.pelsanix.wallpaper.SettingsActivity;

final class MoreClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    
    
    MoreClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
    
    
    /**
     * Opens the developer's page in the store.
     */
    public void onClick(View v) {
        Settings.openDeveloperPage(activity);
    }
}
