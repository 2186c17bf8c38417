/*
 * Gives GLSurfaceView one EGL config by asking EGL for the first match to a fixed attribute list,
 * and throws when nothing matches.
 */
package com.pelsanix.gl;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks a config that renders OpenGL ES 2 with RGB colour and a depth buffer.
 */
final class GlConfigChooser implements GLSurfaceView.EGLConfigChooser {

    /**
     * Key/value pairs ended by EGL_NONE; the colour and depth sizes are minimums, so a 5-6-5
     * request can still be met by a config with more bits.
     */
    private static final int[] attribs = {
            EGL10.EGL_RENDERABLE_TYPE,
            EGL14.EGL_OPENGL_ES2_BIT,
            EGL10.EGL_RED_SIZE, 5,
            EGL10.EGL_GREEN_SIZE, 6,
            EGL10.EGL_BLUE_SIZE, 5,
            EGL10.EGL_DEPTH_SIZE, 16,
            EGL10.EGL_NONE
    };

    @Override public EGLConfig chooseConfig(final EGL10 egl, final EGLDisplay display) {
        final EGLConfig[] configs = new EGLConfig[1];
        final int[] count = new int[1];
        // One slot is enough because only the first match is used; count[0] below 1 means no
        // match, and configs[0] would then still be its initial null.
        if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] < 1)
            throw new IllegalStateException("eglChooseConfig failed");
        return configs[0];
    }
}
