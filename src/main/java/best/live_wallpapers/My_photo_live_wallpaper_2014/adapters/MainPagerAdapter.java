/*
 * Supplies the main pager with a frame list, an image list and a video list fragment for positions
 * 0, 1 and 2, and keeps a reference to each one as getItem creates it. removeItem later forwards a
 * deleted file path to one of those kept fragments, so it can reach a fragment only after the
 * pager has asked getItem for that position.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import best.live_wallpapers.My_photo_live_wallpaper_2014.fragments.FrameListFragment;
import best.live_wallpapers.My_photo_live_wallpaper_2014.fragments.ImageListFragment;
import best.live_wallpapers.My_photo_live_wallpaper_2014.fragments.VideoListFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private FrameListFragment firstFragment;
    private ImageListFragment secondFragment;
    private VideoListFragment thirdFragment;
    /**
     * The page count is whatever the caller passes, while getItem has cases only for 0 to 2.
     */
    private int count;

    public MainPagerAdapter(FragmentManager fragmentManager, int count) {
        super(fragmentManager);
        this.count = count;
    }


    @Override
    public int getCount() {
        return count;
    }


    @Override
    public Fragment getItem(int position) {

        switch (position) {

            case 0:
                firstFragment = new FrameListFragment();
                return firstFragment;
            case 1:
                secondFragment = new ImageListFragment();
                return secondFragment;
            case 2:
                thirdFragment = new VideoListFragment();
                return thirdFragment;
        }
        // Positions beyond 2 get a fresh video fragment that is not stored, so removeItem cannot
        // reach it.
        return new VideoListFragment();
    }

    /**
     * Each field stays null until getItem has built that position, so calling earlier throws
     * NullPointerException. Positions outside 0..2 do nothing.
     */
    public void removeItem(int position, String filepath) {
        switch (position) {
            case 0:
                // Here position 0 reaches the video fragment and position 2 reaches the frame
                // fragment.
                thirdFragment.removeVideo(filepath);
                break;
            case 1:
                secondFragment.removeImage(filepath);
                break;
            case 2:
                firstFragment.removeFrame(filepath);
                break;
        }
    }
}
