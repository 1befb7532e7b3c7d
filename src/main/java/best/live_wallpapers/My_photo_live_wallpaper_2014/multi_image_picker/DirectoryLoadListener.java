/*
 * Callback that receives the finished list of image folders.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.multi_image_picker;

import java.util.List;

public interface DirectoryLoadListener {
    void onDirectoriesLoaded(List<ImageBucket> directories);
}
