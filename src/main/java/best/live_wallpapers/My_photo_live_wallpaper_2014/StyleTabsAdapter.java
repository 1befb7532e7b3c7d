/*
 * Supplies the four style-editing tabs (fonts, color, gradient and shadow) to a pager. tabTitles
 * gives the titles and the count, and getItem builds the fragment for the same index.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import best.live_wallpapers.My_photo_live_wallpaper_2014.gradient.ColorFragment;
import best.live_wallpapers.My_photo_live_wallpaper_2014.gradient.FontFragment;
import best.live_wallpapers.My_photo_live_wallpaper_2014.gradient.GradientFragment;
import best.live_wallpapers.My_photo_live_wallpaper_2014.gradient.ShadowFragment;

public class StyleTabsAdapter extends FragmentPagerAdapter {
    /**
     * Order must match the cases in getItem(int); the tab count comes from this array.
     */
    private String [] tabTitles = {"Fonts", "Color", "Gradient", "Shadow"};

    StyleTabsAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of the array throws ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }

    /**
     * FragmentPagerAdapter calls this only when the FragmentManager doesn't already hold that
     * page, so each call returns a new fragment.
     */
    @Override
    public Fragment getItem(int position) {
        switch(position) {
            case 0:
                return new FontFragment();
            case 1:
                return new ColorFragment();
            case 2:
                return new GradientFragment();
            case 3:
                return new ShadowFragment();
            // Positions outside 0 to 3 fall back to a font page.
            default:
                return new FontFragment();
        }
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }
}
