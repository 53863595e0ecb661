package com.ixlerel.dev361940.app855131;

import android.content.Context;

/**
 * The photo pages' settings, read once from resources. One instance serves the whole app.
 */
public class PhotoViewerSettings {

    private static PhotoViewerSettings instance;

    /** How long, in milliseconds, title and caption take to fade in or out. */
    final int captionFadeDuration;

    private PhotoViewerSettings(Context context) {
        captionFadeDuration = context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    public static synchronized PhotoViewerSettings getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoViewerSettings(context.getApplicationContext());
        }
        return instance;
    }
}
