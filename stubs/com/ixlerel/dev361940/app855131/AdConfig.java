/*
 * Stand-in for the ad network's configuration: only the placement that the screens name.
 */
package com.ixlerel.dev361940.app855131;

public final class AdConfig {

    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
