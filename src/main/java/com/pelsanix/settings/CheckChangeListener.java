/*
 * Copies a checkbox's state into its element as 1 or 0 and reports it to Settings.notifyChanged as
 * a full change.
 */
package com.pelsanix.settings;

import android.widget.CompoundButton;

import com.pelsanix.wallpaper.SettingsActivity;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final UiElement element;
    final SettingsActivity activity;
    
    
    CheckChangeListener(UiElement element, SettingsActivity activity) {
        this.element = element;
        this.activity = activity;
    }
    
    
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int checked = buttonView.isChecked() ? 1 : 0;
        // Comparing first skips the save and the renderer update when the stored value already
        // matches the box.
        if(element.mVal != checked) {
            element.mVal = checked;
            Settings.notifyChanged(element, true, activity);
        }
    }
}
