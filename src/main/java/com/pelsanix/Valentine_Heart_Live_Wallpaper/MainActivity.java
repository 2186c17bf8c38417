package com.pelsanix.Valentine_Heart_Live_Wallpaper;

/**
 * Adds nothing of its own; all behaviour is inherited from com.pelsanix.wallpaper.MainActivity.
 */
public final class MainActivity extends com.pelsanix.wallpaper.MainActivity {}
