/*
 * Wraps EGL10 setup for one SurfaceHolder: a display, a chosen config, an OpenGL ES 2 context and
 * a window surface. Callers must call start() first. Then createSurface() binds a surface and
 * makes the context current, and swap() presents each frame. destroySurface() unbinds and frees
 * the surface, and finish() frees the context and terminates the display. Failures in start()
 * throw, while surface and swap failures are reported as false or an EGL error code, which
 * GlRenderThread turns into its own state flags.
 */
package com.pelsanix.gl;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

final class EglHelper {

    /**
     * A single chooser instance is shared by all helpers and is consulted during start() once the
     * display is initialized.
     */
    private static final GLSurfaceView.EGLConfigChooser configChooser = new GlConfigChooser();

    private final SurfaceHolder surfaceHolder;
    private EGL10 egl = null;
    private EGLConfig eglConfig = null;
    private EGLDisplay eglDisplay = null;
    private EGLSurface eglSurface = null;
    private EGLContext eglContext = null;

    EglHelper(final SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public void start() {
        egl = (EGL10) EGLContext.getEGL();

        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL10.EGL_NO_DISPLAY)
            throw new IllegalStateException("eglGetDisplay failed");

        final int[] version = new int[2];
        // eglInitialize fills version with the major and minor EGL version; the array is not read
        // afterwards.
        if (!egl.eglInitialize(eglDisplay, version))
            throw new IllegalStateException("eglInitialize failed");

        {
            eglConfig = configChooser.chooseConfig(egl, eglDisplay);

            // Asks for an OpenGL ES 2 context; EGL_NONE ends the attribute list.
            final int[] attribs = {
                    EGL14.EGL_CONTEXT_CLIENT_VERSION,
                    2,
                    EGL10.EGL_NONE
            };
            eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attribs);

            if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
                // Clearing the field before throwing means a later finish() skips
                // eglDestroyContext for a context that does not exist.
                eglContext = null;
                throw new IllegalStateException("mEglContext is missing");
            }
        }

        // start() leaves no surface bound; createSurface() must run before any frame is drawn or
        // swapped.
        eglSurface = null;
    }

    public boolean createSurface() {

        if (egl == null)
            throw new IllegalStateException("egl not initialized");

        if (eglDisplay == null)
            throw new IllegalStateException("eglDisplay not initialized");

        if (eglConfig == null)
            throw new IllegalStateException("mEglConfig not initialized");

        /**
         *  Drop any previous surface before creating a new one.
         */

        destroySurface();

        /**
         *  Create an EGL surface we can render into.
         */
        eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, surfaceHolder, null);

        // Returning false instead of throwing lets the render thread mark EGL as failed and wait
        // for a new surface rather than die.
        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            final int eglError = egl.eglGetError();
            if (eglError == EGL10.EGL_BAD_NATIVE_WINDOW)
                Log.e("EglHelper", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
            return false;
        }

        /**
         *  Before we can issue GL commands, we need to make sure
         *  the context is current and bound to a surface.
         */

        return egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);

    }

    public void destroySurface() {
        if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
            // Unbinding context and surfaces first keeps the surface from being current on this
            // thread while it is destroyed.
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(eglDisplay, eglSurface);
            eglSurface = null;
        }
    }

    public void finish() {

        // finish() does not touch eglSurface, so callers run destroySurface() first, as
        // GlRenderThread does in its cleanup.
        if (eglContext != null) {
            egl.eglDestroyContext(eglDisplay, eglContext);
            eglContext = null;
        }

        /**
         *  Terminate the EGL connection
         */
        if (eglDisplay != null) {
            egl.eglTerminate(eglDisplay);
            eglDisplay = null;
        }

    }

    /**
     *  Displays the drawing buffer.
     *
     * @return EGL_SUCCESS, or the EGL error code if swapping failed
     */
    public int swap() {
        if (!egl.eglSwapBuffers(eglDisplay, eglSurface)) {
            return egl.eglGetError();
        }
        return EGL10.EGL_SUCCESS;
    }

}
