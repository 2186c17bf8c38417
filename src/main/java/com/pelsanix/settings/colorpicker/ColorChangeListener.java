package com.pelsanix.settings.colorpicker;

/**
 * Receives the color the user applied in a ColorPickerDialog.
 */
public interface ColorChangeListener {

	void onColorChanged(int color);
}
