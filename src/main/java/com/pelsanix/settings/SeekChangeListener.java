/*
 * Maps a seek bar's zero-based progress back into the element's range, reporting light changes
 * while dragging and one full change when the drag ends.
 */
package com.pelsanix.settings;

import android.widget.SeekBar;

import com.pelsanix.wallpaper.SettingsActivity;

final class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {
    final UiElement element;
    final SettingsActivity activity;
    
    
    SeekChangeListener(UiElement element, SettingsActivity activity) {
        this.element = element;
        this.activity = activity;
    }
    
    
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar runs from 0 to max - min, so min is added back: with min 10, progress 25 gives
        // 35.
        int newVal = seekBar.getProgress() + element.min;
        if(element.mVal != newVal) {
            element.mVal = newVal;
            // full is false here, so dragging never opens the paid dialog; onStopTrackingTouch
            // sends the full notify once.
            Settings.notifyChanged(element, false, activity);
        }
    }
    
    
    public void onStartTrackingTouch(SeekBar seekBar) {}
    public void onStopTrackingTouch(SeekBar seekBar) {
        Settings.notifyChanged(element, true, activity);
    }
}
