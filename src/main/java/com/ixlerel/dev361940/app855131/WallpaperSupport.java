package com.ixlerel.dev361940.app855131;

/**
 * Whether this build switches the wallpaper actions off.
 */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    public static boolean isDisabled() {
        return false;
    }
}
