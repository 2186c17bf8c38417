package com.pelsanix.settings;

import com.pelsanix.wallpaper.SettingsActivity;

final class RefreshRunnable implements Runnable {
    final SettingsActivity activity;
    
    
    RefreshRunnable(SettingsActivity activity) {
        this.activity = activity;
    }
    
    
    /**
     * Rebuilds the elements column from the elements the renderer has just declared.
     */
    public void run() {
        activity.update(Settings.buildElementsView(activity));
    }
}
