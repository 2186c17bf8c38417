/*
 * Runs the render loop on its own thread and coordinates it with UI-side callers through one lock.
 * Callers set request fields (pause, exit, surface present, size, renderable), call notifyAll and
 * mostly wait until the thread acknowledges the change. Inside the lock, the thread applies those
 * requests, creates or releases the EGL context and surface through EglHelper, and decides whether
 * a frame is due. Surface creation, the size update, NativeGlRenderer.render() and the buffer swap
 * run outside the lock, so callers and the renderer's own setRenderable calls are not blocked
 * while a frame is drawn.
 */
package com.pelsanix.gl;

import android.util.Log;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;

/**
 *  Rendering thread that owns the EGL context and drives the native renderer.
 */
final class GlRenderThread extends Thread {

    /**
     * Guards the state fields below; both the render thread and callers wait on it and wake each
     * other with notifyAll.
     */
    private final Object lock = new Object();

    /**
     *  Set once at thread construction time, never changes.
     */
    private final SurfaceHolder surfaceHolder;

    /**
     *  Thread state shared between callers and the render thread.
     */
    private boolean exited = false;
    private boolean exitRequested = false;
    private boolean pauseRequested = false;
    private boolean paused = false;
    private boolean hasSurface = false;
    private boolean eglFailed = false;
    private boolean surfaceReleased = false;
    private boolean eglCreated = false;
    private boolean eglSurfaceCreated = false;
    private boolean surfaceReady = false;
    private boolean releaseRequested = false;
    private boolean frameRendered = false;
    /**
     * Starts true so the first surface picks up width and height; onSurfaceChanged sets it again
     * for each new size.
     */
    private boolean sizeChanged = true;

    private final NativeGlRenderer renderer;
    private EglHelper eglHelper = null;
    private int width = 0;
    private int height = 0;
    /**
     * A one-shot request set by onSurfaceChanged and requestResume and cleared once a frame is
     * taken, so at least one frame follows even when renderable is false.
     */
    private boolean renderNeeded = true;

    // if renderer returns false
    private boolean renderable = true;

    // calculation of render
    private boolean shouldRender() {
        // Example: not paused, surface present, 1080x1920, renderNeeded false and renderable false
        // gives false, so the loop waits on the lock instead of drawing.
        return !paused && hasSurface && !eglFailed && (width > 0) && (height > 0) && (renderNeeded || renderable);
    }

    GlRenderThread(final SurfaceHolder surfaceHolder, final NativeGlRenderer renderer) {
        this.surfaceHolder = surfaceHolder;
        this.renderer = renderer;
    }

    /**
     *  Removes the current GL surface if it exists
     */
    private void stopEglSurface() {
        // The flag is cleared before destroySurface(), so a second call does nothing.
        if (eglSurfaceCreated) {
            eglSurfaceCreated = false;
            eglHelper.destroySurface();
        }
    }

    /**
     *  Removes the current GL context if it exists
     */
    private void stopEglContext() {
        if (eglCreated) {
            eglHelper.finish();
            eglCreated = false;
        }
    }

    private void guardedRun() throws InterruptedException {
        // A fresh EglHelper per run; nothing EGL-related survives from a previous thread.
        eglHelper = new EglHelper(surfaceHolder);

        eglCreated = false;
        eglSurfaceCreated = false;

        boolean contextLost = false;
        // This local shadows the field: it stays true from the moment a new size is copied until a
        // frame with that size has been swapped.
        boolean sizeChanged = false;
        // w and h hold the size copied under the lock; lastWidth and lastHeight hold the size last
        // given to the renderer, so setScreenSize runs only on a change.
        int w = 0;
        int h = 0;
        int lastWidth = 0;
        int lastHeight = 0;

        boolean askedToReleaseEglContext = false;
        boolean finishedSwappingBuffers = false;
        boolean createEglSurface = false;

        try {
            while (true) {
                synchronized (lock) {
                    while (true) {
                        if (exitRequested) return;
                        boolean pause = false;
                        // Only a change in the requested pause state counts, so pause is true for
                        // just one pass and the EGL surface is released once per pause.
                        if (paused != pauseRequested) {
                            pause = pauseRequested;
                            paused = pauseRequested;
                            lock.notifyAll();
                        }
                        if (releaseRequested) {
                            stopEglSurface();
                            stopEglContext();
                            releaseRequested = false;
                            askedToReleaseEglContext = true;
                        }

                        // Handle a lost EGL context
                        if (contextLost) {
                            stopEglSurface();
                            stopEglContext();
                            contextLost = false;
                        }

                        // Release the surface when pausing
                        if (pause && eglSurfaceCreated) {
                            stopEglSurface();
                        }

                        // The holder's surface is gone. The thread releases its EGL surface and
                        // marks it released, which wakes onSurfaceDestroyed. It also clears
                        // eglFailed so the next surface gets a fresh attempt.
                        if (!hasSurface && !surfaceReleased) {
                            if (eglSurfaceCreated) {
                                stopEglSurface();
                            }
                            surfaceReleased = true;
                            eglFailed = false;
                            lock.notifyAll();
                        }
                        // Acknowledges a new surface, which lets a waiting onSurfaceCreated
                        // return.
                        if (hasSurface && surfaceReleased) {
                            surfaceReleased = false;
                            lock.notifyAll();
                        }

                        // a frame with the new size has been swapped, notify waiting callers
                        if (finishedSwappingBuffers){
                            frameRendered = true;
                            lock.notifyAll();
                            finishedSwappingBuffers = false;
                            // Clears the local flag that was set after the swap, ending this size
                            // change.
                            sizeChanged = false;
                        }

                        /**
                         *  Render only if the surface is available
                         *  and the thread is not paused.
                         */
                        if (shouldRender()) {

                            // The context is created lazily on the first pass that can render; if
                            // start() throws, run()'s finally marks the thread exited.
                            if (!eglCreated) {
                                if (askedToReleaseEglContext) {
                                    askedToReleaseEglContext = false;
                                } else {
                                    eglHelper.start();
                                    eglCreated = true;
                                    lock.notifyAll();
                                }
                            }
                            if (eglCreated && !eglSurfaceCreated) {
                                // The flag is set before the surface really exists, and the
                                // creation itself happens after the lock is released.
                                eglSurfaceCreated = true;
                                // createEglSurface defers surface creation until the lock is
                                // released; a size change sets it too, so the surface is recreated.
                                createEglSurface = true;
                            }
                            if (eglSurfaceCreated) {
                                // this.sizeChanged is the field set by onSurfaceChanged; it is
                                // copied into the local and cleared, so one size change triggers
                                // one surface recreation.
                                if (this.sizeChanged) {
                                    sizeChanged = true;
                                    w = width;
                                    h = height;
                                    this.sizeChanged = false;
                                    createEglSurface = true;
                                }
                                renderNeeded = false;
                                lock.notifyAll();
                                // Leaves the inner loop and the synchronized block with a frame to
                                // draw; every other path ends in lock.wait().
                                break;
                            }
                        }

                        // Sleeps until a caller changes state; each public request method calls
                        // notifyAll after updating its fields.
                        lock.wait();
                    }
                } // end sync

                if (createEglSurface) {

                    // On failure eglFailed makes shouldRender false, so the thread waits until
                    // onSurfaceDestroyed clears it before trying again.
                    if (!eglHelper.createSurface()) {

                        /**
                         *  The surface could not be made current;
                         *  retry the render loop from the beginning.
                         */

                        synchronized (lock) {
                            // surfaceReady is set even on failure so a caller blocked in
                            // onSurfaceCreated is released.
                            surfaceReady = true;
                            // createEglSurface stays true, so the surface is retried once the
                            // surface is destroyed and created again.
                            eglFailed = true;
                            lock.notifyAll();
                        }
                        continue;
                    }

                    createEglSurface = false;
                    synchronized (lock) {
                        surfaceReady = true;
                        lock.notifyAll();
                    }

                }

                // Example: the first frame at 1080x1920 differs from 0x0 and calls setScreenSize
                // once; later frames at the same size skip it.
                if (lastWidth != w || lastHeight != h) {
                    renderer.setScreenSize(w, h);
                    lastHeight = h;
                    lastWidth = w;
                }

                // Called without the lock, so the renderer can call setRenderable(false), which
                // takes the lock, without deadlocking.
                renderer.render();

                switch (eglHelper.swap()) {
                    case EGL10.EGL_SUCCESS:
                        break;
                    case EGL11.EGL_CONTEXT_LOST:
                        // Handled at the top of the next locked pass, which tears down surface and
                        // context so both are rebuilt.
                        contextLost = true;
                        break;
                    default:
                        // The surface is unusable; stop rendering until it is recreated.
                        Log.e("GLThread", "eglSwapBuffers error");
                        synchronized (lock) {
                            eglFailed = true;
                            lock.notifyAll();
                        }
                        break;
                }

                if (sizeChanged) {
                    // The notification to onSurfaceChanged is deferred to the next locked pass,
                    // after this swap has completed.
                    finishedSwappingBuffers = true;
                }
            }
        } finally {
            /*
             * clean-up everything...
             */
            synchronized (lock) {
                // Always runs on exit, including exceptions from EglHelper, so the surface is
                // destroyed before the context and display.
                stopEglSurface();
                stopEglContext();
            }
        }
    }

    /**
     * Waits only while the thread still reports the previous surface as released. It returns once
     * the thread clears surfaceReleased, reports surfaceReady, or exits. If the thread has not yet
     * marked a release, it returns at once.
     */
    public void onSurfaceCreated() {
        synchronized (lock) {
            hasSurface = true;
            surfaceReady = false;
            lock.notifyAll();
            while (surfaceReleased && !surfaceReady && !exited) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Blocks until a frame at the new size has been swapped, but only while rendering is possible.
     * If the thread is paused, exited or has no current context and surface, it returns
     * immediately.
     */
    public void onSurfaceChanged(final int w, final int h) {
        synchronized (lock) {
            width = w;
            height = h;
            sizeChanged = true;
            renderNeeded = true;
            frameRendered = false;
            lock.notifyAll();
            while (!exited && !paused && !frameRendered && isRenderReady()) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Called from the render thread through NativeGlRenderer.render() and from UI input; notifyAll
     * wakes an idle loop when renderable becomes true.
     */
    public void setRenderable(boolean renderable){
        synchronized (lock) {
            this.renderable = renderable;
            lock.notifyAll();
        }
    }

    /**
     * Read by onSurfaceChanged while it holds the lock.
     */
    boolean isRenderReady() {
        return eglCreated && eglSurfaceCreated && shouldRender();
    }

    /**
     * Returns only after the thread has released its EGL surface, so the holder's surface is not
     * drawn into after this callback returns.
     */
    public void onSurfaceDestroyed() {
        synchronized (lock) {
            hasSurface = false;
            lock.notifyAll();
            while (!surfaceReleased && !exited) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Blocks until the thread has applied the pause, and with it released the EGL surface.
     */
    public void requestPause() {
        synchronized (lock) {
            pauseRequested = true;
            lock.notifyAll();
            while (!exited && !paused) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * renderNeeded forces a frame after the resume. The wait ends as soon as the thread clears
     * paused, or when it exits.
     */
    public void requestResume() {
        synchronized (lock) {
            pauseRequested = false;
            renderNeeded = true;
            frameRendered = false;
            lock.notifyAll();
            while (!exited && paused && !frameRendered) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Does not wait. The thread sees the flag at the top of its next locked pass, possibly after
     * finishing the frame in progress.
     */
    public void requestExit() {
        synchronized (lock) {
            exitRequested = true;
            lock.notifyAll();
        }
    }

    /**
     * A thrown EGL failure also ends the thread; the finally still sets exited and wakes waiting
     * callers.
     */
    @Override public void run() {
        // Naming the thread by id distinguishes several render threads in logs and thread dumps.
        setName("GLThread " + getId());

        try {
            guardedRun();
        } catch (InterruptedException ignored) {
        } finally {
            synchronized (lock) {
                exited = true;
                lock.notifyAll();
            }
        }

    }
}
