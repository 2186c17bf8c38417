package com.pelsanix.settings.colorpicker;

/**
 * Receives colors from a ColorWheel. isAll is false while a finger is still dragging on the wheel
 * and true once the color is final (finger lifted, or set through setColor).
 */
interface ColorWheelListener {

	void onColorChanged(int color, boolean isAll);
}
