package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's wallpaper shadow names this Android 16 type in its
 * method signatures, which android-all 15 lacks, so WallpaperManager could not load on SDK 35.
 * The type is only named there; nothing of it is used on SDK 35.
 */
public final class WallpaperDescription {
}
