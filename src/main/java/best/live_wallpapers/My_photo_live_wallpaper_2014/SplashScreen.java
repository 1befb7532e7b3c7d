/*
 * Shows a splash layout, loads a full-screen ad, and after one second either shows the ad or goes
 * straight to the main activity. A static counter and a cooldown timer decide whether an ad may
 * appear. Closing an ad counts it, restarts the 60-second timer, loads the next ad and opens the
 * main screen. The home and recent-apps keys end the process while the splash is up, and back only
 * shows a toast.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.List;

public class SplashScreen extends AppCompatActivity {
    /**
     * These fields are static, so the ad count and timer state carry over to later splash launches
     * within the same process.
     */
    public static boolean timerFinished = false;
    public static CountDownTimer countDownTimer;
    public static int adShownCount = 0;
    public static InterstitialAd interstitialAd;
    public static AdRequest adRequest;
    HomeKeyWatcher homeKeyWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        // Registers a fixed id and one id from resources as test devices in the ads library
        // configuration, before any ad request is built.
        List<String> deviceList = new ArrayList<>();
        deviceList.add("B3EEABB8EE11C2BE770B684D95219ECB");
        deviceList.add(getString(R.string.device_id));
        RequestConfiguration.Builder configuration = new RequestConfiguration.Builder();
        configuration.setTestDeviceIds(deviceList);
        MobileAds.setRequestConfiguration(configuration.build());

        adRequest = new AdRequest.Builder()
                .build();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        interstitialAd.loadAd(adRequest);

        // Created here but not started; onAdClosed starts it. After 60 seconds, onFinish sets
        // timerFinished, which opens the next ad slot. The 50 ms ticks only hold the flag false
        // while the timer runs.
        countDownTimer = new CountDownTimer(60000, 50) {

            public void onTick(long millisUntilFinished) {
                timerFinished = false;
            }

            public void onFinish() {
                timerFinished = true;
            }

        };
        homeKeyWatcher = new HomeKeyWatcher(this);
        // The one-second delay gives the ad time to load before isLoaded is checked.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showInterstitialThenMain();
            }
        }, 1000);

        homeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomeKey() {
                System.exit(0);
            }

            @Override
            public void onRecentApps() {
                System.exit(0);
            }
        });

        homeKeyWatcher.register();

    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        homeKeyWatcher.unregister();
        super.onDestroy();
    }

    private void showInterstitialThenMain() {
        if (interstitialAd != null) {
            // The listener is attached before the show check, so when an ad is shown the main
            // screen opens only after the user closes it.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adShownCount++;
                    countDownTimer.start();
                    AdRequest adRequest =
                            new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                    openMainActivity();
                }
            });
        }
        // Show the ad on the first launch, or again once the cooldown timer has run out
        if (!timerFinished && adShownCount == 0 ||
                timerFinished && adShownCount > 0) {
            if (interstitialAd != null) {
                // If the ad hasn't finished loading, it is skipped for this launch and
                // adShownCount stays unchanged, so the next launch still counts as the first.
                if (interstitialAd.isLoaded()) {

                    interstitialAd.show();

                } else {
                    openMainActivity();
                }
            }
        } else {
            openMainActivity();
        }
    }

    private void openMainActivity() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        // Finishing removes the splash from the back stack. The transition override right after it
        // sets the enter and exit animations for the switch.
        finish();
        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
    }
    @Override
    public void onBackPressed() {
        // Back is swallowed, so the splash can't be left before the delayed step runs.
        Toast.makeText(getApplicationContext(),"App is Loading...",Toast.LENGTH_SHORT).show();
    }
}
