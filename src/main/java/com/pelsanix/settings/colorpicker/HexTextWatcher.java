package com.pelsanix.settings.colorpicker;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Applies the hex field of a ColorPickerDialog to its wheel. Up to six hex digits are accepted
 * (empty means black); anything else leaves the color unchanged.
 */
final class HexTextWatcher implements TextWatcher {

	private final ColorPickerDialog dialog;

	HexTextWatcher(ColorPickerDialog dialog) {

		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {

		final String text = s.toString();

		// The dialog's own updateHex echo; applying it again would loop.
		if (text.equals(dialog.hexText))
			return;

		if (!text.matches("[0-9A-Fa-f]{0,6}"))
			return;

		final int value = text.isEmpty() ? 0 : Integer.parseInt(text, 16);

		// updateHex strips leading zeros and moves the caret back from here.
		dialog.cursorPosition = dialog.hexInput.getSelectionStart();
		dialog.wheel.setColor(0xFF000000 | value);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
