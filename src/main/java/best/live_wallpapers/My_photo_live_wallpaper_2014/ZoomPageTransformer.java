/*
 * Scales each page of a ViewPager down to 85% as it moves away from the centre, and fades it from
 * full opacity to half in step with that scale. Pages more than one page-width off are made
 * invisible.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks and fades the style pages as they slide away from the centre of AddText's pager.
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Maps scale 0.85..1 onto alpha 0.5..1. At position 0.1 the scale is 0.9 and alpha is 0.5
        // + 0.05/0.15 × 0.5 ≈ 0.67. From position 0.15 outward the scale clamps at 0.85, so alpha
        // stays 0.5.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
