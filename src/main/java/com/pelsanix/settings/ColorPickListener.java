/*
 * Applies a picked color: stores it in the element, repaints the button that opened the picker and
 * reports a full change.
 */
package com.pelsanix.settings;

import com.pelsanix.settings.colorpicker.ColorChangeListener;

class ColorPickListener implements ColorChangeListener {
    final ColorClickListener parent;
    
    
    ColorPickListener(ColorClickListener parent) {
        this.parent = parent;
    }
    
    
    public void onColorChanged(int color) {
        parent.element.mVal = color;
        parent.colorButton.setColor(color);
        Settings.notifyChanged(parent.element, true, parent.activity);
    }
}
