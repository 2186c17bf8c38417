/*
 * Robolectric tests of the wallpaper engine, which the Hosts helpers build and give surfaces,
 * checked through the renderer's recorded calls. The first test follows one engine through
 * surface, touch, hide, show and destroy. The second checks that a later surface size replaces the
 * first. The third reaches the renderer's glThread and its lock by reflection. It checks that a
 * caller of surfaceChanged waiting on that lock is woken when the render thread ends.
 */
package com.pelsanix.wallpaper;

import static com.pelsanix.Hosts.await;
import static com.pelsanix.Hosts.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.pelsanix.Hosts;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperEngineTest {

    @Test
    public void engineRendersAtSurfaceSizeAndForwardsTouchVisibilityAndDestroy() throws Exception {
        WallpaperService.Engine engine = Hosts.startEngine(false);
        Hosts.surface(engine, 1080, 1920);
        await("renderer", "nSetScreenSize 1080 1920", 1);
        await("renderer", "nRender", 1);

        // A touch after the still first frame renders once more.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, 480, 0));
        // The touch is scaled to the surface and y is flipped: 540/1080 gives 0.50, and 480/1920 =
        // 0.25 becomes 1 - 0.25 = 0.75.
        assertEquals(1, count("renderer", "nTouch 0.50 0.75 0"));
        await("renderer", "nRender", 2);

        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        assertEquals(1, count("renderer", "nPause"));
        assertEquals(1, count("renderer", "nResume"));
        await("renderer", "nRender", 3);

        engine.onDestroy();
        assertEquals(1, count("renderer", "nStop"));
    }

    @Test
    public void newSurfaceSizeReachesRenderer() throws Exception {
        WallpaperService.Engine engine = Hosts.startEngine(true);
        Hosts.surface(engine, 1080, 1920);
        Hosts.surface(engine, 1920, 1080);
        await("renderer", "nSetScreenSize 1920 1080", 1);
        engine.onDestroy();
    }

    @Test
    public void callerWaitingForFrameWakesWhenRenderThreadEnds() throws Exception {
        WallpaperService.Engine engine = Hosts.startEngine(false);
        Hosts.surface(engine, 1080, 1920);
        Thread glThread = ReflectionHelpers.getField(((WallpaperEngine) engine).renderer, "glThread");
        Object lock = ReflectionHelpers.getField(glThread, "lock");
        // Spins until the render thread is parked in a wait.
        while (glThread.getState() != Thread.State.WAITING)
            Thread.sleep(1);

        // Pokes the caller after 10 s, should nothing else wake it.
        AtomicBoolean stuck = new AtomicBoolean();
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(10000);
                synchronized (lock) {
                    // Set under the lock before the notify, so a caller woken only by this
                    // watchdog sees stuck as true.
                    stuck.set(true);
                    lock.notifyAll();
                }
            } catch (InterruptedException done) {
            }
        });
        watchdog.start();
        synchronized (lock) {
            // The render thread is interrupted in its wait and ends as soon as the caller waits.
            glThread.interrupt();
            // Holding the lock keeps the interrupted thread BLOCKED, so the interrupt has surely
            // been delivered before surfaceChanged starts waiting.
            while (glThread.getState() != Thread.State.BLOCKED)
                Thread.sleep(1);
            ((WallpaperEngine) engine).renderer.surfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 1920, 1080);
        }
        // Ends the watchdog's sleep early, and it then leaves without setting stuck.
        watchdog.interrupt();
        assertFalse(stuck.get());
        engine.onDestroy();
    }
}
