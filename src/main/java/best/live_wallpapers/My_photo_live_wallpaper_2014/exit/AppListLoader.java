/*
 * Fetches a JSON list on a new background thread on each start call and downloads the icon of each
 * entry in its "main_ads" array into a hidden folder on external storage. It adds each icon's
 * local path to its entry, then writes the whole list to mainAds.txt in the same folder. The
 * listener hears onLoaded once the list parses and onCacheUpdated once the file is written. Any
 * failure stops the run with only a log entry.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.exit;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import best.live_wallpapers.My_photo_live_wallpaper_2014.MainActivity;
import best.live_wallpapers.My_photo_live_wallpaper_2014.MyPhotoSettingsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the promotion list from MainActivity.appListUrl off the main thread, saves each app's
 * icon next to the cache file, and writes the list with the icons' local paths to the cache file
 * MainActivity reads.
 */
public class AppListLoader {
    private final AppListListener listener;
    /**
     * Resolved when the loader is built; the same folder holds the icons and the list file.
     */
    private final File cacheDir = new File(Environment.getExternalStorageDirectory(), ".Glauncherads");

    public AppListLoader(Context context, AppListListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject list = new JSONObject(new String(download(MainActivity.appListUrl), "UTF-8"));
                    // Called right after parsing and before any icon download, so at this point
                    // the cache file still holds the previous list.
                    listener.onLoaded();
                    if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
                        throw new IOException("cannot create " + cacheDir);
                    }
                    JSONArray apps = list.getJSONArray("main_ads");
                    for (int i = 0; i < apps.length(); i++) {
                        JSONObject app = apps.getJSONObject(i);
                        // Icons are named by position and each run overwrites icon0.png onward, so
                        // a shorter new list leaves older higher-numbered icons in place.
                        File icon = new File(cacheDir, "icon" + i + ".png");
                        // One failed icon aborts the whole update, so the list file is written
                        // only when every icon was saved.
                        write(icon, download(app.getString(MainActivity.appIconLinkKey)));
                        app.put(MainActivity.localPathForAppIconKey, icon.getAbsolutePath());
                    }
                    // Written after all icons, so its local paths point at files already saved.
                    write(new File(cacheDir, "mainAds.txt"), list.toString().getBytes("UTF-8"));
                    listener.onCacheUpdated();
                } catch (IOException | JSONException e) {
                    // The cache keeps what it held before; the next start tries again.
                    Log.e("AppListLoader", "app list not updated", e);
                }
            }
        }).start();
    }

    /**
     * Reads the whole response into memory through MyPhotoSettingsActivity.copyStream;
     * getInputStream throws on an HTTP error status, which ends the run.
     */
    private static byte[] download(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            MyPhotoSettingsActivity.copyStream(in, out);
            return out.toByteArray();
        } finally {
            // Disconnects even when reading fails.
            connection.disconnect();
        }
    }

    private static void write(File file, byte[] data) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
