package com.pelsanix.wallpaper;

import android.service.wallpaper.WallpaperService;

/**
 * The live wallpaper service; the host asks it for one engine per wallpaper surface.
 */
public final class Service extends WallpaperService {

	@Override
	public Engine onCreateEngine() {

		return new WallpaperEngine(this);
	}
}
