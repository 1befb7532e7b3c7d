/*
 * PhotoPickerActivity implements this to un-pick a photo tapped in the picked strip.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.multi_image_picker;

/**
 * Told of a tap on a photo of the picked strip.
 */
public interface OnSelectedPhotoClickListener {
    void onSelectedPhotoClick(int position, PhotoItem photoItem);
}
