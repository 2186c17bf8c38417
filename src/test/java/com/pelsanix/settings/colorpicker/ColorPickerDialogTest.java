/*
 * Robolectric tests of the colour picker dialog that opens from a colour row of the settings
 * screen. The @Before method builds the activity and clicks the first ColorButton found under the
 * second child of the screen's root view. It then idles the main looper and keeps the newest
 * dialog, so each test starts with the dialog open on that row's colour. The tests drive the
 * dialog's hex field, preview and wheel directly, then read colours back from the preview, the row
 * and the renderer records.
 */
package com.pelsanix.settings.colorpicker;

import static com.pelsanix.Hosts.count;
import static com.pelsanix.Hosts.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.pelsanix.wallpaper.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

    private ActivityController<SettingsActivity> screen;
    private ColorButton row;
    private ColorPickerDialog dialog;

    /** Opens the settings screen and the dialog of its colour row. */
    @Before
    public void openColourRow() {
        screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        ViewGroup container = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        row = find(container.getChildAt(1), ColorButton.class).get(0);
        row.performClick();
        // Runs what the click posted to the main looper before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
    }

    @After
    public void close() {
        screen.pause().stop().destroy();
    }

    @Test
    public void typedColourIsAppliedToRowAndRenderer() {
        // The keyboard is asked for text.
        EditorInfo keyboard = new EditorInfo();
        dialog.hexInput.onCreateInputConnection(keyboard);
        assertEquals(InputType.TYPE_CLASS_TEXT, keyboard.inputType & InputType.TYPE_MASK_CLASS);
        // The field starts with the row's RGB in upper-case hex without leading zeros: 0xFF00A0FF
        // masks to 0x00A0FF and prints as "A0FF".
        assertEquals(String.format("%X", row.getColor() & 0xFFFFFF), dialog.hexInput.getText().toString());

        // Leading zeros are stripped as the colour is taken.
        dialog.hexInput.setText("0000FF");
        assertEquals("FF", dialog.hexInput.getText().toString());
        dialog.preview.performClick();
        // The colour comes back opaque: "FF" gives 0xFF0000FF.
        assertEquals(0xFF0000FF, row.getColor());
        // Concatenating the int gives its signed decimal, so the expected entry is "nParameter 4
        // -16776961".
        assertEquals(1, count("renderer", "nParameter 4 " + 0xFF0000FF));
    }

    @Test
    public void wheelTouchChangesPreview() {
        int before = dialog.preview.getColor();
        // The touch lands at (width/2, width/2), which is the wheel's centre when the wheel is as
        // tall as it is wide.
        float x = dialog.wheel.getWidth() / 2f;
        dialog.wheel.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, x, 0));
        assertEquals(0xFFFFFFFF, dialog.preview.getColor());
        // Shows that the preview really changed, rather than already being white.
        assertNotEquals(before, dialog.preview.getColor());
    }

    @Test
    public void nonHexTextLeavesColourUnchanged() {
        int before = dialog.preview.getColor();
        dialog.hexInput.setText("12G");
        assertEquals(before, dialog.preview.getColor());
    }
}
