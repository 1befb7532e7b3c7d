package best.live_wallpapers.My_photo_live_wallpaper_2014.multi_image_picker;

/**
 * Callback type SelectedPhotoAdapter accepts and does not use.
 */
public interface SelectedPhotoCallback {
}
