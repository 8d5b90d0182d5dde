/*
 * Holds build-time feature switches as constant methods; the detail screens read the wallpaper
 * switch when they are constructed.
 */
package com.ixlerel.dev1046765.app1210186;

/**
 * Features switched at build time.
 */
public final class BuildFlags {

    private BuildFlags() {
    }

    /**
     * This build offers "Set as wallpaper".
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
