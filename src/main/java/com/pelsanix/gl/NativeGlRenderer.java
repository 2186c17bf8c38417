/*
 * Connects the Java side to a native rendering library. It owns a GlRenderThread for the given
 * SurfaceHolder and forwards the holder's surface callbacks to it. Touches, visibility, sensor
 * readings, parameters and screen size are passed to native methods. The render thread calls
 * setScreenSize and render; when nRender returns false, rendering stops until a touch or
 * setParameter marks it renderable again. The constructor registers with Settings and stop()
 * unregisters, while the fn* methods hand settings element data to Settings along with the preview
 * flag.
 */
package com.pelsanix.gl;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.pelsanix.sensors.SensorHandler;
import com.pelsanix.settings.Settings;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public final class NativeGlRenderer implements SurfaceHolder.Callback {

    private final Context context;
    private final AssetManager mnAssetManager;
    private final GlRenderThread glThread;
    private final float dpiScale;
    private final boolean preview;

    private float inverseWidth = 0.0f;
    private float inverseHeight = 0.0f;

    /**
     * Passed to no method here; it starts at 0 and is not changed by the Java code shown.
     */
    private long mnApp = 0;

    private final SensorHandler sensorHandler = new RendererSensorHandler(this);

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("LocalVariableHidesMemberVariable")
    public NativeGlRenderer(final Context context, final boolean preview, final SurfaceHolder holder, float dpiScale) {
        this.context = context;
        this.preview = preview;
        // The thread is only constructed here; start() must be called separately before it runs.
        this.glThread = new GlRenderThread(holder, this);
        this.mnAssetManager = context.getAssets();
        // The sum of horizontal and vertical DPI is multiplied by a fixed factor and by the
        // caller's scale. Example: xdpi = ydpi = 400 with scale 0.5 gives 0.0024529204 * 800 * 0.5
        // ≈ 0.981.
        this.dpiScale = 0.0024529204f * (context.getResources().getDisplayMetrics().xdpi + context.getResources().getDisplayMetrics().ydpi) * dpiScale;
        Settings.registerRenderer(this);
        // The callback is added after glThread is assigned, so surface callbacks always find a
        // thread to forward to.
        holder.addCallback(this);
    }

    public void start() {
        glThread.start();
    }

    public void setParameter(final int id, final int value) {
        nParameter(id, value);
        // Marks the scene renderable so a changed parameter is drawn even if the last nRender
        // reported nothing to do.
        glThread.setRenderable(true);
    }

    private native void nParameter(int id, int value);

    public void handleTouch(MotionEvent ev) {

        final int action;

        // Maps actions to codes 0 (down or enter), 1 (up or exit) and 2 (move). Any other action,
        // such as cancel, is sent as 0.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_HOVER_ENTER:
                action = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_HOVER_EXIT:
                action = 1;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_HOVER_MOVE:
                action = 2;
                break;
            default:
                action = 0;
                break;
        }

        // Move events carry every pointer, so each one is sent. Down and up events report only the
        // pointer at the action index.
        if (action == 2){
            for (int i = 0; i < ev.getPointerCount(); i++) {
                float x = ev.getX(i);
                float y = ev.getY(i);
                // Coordinates are normalized to 0..1 with y flipped. Example: at 1080x1920, a
                // touch at (540, 480) becomes (0.5, 0.75). Before the first setScreenSize both
                // inverse factors are 0, so a touch becomes (0, 1).
                nTouch(x * inverseWidth, 1.0f - y * inverseHeight, ev.getPressure(i), ev.getPointerId(i), 2);
            }
        }else{
            final int i = ev.getActionIndex();
            final float x = ev.getX(i);
            final float y = ev.getY(i);
            nTouch(x * inverseWidth, 1.0f - y * inverseHeight, ev.getPressure(i), ev.getPointerId(i), action);
        }

        glThread.setRenderable(true);
    }

    private native void nTouch (float x, float y, float pressure, int pId, int action);

    public void onVisibilityChanged(final boolean visible) {
        // Native code resumes before the render thread, and pauses before it on hiding.
        // requestResume and requestPause block until the thread acknowledges the change.
        if (visible) {
            nResume();
            glThread.requestResume();
            sensorHandler.start(context, Settings.usesAccelerometer(), Settings.usesGyroscope());
        }else{
            nPause();
            glThread.requestPause();
            sensorHandler.stop();
        }
    }

    private native void nResume();

    private native void nPause();

    public boolean isPreview() {
        return preview;
    }

    public void stop() {
        // requestExit returns without waiting for the thread to finish.
        glThread.requestExit();
        Settings.unregisterRenderer(this);
        nStop();
    }

    private native void nStop();

    /**
     * Called on the render thread, which only renders when width and height are above 0, so the
     * divisions stay finite.
     */
    void setScreenSize(int width, int height) {
        inverseWidth = 1.0f / width;
        inverseHeight = 1.0f / height;
        nSetScreenSize(width, height, dpiScale);
    }

    private native void nSetScreenSize(int width, int height, float dpiScaler);

    void render() {
        // A false result stops further frames until renderable is set again or a resize or resume
        // requests one.
        if(!nRender()){
            glThread.setRenderable(false);
        }
    }

    private native boolean nRender();

    final native void nAccelerometer(float x, float y, float z);

    final native void nGyroscope(float x, float y, float z);

    private native void nKey (final int keyCode, final int keyEvent);

    @Override public void surfaceCreated(final SurfaceHolder holder) {
        glThread.onSurfaceCreated();
    }

    @Override public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        glThread.onSurfaceChanged(width, height);
    }

    @Override public void surfaceDestroyed(final SurfaceHolder holder) {
        glThread.onSurfaceDestroyed();
    }

    static {
        // Reads /proc/cpuinfo: if a processor line mentions arm and no features line mentions
        // neon, the "_nn" variant of the library is loaded. A read error leaves the base name and
        // is only printed.
        String lib = "Valentine_Heart_Live_Wallpaper";
        try {
            boolean hasArm = false;
            boolean lacksNeon = true;
            final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.toLowerCase();
                if (line.startsWith("processor")) {
                    if (line.contains("arm")) {
                        hasArm = true;
                    }
                } else if (line.startsWith("features")) {
                    if (line.contains("neon")) {
                        lacksNeon = false;
                    }
                }
            }
            reader.close();
            // ARM CPUs without NEON get the non-NEON build of the library
            if(hasArm && lacksNeon){
                lib += "_nn";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The library loads whichever name was chosen, including after a failed cpuinfo read.
        System.loadLibrary(lib);
    }

    private void fnAddUiElement (final int type, final String[] values, final int id, final int value, final int min, final int max, final boolean isPaid) {
        // Element data is handed to Settings together with this renderer's preview flag.
        Settings.addElement(type, values, id, value, min, max, isPaid, context, preview);
    }

    private int[] fnConfigure (final int index) {
        return Settings.getElementValues(index, preview);
    }

    private static void fnSetUiElementsCount (final int nElements){
        Settings.initElements(nElements);
    }

}
