/*
 * Opens a color picker seeded with the element's current color; the chosen color comes back
 * through a ColorPickListener, which reads this object's element, button and activity.
 */
package com.pelsanix.settings;

import android.view.View;

import com.pelsanix.settings.colorpicker.ColorButton;
import com.pelsanix.settings.colorpicker.ColorPickerDialog;
import com.pelsanix.wallpaper.SettingsActivity;

final class ColorClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    final UiElement element;
    final ColorButton colorButton;
    ColorClickListener(SettingsActivity activity, UiElement element, ColorButton colorButton) {
        this.activity = activity;
        this.element = element;
        this.colorButton = colorButton;
    }
    
    
    public void onClick(View v) {
        ColorPickerDialog d = new ColorPickerDialog(
                activity,
                element.mVal,
                new ColorPickListener(this));
        
        // Kept in the activity's dialog list, as showPaidDialog does with its alert dialogs.
        activity.dialogs.add(d);
        d.show();
    }
}
