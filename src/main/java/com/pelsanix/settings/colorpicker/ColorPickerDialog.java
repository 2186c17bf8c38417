/*
 * A dialog that lets the user pick a color on a ColorWheel, shows it on a ColorButton that doubles
 * as the apply button, and mirrors it in a hex text field. The wheel reports changes through
 * onColorChanged, which recolors the preview and, when its flag is set, rewrites the hex field. A
 * HexTextWatcher built with this dialog is attached to the field. Tapping the preview passes its
 * color to the listener before dismissing; any other click only dismisses. The current color is
 * saved under "new_color" and restored into the wheel.
 */
package com.pelsanix.settings.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelsanix.Valentine_Heart_Live_Wallpaper.R;

public class ColorPickerDialog extends Dialog implements View.OnClickListener, ColorWheelListener {

	/**
	 * May be null; onClick checks before calling it.
	 */
	private final ColorChangeListener listener;
	ColorWheel wheel;
	ColorButton preview;
	EditText hexInput;
	String hexText = null;
	int cursorPosition = 0;

	public ColorPickerDialog(Context context, int initialColor, ColorChangeListener listener) {

		super(context);
		// init runs before the listener is assigned, so it is still null while the layout is
		// built.
		init(initialColor);
		this.listener = listener;
	}

	/**
	 * Pads single-digit values, so 0x5 gives "05"; inputs 0..255 always give two characters.
	 */
	private static String toHex(int c) {

		String result = Integer.toHexString(c);

		if (result.length() == 1)
			result = "0" + result;

		return result;
	}

	private void init(int color) {

		// Window features must be requested before setContentView, which buildLayout calls.
		getWindow().setFormat(PixelFormat.RGB_888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		buildLayout(color);
	}

	private void updateHex(int color) {

		// Example: color 0x00A0FF gives "00A0FF"; alpha is dropped.
		hexText = (toHex((color >> 16) & 0xFF) + toHex((color >> 8) & 0xFF) + toHex(color & 0xFF)).toUpperCase();

		// Omit leading zeros:
		int start = 0;

		// Skips leading zeros, so "00A0FF" stops at start 2 and black "000000" runs to 6, leaving
		// an empty field.
		while (start < hexText.length()) {

			if (hexText.charAt(start) != '0')
				break;

			++start;
		}

		hexText = hexText.substring(start);
		// The cursor moves left by the number of removed zeros, clamped at 0, e.g. 4 becomes 2
		// after removing two.
		cursorPosition = Math.max(0, cursorPosition - start);

		hexInput.setText(hexText);
		hexInput.setSelection(cursorPosition);
	}

	private void buildLayout(int initialColor) {

		final Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// Sizing from the shortest side lets the preview and hex field each take 40% of it in
		// either orientation.
		final int shortest = Math.min(frame.width(), frame.height());
		final LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout);
		wheel = new ColorWheel(getContext());
		preview = new ColorButton(getContext());
		hexInput = new EditText(getContext());
		final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int) (0.4f * shortest), LinearLayout.LayoutParams.WRAP_CONTENT);
		final LinearLayout bottomRow = new LinearLayout(getContext());
		bottomRow.setOrientation(LinearLayout.HORIZONTAL);
		final LinearLayout previewArea = new LinearLayout(getContext());
		previewArea.setOrientation(LinearLayout.HORIZONTAL);
		previewArea.setGravity(Gravity.START);
		previewArea.addView(preview, buttonParams);
		final LinearLayout textArea = new LinearLayout(getContext());
		textArea.setOrientation(LinearLayout.HORIZONTAL);
		textArea.setGravity(Gravity.END);
		textArea.addView(hexInput, buttonParams);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rowParams.gravity = Gravity.START;
		bottomRow.addView(previewArea, rowParams);
		// The right-hand area fills the rest of the row, so its END gravity pushes the hex field
		// to the right edge.
		rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rowParams.gravity = Gravity.END;
		bottomRow.addView(textArea, rowParams);
		layout.addView(wheel);
		layout.addView(bottomRow);
		preview.setBorderSize(0.5f);
		preview.setText(R.string.apply);
		preview.setOnClickListener(this);
		wheel.setTag("portrait");
		wheel.setOnColorChangedListener(this);
		wheel.setColor(initialColor);
		hexInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		hexInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		hexInput.setSingleLine();
		hexInput.setGravity(Gravity.END);
		hexInput.addTextChangedListener(new HexTextWatcher(this));
	}

	@Override
	public void onColorChanged(int color, boolean isAll) {

		preview.setColor(color);

		if (isAll)
			updateHex(color);
	}

	@Override
	public void onClick(View view) {

		if (view == preview) {

			if (listener != null)
				listener.onColorChanged(preview.getColor());
		}

		dismiss();
	}

	@Override
	public void onRestoreInstanceState(Bundle state) {

		super.onRestoreInstanceState(state);
		// Restores the color stored by onSaveInstanceState into the wheel.
		wheel.setColor(state.getInt("new_color"));
	}

	@Override
	public Bundle onSaveInstanceState() {

		final Bundle state = super.onSaveInstanceState();
		state.putInt("new_color", preview.getColor());
		return state;
	}
}
