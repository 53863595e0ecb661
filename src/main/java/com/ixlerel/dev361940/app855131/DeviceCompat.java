package com.ixlerel.dev361940.app855131;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * What this device offers for setting a wallpaper, answered from android.os.Build.
 */
public final class DeviceCompat {

    private DeviceCompat() {
    }

    /** Whether the system's "set as" handlers take an ATTACH_DATA intent (Android 2.0 and later). */
    public static boolean supportsAttachData() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /** Whether the system has a wallpaper picker (Android 2.1 and later). */
    public static boolean hasWallpaperSetter() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    /** Starts the system's wallpaper picker. */
    public static void openWallpaperSetter(Context context) {
        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
