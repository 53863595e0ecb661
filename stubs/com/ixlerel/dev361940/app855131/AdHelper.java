/*
 * Stand-in for the ad network: no ad service is to be had here. loadBanner shows no ad and leaves
 * the container empty.
 */
package com.ixlerel.dev361940.app855131;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {

    private AdHelper() {
    }

    public static void loadBanner(Activity activity, LinearLayout container, AdConfig.Placement placement) {
    }
}
