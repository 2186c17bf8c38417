/*
 * Stand-in for EGLContext on the Robolectric host (see EGL10): getEGL() hands out the stand-in EGL.
 */
package javax.microedition.khronos.egl;

public abstract class EGLContext {

    private static final EGL EGL_INSTANCE = new StandInEgl();

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }
}
