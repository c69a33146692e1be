/*
 * Tells whether the running platform lacks WallpaperManager, by comparing the SDK level.
 */
package com.mivorio.dev700274.app906364;

import android.os.Build;

final class FeatureCheck {
    /**
     * WallpaperManager, which every wallpaper path here uses, arrived in API 5.
     */
    static boolean isWallpaperUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
