/*
 * A callback carrying the tapped view and its position among the current colour's shades.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.listeners;

import android.view.View;

/** Told which shade of the current colour was tapped. */
public interface ShadeSelectListener {
    void onShadeSelected(View view, int position);
}
