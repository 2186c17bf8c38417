/*
 * A flat button view that fills its area with one color, outlines it in a shifted variant of that
 * color, and centers gray text whose shade is chosen from the fill's luminance. setColor derives
 * the outline color and the text shade from the fill. onTouchEvent flips an index into the
 * two-color array that onDraw reads, so fill and outline swap while the button is held. Border
 * thickness scales with a default text size taken at construction, and computeSize pads the
 * measured text by that border.
 */
package com.pelsanix.settings.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.EditText;

import com.pelsanix.settings.DensityUtil;

public final class ColorButton extends DensityUtil {

	private final int[] colors;
	private final Rect bounds;
	private final Paint paint;
	private int borderSize, textColor;
	private String text;
	private int pressed;
	private boolean skipDraw;
	private float textSize;

	public ColorButton(Context context) {

		super(context);
		colors = new int[2];
		bounds = new Rect();
		paint = new Paint();
		borderSize = 0;
		textColor = 0;
		text = null;
		pressed = 0;
		textSize = 0;
		skipDraw = false;

		// The text size is read from a throwaway EditText so the label matches default edit text.
		// setBorderSize below multiplies by textSize, so it must run after this.
		textSize = (new EditText(getContext())).getTextSize();
		paint.setTextSize(textSize);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);

		setBorderSize(1);
		setColor(0xFF000000);
	}

	/**
	 * Moves a channel 32 steps toward the middle so the outline always differs from the fill, e.g.
	 * 10 becomes 42 and 230 becomes 198; inputs 0..255 stay in 0..255.
	 */
	private static int shiftChannel(int c) {

		return (c < 222) ? (c + 32) : (c - 32);
	}

	@Override
    protected void computeSize(int[] dest) {

		int w = 0;
		int h = 0;

		if ((text != null) && !text.isEmpty()) {

			paint.getTextBounds(text, 0, text.length(), bounds);
			w = bounds.width();
			h = bounds.height();
		}

		// Example: text bounds 100 by 30 with borderSize 3 give 148 by 66.
		dest[0] = w + (borderSize * 16);
		dest[1] = ((int) (h * 1.8f)) + (borderSize * 4);
	}

	public int getColor() {

		return colors[0];
	}

	@Override
    protected void onDraw(Canvas canvas) {

		if (skipDraw)
			return;

		// Borders and fill:
		canvas.getClipBounds(bounds);
		// Insetting by borderSize keeps the stroked outline inside the clip area.
		bounds.top += borderSize;
		bounds.left += borderSize;
		bounds.bottom -= borderSize;
		bounds.right -= borderSize;
		// pressed is only 0 or 1, so colors[pressed] is the fill and colors[1 - pressed] the
		// outline; a press swaps them.
		paint.setColor(colors[pressed]);
		canvas.drawRect(bounds, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(colors[1 - pressed]);
		canvas.drawRect(bounds, paint);
		paint.setStyle(Paint.Style.FILL);

		// Text:
		paint.setColor(textColor);

		if ((text != null) && !text.isEmpty()) {

			// The inset rectangle is copied out first because bounds is reused below to measure
			// the text.
			final int baseX = bounds.left;
			final int baseY = bounds.top;
			final int width = bounds.width();
			final int height = bounds.height();

			paint.getTextBounds(text, 0, text.length(), bounds);
			// Subtracting the text bounds' left and top, where top is negative above the baseline,
			// cancels the glyph offset so the text box lands centered in the inset rectangle.
			canvas.drawText(text, baseX - bounds.left + ((width - bounds.width()) / 2), baseY - bounds.top + ((height - bounds.height()) / 2), paint);
		}
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

            pressed = 1;
            invalidate();
        }
		else if ((event.getAction() == MotionEvent.ACTION_CANCEL) || (event.getAction() == MotionEvent.ACTION_UP)) {

            pressed = 0;
            invalidate();
        }

        // Calling super keeps normal click handling, so the click listener still fires on release.
        return super.onTouchEvent(event);
    }

	public void setBorderSize(float borderSize) {

		// Example: textSize 40 and a factor of 0.5 give (int) 4 + 1 = 5; the result is at least 1
		// for non-negative input.
		this.borderSize = ((int) (0.2f * textSize * borderSize)) + 1;
		paint.setStrokeWidth(0.6f * this.borderSize);
		invalidate();
	}

	public void setColor(int color) {

		// Alpha is forced to opaque whatever the caller passes.
		colors[0] = 0xFF000000 | color;
		int r = (color >> 16) & 255;
		int g = (color >> 8) & 255;
		int b = color & 255;
		// Weighted luminance, inverted and clamped to 0..254: black gives 254, near-white text,
		// while white gives about -1, clamped to 0, black text.
		textColor = Math.min(254, Math.max(0, 254 - ((int) ((0.2126f * r) + (0.7152f * g) + (0.0722f * b)))));
		textColor = Color.rgb(textColor, textColor, textColor);
		r = shiftChannel(r);
		g = shiftChannel(g);
		b = shiftChannel(b);
		colors[1] = Color.rgb(r, g, b);
		invalidate();
	}

	public void setIsDraw(boolean mode) {

		// Passing false makes onDraw return before drawing anything.
		skipDraw = !mode;
	}

	/**
	 * Turns a resource CharSequence into a String for the public setText(String).
	 */
	private void setText(CharSequence seq) {

		setText(seq.toString());
	}

	public void setText(int resource) {

		setText(getContext().getResources().getText(resource));
	}

	public void setText(String text) {

		this.text = text;
		invalidate();
	}
}
