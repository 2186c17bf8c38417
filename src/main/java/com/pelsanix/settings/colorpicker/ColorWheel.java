package com.pelsanix.settings.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

import com.pelsanix.settings.DensityUtil;

/**
 * Square view showing a hue/saturation wheel at full brightness: hue runs round the circle and
 * saturation grows from white in the centre to the rim. A ring marks the current color.
 */
final class ColorWheel extends View {

	private final Paint huePaint;
	private final Paint whitePaint;
	private final Paint markerPaint;
	private final float[] hsv;
	private final int markerRadius;
	private ColorWheelListener listener;
	private float markerHue, markerSaturation;
	private float centerX, centerY, radius;

	ColorWheel(Context context) {

		super(context);
		huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		hsv = new float[3];
		markerRadius = DensityUtil.toPixels(6, context);
		listener = null;
		markerHue = 0;
		markerSaturation = 0;
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setStrokeWidth(DensityUtil.toPixels(2, context));
		markerPaint.setColor(Color.BLACK);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		final int preferred = DensityUtil.toPixels(240, getContext());
		final int size = Math.min(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
		centerX = w / 2f;
		centerY = h / 2f;
		// The marker ring must stay inside the view even at the rim.
		radius = (Math.min(w, h) / 2f) - markerRadius - markerPaint.getStrokeWidth();

		if (radius <= 0)
			return;

		// SweepGradient runs clockwise from the positive x axis, as atan2 does with y pointing
		// down, so the hue at an angle matches what onTouchEvent picks there.
		huePaint.setShader(new SweepGradient(centerX, centerY, new int[] {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000}, null));
		// White fading out towards the rim blends the hue to HSV saturation distance / radius.
		whitePaint.setShader(new RadialGradient(centerX, centerY, radius, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (radius <= 0)
			return;

		canvas.drawCircle(centerX, centerY, radius, huePaint);
		canvas.drawCircle(centerX, centerY, radius, whitePaint);

		final double angle = Math.toRadians(markerHue);
		final float distance = markerSaturation * radius;
		canvas.drawCircle(centerX + (float) (Math.cos(angle) * distance), centerY + (float) (Math.sin(angle) * distance), markerRadius, markerPaint);
	}

	/**
	 * Picks the color under the finger. The listener gets isAll false while the finger is down
	 * or moving and true when it lifts.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		final int action = event.getActionMasked();

		if ((action != MotionEvent.ACTION_DOWN) && (action != MotionEvent.ACTION_MOVE) && (action != MotionEvent.ACTION_UP))
			return true;

		if (radius <= 0)
			return true;

		final float dx = event.getX() - centerX;
		final float dy = event.getY() - centerY;
		float hue = (float) Math.toDegrees(Math.atan2(dy, dx));

		if (hue < 0)
			hue += 360;

		// Touches outside the wheel pick from its rim.
		markerHue = hue;
		markerSaturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
		hsv[0] = markerHue;
		hsv[1] = markerSaturation;
		hsv[2] = 1;
		invalidate();

		if (listener != null)
			listener.onColorChanged(Color.HSVToColor(hsv), action == MotionEvent.ACTION_UP);

		return true;
	}

	/**
	 * Shows the given color (made opaque) and reports it to the listener with isAll true. The
	 * color is kept as given even if it is darker than the wheel, which only shows full
	 * brightness; the marker goes to its hue and saturation.
	 */
	public void setColor(int color) {

		color |= 0xFF000000;
		Color.colorToHSV(color, hsv);
		markerHue = hsv[0];
		markerSaturation = hsv[1];
		invalidate();

		if (listener != null)
			listener.onColorChanged(color, true);
	}

	public void setOnColorChangedListener(ColorWheelListener listener) {

		this.listener = listener;
	}
}
