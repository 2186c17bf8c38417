/*
 * Wallpaper engine that hands all its work to a NativeGlRenderer. It creates and starts the
 * renderer for its surface holder when created, forwards touch and visibility changes to it, and
 * stops it on destroy.
 */
package com.pelsanix.wallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.pelsanix.gl.NativeGlRenderer;

final class WallpaperEngine extends WallpaperService.Engine {

	final Service service;
	NativeGlRenderer renderer = null;

	WallpaperEngine(Service service) {

		// Engine is an inner class of WallpaperService, so its constructor must be invoked on an
		// outer service instance.
		service.super();
		this.service = service;
	}

	@Override
	public void onCreate(SurfaceHolder holder) {

		renderer = new NativeGlRenderer(service, isPreview(), holder, 1);
		renderer.start();
		// Touch events are enabled only after the renderer exists, since onTouchEvent dereferences
		// it.
		setTouchEventsEnabled(true);
	}

	@Override
	public void onDestroy() {

		renderer.stop();
	}

	@Override
	public void onTouchEvent(MotionEvent event) {

		renderer.handleTouch(event);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {

		renderer.onVisibilityChanged(visible);
	}
}
