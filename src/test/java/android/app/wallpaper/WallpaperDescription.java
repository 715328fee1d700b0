package android.app.wallpaper;

/**
 * Test host fix, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class, which android-all 35 lacks, so WallpaperManager can't load in tests without it.
 */
public final class WallpaperDescription
{
}
