/*
 * Holds the storage folder paths the app builds on and a check for a live network connection. Both
 * File fields are computed once, when the class is first loaded.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

public class AppUtils {
  public static File externalStorage = Environment.getExternalStorageDirectory();
  static File videoDirectory = new File(externalStorage.getAbsoluteFile() + "/MyPhotoLiveWallpaper/Video/");
  public AppUtils() {
  }
  /**
   * Returns true only when a connectivity service exists and its active network reports connected.
   * A missing service or no active network gives false.
   */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = null;
    if (connectivityManager != null)
      activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
  }
}
