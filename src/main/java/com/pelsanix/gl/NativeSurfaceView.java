/*
 * A SurfaceView for the preview. It creates a NativeGlRenderer in preview mode with a 0.5 DPI
 * factor on its own holder and starts the render thread at once. It maps setVisibility to renderer
 * pause and resume, stops the renderer when detached and consumes all touch events.
 */
package com.pelsanix.gl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 *  SurfaceView that renders through a NativeGlRenderer and forwards touches to it.
 *
 * @see NativeGlRenderer
 * @see GlRenderThread
 * @see EglHelper
 */
public final class NativeSurfaceView extends SurfaceView {

    private final NativeGlRenderer renderer;

    @SuppressWarnings("LocalVariableHidesMemberVariable")
    public NativeSurfaceView(final Context context) {
        super(context);
        renderer = new NativeGlRenderer(context, true, getHolder(), 0.5f);
        renderer.start();
    }

    public void setVisibility(final boolean visible) {
        renderer.onVisibilityChanged(visible);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        renderer.stop();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        renderer.handleTouch(event);
        // Returning true claims the gesture, so the following move and up events also reach the
        // renderer.
        return true;
    }

}
