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

import com.google.android.material.tabs.TabLayout;

import best.live_wallpapers.My_photo_live_wallpaper_2014.adapters.MainPagerAdapter;

/**
 * Lists the user's saved creations in tabs, with a banner ad shown when online.
 */
public class Creations extends androidx.appcompat.app.d_2 {

    ViewPager viewPager;
    TabLayout tabLayout;
    MainPagerAdapter pagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.creations_page);

        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        frameLayout.addView(adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);
        if (!AppUtils.isNetworkAvailable(getApplicationContext())){
            frameLayout.setVisibility(View.GONE);
        }

        tabLayout = findViewById(R.id.tab_creations);
        viewPager = findViewById(R.id.view_pager_creations);

        TabLayout.g frames = tabLayout.b();
        frames.b("Frames");
        frames.a((Object) "Frames");
        tabLayout.a(frames);

        TabLayout.g images = tabLayout.b();
        images.b("Images");
        images.a((Object) "Images");
        tabLayout.a(images);

        // The Videos tab exists only on API 21 and up, so there are two or three tabs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            TabLayout.g videos = tabLayout.b();
            videos.b("Videos");
            videos.a((Object) "Videos");
            tabLayout.a(videos);
        }

        tabLayout.setTabGravity(0);
        // The adapter is sized from getTabCount, so it must be created after every tab has been
        // added.
        pagerAdapter = new MainPagerAdapter(o(),tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Page swipes update the selected tab, and the listener below moves the pager to tab.getPosition().
        // Together they keep both in step.
        viewPager.a(new TabLayout.h(tabLayout));

        tabLayout.a(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g tab) { }

            @Override
            public void b(TabLayout.g tab) { }

            @Override
            public void c(TabLayout.g tab) {
                viewPager.setCurrentItem(tab.c());
            }
        });
    }

    private com.google.android.gms.ads.AdSize getAdSize(){

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Ad width is in dp, for example 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100, 101 and 102 deliver to adapter slots 0, 1 and 2. Code 100 reads
        // "Del_videoPath" while the others read "Del_FilePath". Results that are not OK, or that
        // carry no data, are ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            pagerAdapter.deliverPath(0, data.getStringExtra("Del_videoPath"));
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            pagerAdapter.deliverPath(1, data.getStringExtra("Del_FilePath"));
        }else if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            pagerAdapter.deliverPath(2, data.getStringExtra("Del_FilePath"));
        }
    }
}
