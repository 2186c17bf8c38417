package com.pelsanix;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.android.internal.view.BaseSurfaceHolder;
import com.pelsanix.wallpaper.Service;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import sun.misc.Unsafe;

/** What the hosts (wallpaper host, main looper) do for the app in tests, and log checks. */
public final class Hosts {

    private Hosts() {}

    /** Lines logged under the tag that equal msg. */
    public static long count(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(msg)).count();
    }

    /** Runs the main looper until msg has been logged under the tag n times, for up to 10 s. */
    public static void await(String tag, String msg, long n) throws InterruptedException {
        for (int i = 0; i < 1000 && count(tag, msg) < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (count(tag, msg) < n)
            throw new AssertionError("not logged " + n + " times: " + tag + " " + msg + " in " + ShadowLog.getLogsForTag(tag));
    }

    /** Every view of the type under root, in layout order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root))
            found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    /** The engine that the wallpaper host gets from Service, created as the host creates it. */
    public static WallpaperService.Engine startEngine(boolean preview) throws Exception {
        WallpaperService.Engine engine = Robolectric.setupService(Service.class).onCreateEngine();
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Object wrapper = ((Unsafe) field.get(null)).allocateInstance(Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    /** Gives the engine's callbacks a surface of the size; returns once a frame of it is drawn. */
    public static void surface(WallpaperService.Engine engine, int width, int height) {
        SurfaceHolder holder = engine.getSurfaceHolder();
        for (SurfaceHolder.Callback callback : ((BaseSurfaceHolder) holder).getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBX_8888, width, height);
        }
    }
}
