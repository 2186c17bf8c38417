package com.pelsanix.settings;

import android.content.Context;
import android.view.View;

/**
 * Base view that measures itself from computeSize, and converts density-independent pixels.
 */
public abstract class DensityUtil extends View {
    
    public DensityUtil(Context context) {
        super(context);
    }
    
    
    /**
     * Writes the wanted width to dest[0] and height to dest[1], in pixels.
     */
    protected abstract void computeSize(int[] dest);
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = new int[2];
        computeSize(size);
        setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
    }
    
    
    /**
     * Pixels for dp on this display, e.g. 10 dp at a density of 2.0 gives 20 px.
     */
    public static int toPixels(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
