/*
 * Stores a spinner's selected index as its element's value and reports it as a full change; an
 * empty selection is ignored.
 */
package com.pelsanix.settings;

import android.view.View;
import android.widget.AdapterView;

import com.pelsanix.wallpaper.SettingsActivity;

final class ComboSelectListener implements AdapterView.OnItemSelectedListener {
    final UiElement element;
    final SettingsActivity activity;
    
    
    ComboSelectListener(UiElement element, SettingsActivity activity) {
        this.element = element;
        this.activity = activity;
    }
    
    
    public void onItemSelected(AdapterView parent, View view, int selection, long id) {
        // A spinner can report its initial selection once laid out; since that selection came from
        // mVal, the check turns it into a no-op.
        if(element.mVal != selection) {
            element.mVal = selection;
            Settings.notifyChanged(element, true, activity);
        }
    }
    
    
    public void onNothingSelected(AdapterView parent) {}
}
