/*
 * Reads the display size from the system Resources, which need no Context.
 */
package com.mivorio.dev700274.app906364;

import android.content.res.Resources;
import android.util.DisplayMetrics;

final class ScreenUtils {
    /**
     * The screen's longer side in pixels, so a limit from it holds in either orientation; 0 or
     * less while the display is not known.
     */
    static int getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Example: 1080×1920 portrait and 1920×1080 landscape both give 1920.
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
