package android.app.wallpaper;

/**
 * Test-only stand-in for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names
 * in its signatures; android-all 15 lacks it, so WallpaperManager would not load without it.
 */
public final class WallpaperDescription {
}
