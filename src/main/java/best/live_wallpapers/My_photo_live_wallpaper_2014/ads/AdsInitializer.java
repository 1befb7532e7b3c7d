/*
 * Uses the Google Mobile Ads library to start two background loads in init, a native ad and an
 * adaptive banner. Each lands in a static PreloadedAd whose ad field stays null until its load
 * succeeds, and a failed load just leaves the holder empty. Screens either take such a preloaded
 * view or ask loadAd for a fresh native ad. Either way the view is moved into the caller's frame
 * and the loading label is hidden. init must run before nativeAd or bannerAd are read, since both
 * are null until then.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import best.live_wallpapers.My_photo_live_wallpaper_2014.R;
import best.live_wallpapers.My_photo_live_wallpaper_2014.WallpaperApp;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Preloads one native and one banner ad for the screens that show an ad card, and fills such a
 * card with a loaded ad, the card's TextView being its loading label.
 */
public class AdsInitializer {
    private static AdsInitializer instance;
    /**
     * Null before init; after init, check isLoaded before calling getAd.
     */
    public static PreloadedAd nativeAd;
    public static PreloadedAd bannerAd;

    /** Starts both preloads with the application context. */
    public static void init() {
        // Read from WallpaperApp.instance, which therefore has to be set before init runs.
        Context context = WallpaperApp.instance;
        nativeAd = new PreloadedAd();
        bannerAd = new PreloadedAd();
        getInstance().requestNativeAd(context, nativeAd);

        final AdView adView = new AdView(context);
        adView.setAdUnitId(context.getString(R.string.banner_id));
        // The banner width comes from the screen width in dp at init time, so the size fits the
        // orientation current then.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,
                context.getResources().getConfiguration().screenWidthDp));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The holder is filled only on success; no failure callback is overridden, so a
                // failed banner leaves bannerAd empty.
                bannerAd.ad = adView;
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static AdsInitializer getInstance() {
        if (instance == null) {
            instance = new AdsInitializer();
        }
        return instance;
    }

    /** Loads a fresh native ad into the frame; the label stays while nothing is filled. */
    public void loadAd(final Context context, final FrameLayout frame, final TextView label) {
        // An anonymous holder whose onLoaded hook pushes the new ad straight into the frame,
        // instead of keeping it for later like the static holders.
        PreloadedAd target = new PreloadedAd() {
            @Override
            void onLoaded() {
                loadAd(context, frame, label, getAd());
            }
        };
        requestNativeAd(context, target);
    }

    /** Shows an already loaded ad in the frame in place of its loading label. */
    public void loadAd(Context context, FrameLayout frame, TextView label, View ad) {
        // A view can have only one parent, so a preloaded ad still attached to another screen's
        // frame is detached first; otherwise addView would throw.
        if (ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
        // Clears anything earlier in the frame, so repeated calls leave just one ad.
        frame.removeAllViews();
        frame.addView(ad);
        label.setVisibility(View.GONE);
    }

    private void requestNativeAd(final Context context, final PreloadedAd target) {
        new AdLoader.Builder(context, context.getString(R.string.admob_content_unit_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Builds a minimal native view: only the headline text is registered, then
                        // setNativeAd binds the ad to it.
                        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
                        TextView headline = new TextView(context);
                        headline.setText(ad.getHeadline());
                        adView.addView(headline);
                        adView.setHeadlineView(headline);
                        adView.setNativeAd(ad);
                        // The view is stored before onLoaded is called, so the hook's getAd
                        // already sees it.
                        target.ad = adView;
                        target.onLoaded();
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /** An ad view once its ad has loaded. */
    public static class PreloadedAd {
        View ad;

        public boolean isLoaded() {
            return ad != null;
        }

        public View getAd() {
            return ad;
        }

        /**
         * Does nothing for the static holders; loadAd's anonymous holder overrides it.
         */
        void onLoaded() {
        }
    }
}
