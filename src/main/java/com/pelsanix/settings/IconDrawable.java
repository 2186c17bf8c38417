package com.pelsanix.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The pro mark: a round badge in the buy button's colour, in the top right corner of its bounds
 * and transparent elsewhere, so a row it covers stays readable. Its size is 16 dp times scale.
 */
final class IconDrawable extends Drawable {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final int size;
    
    
    IconDrawable(Context context) {
        this(context, 1.0f);
    }
    
    
    IconDrawable(Context context, float scale) {
        size = DensityUtil.toPixels(16.0f * scale, context);
        paint.setColor(0xffffb932);
    }
    
    
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(size, Math.min(bounds.width(), bounds.height())) / 2.0f;
        canvas.drawCircle(bounds.right - radius, bounds.top + radius, radius, paint);
    }
    
    
    @Override
    public int getIntrinsicWidth() {
        return size;
    }
    
    
    @Override
    public int getIntrinsicHeight() {
        return size;
    }
    
    
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }
    
    
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
    
    
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
