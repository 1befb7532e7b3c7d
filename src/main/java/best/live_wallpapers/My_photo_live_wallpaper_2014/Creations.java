/*
 * Shows the user's saved creations in a tabbed pager under an adaptive banner ad. onCreate builds
 * the tabs, sizes MainPagerAdapter to the tab count and links tab selection and page swipes in
 * both directions. When a launched screen returns RESULT_OK with data, onActivityResult maps its
 * request code to a page. It then tells the adapter to drop the item whose path came back.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import best.live_wallpapers.My_photo_live_wallpaper_2014.adapters.MainPagerAdapter;

public class Creations extends androidx.appcompat.app.AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    MainPagerAdapter pagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.creations_page);

        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        frameLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);
        // Only the ad container is hidden when offline; the request above is still made.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())){
            frameLayout.setVisibility(View.GONE);
        }

        tabLayout = findViewById(R.id.tab_creations);
        viewPager = findViewById(R.id.view_pager_creations);

        TabLayout.Tab frames = tabLayout.newTab();
        frames.setText("Frames");
        frames.setTag((Object) "Frames");
        tabLayout.addTab(frames);

        TabLayout.Tab images = tabLayout.newTab();
        images.setText("Images");
        images.setTag((Object) "Images");
        tabLayout.addTab(images);

        // The Videos tab exists only on Lollipop and later, so the pager has three pages there and
        // two below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            TabLayout.Tab videos = tabLayout.newTab();
            videos.setText("Videos");
            videos.setTag((Object) "Videos");
            tabLayout.addTab(videos);
        }

        // 0 is TabLayout.GRAVITY_FILL, which stretches the tabs across the full width.
        tabLayout.setTabGravity(0);
        // The page count comes from getTabCount(), so this must run after all tabs are added.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Page swipes update the selected tab, and the listener below moves the pager to tab.getPosition().
        // Together they keep both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

    private AdSize getAdSize(){

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // pixels / density gives dp; for example, 720 px at density 2 gives 360.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 removes from page 0 using "Del_videoPath"; 101 and 102 remove from pages 1
        // and 2 using "Del_FilePath". Cancelled results or null data change nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            pagerAdapter.removeItem(0, data.getStringExtra("Del_videoPath"));
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            pagerAdapter.removeItem(1, data.getStringExtra("Del_FilePath"));
        }else if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            pagerAdapter.removeItem(2, data.getStringExtra("Del_FilePath"));
        }
    }
}
