/*
 * A callback carrying the tapped view and its position in the colour list.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.listeners;

import android.view.View;

/** Told which main colour was tapped. */
public interface ColorSelectListener {
    void onColorSelected(View view, int position);
}
