/*
 * Application subclass, built on MultiDexApplication, that publishes the running instance
 * statically and holds two global flags.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import androidx.multidex.MultiDexApplication;

/**
 * instance is the running application, assigned in onCreate.
 */
public class WallpaperApp extends MultiDexApplication {
    public static WallpaperApp instance = null;

    /**
     * Returns null until onCreate has run.
     */
    public static WallpaperApp getInstance() {
        return instance;
    }

    public static boolean isLoaded = false;

    public static boolean isRunning = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }


}
