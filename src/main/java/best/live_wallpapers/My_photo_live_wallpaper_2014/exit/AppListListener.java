/*
 * Two callbacks, both made off the main thread, so UI work in them has to be posted back to it.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.exit;

/**
 * Told by AppListLoader, on its own thread, when the list is downloaded and when the cache file
 * holds it.
 */
public interface AppListListener {
    void onLoaded();

    void onCacheUpdated();
}
