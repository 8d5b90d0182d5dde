/*
 * Fixed answers tell callers to offer the photo through the chooser and that a fallback exists.
 * The fallback starts the system wallpaper picker through ActivityLauncher with the given
 * activity.
 */
package com.ixlerel.dev1046765.app1210186;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo becomes the wallpaper: through the "Set as" chooser and, when no app takes that
 * chooser, through the system's wallpaper picker.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    public static boolean useSetAsChooser() {
        return true;
    }

    public static boolean hasFallback() {
        return true;
    }

    public static void showFallback(Activity activity) {
        ActivityLauncher.launch(activity, new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
