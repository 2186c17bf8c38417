/*
 * Stand-in for the GPU's EGL on the Robolectric host (see EGL10): one display with one ES 2 config
 * and window surfaces that draw nothing. It checks that the display is initialised and the surface
 * is live, and reports misuse through eglGetError as EGL does.
 */
package javax.microedition.khronos.egl;

final class StandInEgl implements EGL10 {

    private final EGLDisplay display = new EGLDisplay() {};
    private final EGLConfig config = new EGLConfig() {};
    private boolean initialized = false;
    private int error = EGL_SUCCESS;

    private boolean fail(int code) {
        error = code;
        return false;
    }

    private boolean ready(EGLDisplay display) {
        return display == this.display && initialized || fail(initialized ? EGL_BAD_DISPLAY : EGL_NOT_INITIALIZED);
    }

    @Override
    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return display;
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] version) {
        if (display != this.display)
            return fail(EGL_BAD_DISPLAY);
        initialized = true;
        version[0] = 1;
        version[1] = 4;
        return true;
    }

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
        if (!ready(display))
            return false;
        // The single config is returned whatever attribList asks for, unlike EGL, which returns
        // only matching configs.
        numConfig[0] = configSize > 0 ? 1 : 0;
        if (configs != null && configSize > 0)
            configs[0] = config;
        return true;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
        return ready(display) && config == this.config ? new EGLContext() {} : EGL_NO_CONTEXT;
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
        if (!ready(display))
            return EGL_NO_SURFACE;
        if (nativeWindow == null) {
            fail(EGL_BAD_NATIVE_WINDOW);
            return EGL_NO_SURFACE;
        }
        return new EGLSurface() {};
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        // Only the display is checked here, whereas EGL also rejects invalid surfaces or contexts
        // with EGL_BAD_SURFACE or EGL_BAD_CONTEXT.
        return ready(display);
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return ready(display) && (surface != null && surface != EGL_NO_SURFACE || fail(EGL_BAD_SURFACE));
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return ready(display);
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return ready(display);
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        initialized = false;
        // A foreign display gives false without setting an error here, where EGL reports
        // EGL_BAD_DISPLAY.
        return display == this.display;
    }

    @Override
    public int eglGetError() {
        final int last = error;
        error = EGL_SUCCESS;
        return last;
    }
}
