/*
 * Callback from the photo grid to its host; PhotoPickerActivity implements it to pick or un-pick
 * the tapped photo.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.multi_image_picker;

/**
 * Told of a tap on a grid photo, with the number picked so far and the photo's own pick number
 * (0 when it is not picked).
 */
public interface OnItemCheckListener {
    void onItemCheck(int position, PhotoItem photoItem, int selectedItemCount, int count);
}
