/*
 * Part of the test host, not of the app: Robolectric 4.18.1's WallpaperManager shadow names this
 * class, which SDK 35 lacks, so setWallpaper fails without it. Empty on purpose.
 */
package android.app.wallpaper;

/**
 * The shadow finds it by this exact package and name.
 */
public class WallpaperDescription {
}
