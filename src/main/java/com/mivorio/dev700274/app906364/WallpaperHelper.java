/*
 * Platform checks that pick the wallpaper route, plus a start of the system wallpaper picker that
 * reports failure with a long toast.
 */
package com.mivorio.dev700274.app906364;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

/**
 * Wallpaper routes for platforms that the ACTION_ATTACH_DATA chooser does not serve well.
 */
final class WallpaperHelper {
    /**
     * The set-as chooser is offered from API 7 on; below it the photo is set directly.
     */
    static boolean isChooserSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    /**
     * Before KitKat the system's wallpaper picker (ACTION_SET_WALLPAPER) is the fallback; later
     * platforms set the photo directly.
     */
    static boolean canUseFallback() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    static void startFallback(Activity activity) {
        try {
            // Starting an implicit intent throws ActivityNotFoundException when no installed app
            // handles it. The user then sees the failure message instead of a crash.
            activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }
}
