/*
 * Click handler for a Button element, which holds no value of its own, so the element is reported
 * unchanged to Settings.notifyChanged as a full change.
 */
package com.pelsanix.settings;

import android.view.View;

import com.pelsanix.wallpaper.SettingsActivity;

final class ButtonClickListener implements View.OnClickListener {
    final UiElement element;
    final SettingsActivity activity;
    
    
    ButtonClickListener(UiElement element, SettingsActivity activity) {
        this.element = element;
        this.activity = activity;
    }
    
    
    public void onClick(View v) {
        Settings.notifyChanged(element, true, activity);
    }
}
