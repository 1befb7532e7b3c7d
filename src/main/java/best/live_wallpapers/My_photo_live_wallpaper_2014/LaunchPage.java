package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.appbar.AppBarLayout;

import best.live_wallpapers.My_photo_live_wallpaper_2014.ads.AdsInitializer;

/**
 * Home menu of six cards. A tap records selectedItem and plays the shared button animation, and
 * the action runs when that animation ends.
 */
public class LaunchPage extends AppCompatActivity {

    private Animation buttonAnim;
    private CardView card_view_live,card_nature,card_view_creation, card_more,card_share,card_rate;
    /**
     * Stays -1 until a card is tapped. The animation-end switch ignores values outside 1 to 6.
     */
    private int selectedItem=-1;
    /**
     * Set to 1 before a storage request from the Creations card. It selects the rationale text and
     * the "not now" toast.
     */
    private int dialogtype = -1;




    /**
     * Same interstitial gate as the gallery screen, but it ends in openSelectedScreen instead of
     * closing.
     */
    private void showAdThenOpen(){
        if(SplashScreen.interstitialAd!=null){
            SplashScreen.interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    SplashScreen.adShownCount++;
                    SplashScreen.countDownTimer.start();
                    // Load a new Ad
                    AdRequest adRequest = new AdRequest.Builder().build();
                    SplashScreen.interstitialAd.loadAd(adRequest);
                    openSelectedScreen();
                }
            });
        }
        // The interstitial is tried only when the timer is still running with no ad shown yet, or
        // the timer has finished with at least one ad shown. Otherwise the screen opens directly.
        if((!SplashScreen.timerFinished&&SplashScreen.adShownCount==0)||(SplashScreen.timerFinished&&SplashScreen.adShownCount>0)){
            if(SplashScreen.interstitialAd!=null){
                if (SplashScreen.interstitialAd.isLoaded()) {
                    SplashScreen.interstitialAd.show();
                } else {
                    openSelectedScreen();
                }
            } else {
                openSelectedScreen();
            }
        }else{
            openSelectedScreen();
        }

    }
    /**
     * Opens the screen for cards 1 to 3. Other values fall through the switch with no effect.
     */
    private void openSelectedScreen(){
        switch (selectedItem){
            case 1:
                Intent i2 = new Intent(
                        getApplicationContext(), MyPhotoSettingsActivity.class);

                startActivity(i2);
                break;
            case 2:
                Intent i1 = new Intent(getApplicationContext(),NatureFrameSelect.class);
                i1.putExtra("first_time",true);
                startActivity(i1);
                break;
            case 3:
                // Creations opens only when both storage permissions are already granted.
                // Otherwise permission is requested and the screen does not open in this call.
                if(ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(getApplicationContext(), Creations.class));
                }else{
                    dialogtype=1;
                    requestStoragePermission();
                }
                break;
        }
    }

    /**
     * If either permission should show a rationale, a custom dialog explains the request first.
     * Otherwise the system prompt is shown straight away. Both paths use request code 0.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            // Show an explanation to the user; after the user
            // sees the explanation, the permission can be requested again.

            final Dialog progressBar2 = new Dialog(this);
            progressBar2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressBar2.setContentView(R.layout.permissions_dialog);

            TextView notnow=(TextView)progressBar2.findViewById(R.id.notnow);
            TextView dialogtext=(TextView)progressBar2.findViewById(R.id.dialogtext);
            if(dialogtype==0){
                dialogtext.setText(R.string.To_Save_images_and_get_Photos_on_your_device_allow_My_Photo_Live_Wallpaper_to_Access_photos);
            }else {
                dialogtext.setText(R.string.To_Get_Photos_from_your_device_allow_My_Photo_Live_Wallpaper_to_Access_photos);
            }
            TextView continue1=(TextView)progressBar2.findViewById(R.id.continue1);

            notnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The explanatory toast appears only for the Creations request.
                    if(dialogtype==1){
                        Toast.makeText(getApplicationContext(), "Sorry.. Images cannot be retrieved, please allow storage permission in app settings, to see images", Toast.LENGTH_LONG).show();
                    }
                    progressBar2.dismiss();
                }
            });

            continue1.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {
                    // Dismissing after the request leaves only the system permission prompt on
                    // screen.
                    ActivityCompat.requestPermissions(LaunchPage.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);
                    progressBar2.dismiss();
                }
            });
            progressBar2.show();


        } else {

            // No explanation needed, we can request the permission.

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        }




    }
    /**
     * Shares a text invitation. The body is the prefix string followed directly by the content
     * string, with no separator added.
     */
    private void shareApp() {
        String title = getString(R.string.share_title);
        String prefix= getString(R.string.share_text_prefix);
        String share_text=getString(R.string.share_text_content);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, prefix + share_text);
        startActivity(Intent.createChooser(sendIntent, getTitle()));
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_page);
        FrameLayout banner_ad_cardview = (CardView) findViewById(R.id.half_ad);
        // Offline, the ad card stays INVISIBLE so it keeps its space, and the app bar is removed.
        // Online, the page turns white and a native ad is loaded.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            banner_ad_cardview.setVisibility(View.INVISIBLE);
            AppBarLayout appBarLayout=(AppBarLayout)findViewById(R.id.title);
            appBarLayout.setVisibility(View.GONE);
        }else {
            LinearLayout main=(LinearLayout)findViewById(R.id.main_page);
            main.setBackgroundColor(getResources().getColor(R.color.white));
            AdsInitializer adsInitializer = AdsInitializer.getInstance();
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
            TextView adload = (TextView) findViewById(R.id.ad_load);
            // Uses the preloaded native ad only once it has loaded. Otherwise a new load starts in
            // the same frame.
            if (AdsInitializer.nativeAd != null) {
                if (AdsInitializer.nativeAd.isLoaded()) {
                    adsInitializer.loadAd(getApplicationContext(), frameLayout, adload, AdsInitializer.nativeAd.getAd());
                } else {
                    adsInitializer.loadAd(getApplicationContext(), frameLayout, adload);
                }
            } else {
                adsInitializer.loadAd(getApplicationContext(), frameLayout, adload);
            }
        }

        buttonAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.buttonsanim1);

        card_view_live = (CardView) findViewById(R.id.live_cardview);
        card_nature= (CardView) findViewById(R.id.card_view_natural);
        card_view_creation = (CardView) findViewById(R.id.card_view_creation);
        card_more = (CardView) findViewById(R.id.more_cardview);
        card_share = (CardView) findViewById(R.id.card_view_share);
        card_rate = (CardView) findViewById(R.id.card_view_rate);


        card_view_live.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                selectedItem=1;
                // Click handlers already run on the UI thread, so this runnable runs immediately,
                // before the new animation starts.
                LaunchPage.this.runOnUiThread(new Runnable() {
                    public void run() {
                        card_nature.clearAnimation();
                        card_view_creation.clearAnimation();
                        card_share.clearAnimation();
                        card_more.clearAnimation();
                        card_rate.clearAnimation();
                    }
                });
                card_view_live.startAnimation(buttonAnim);

            }

        });

        card_nature.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                selectedItem=2;
                LaunchPage.this.runOnUiThread(new Runnable() {
                    public void run() {
                        card_view_live.clearAnimation();
                        card_view_creation.clearAnimation();
                        card_share.clearAnimation();
                        card_more.clearAnimation();
                        card_rate.clearAnimation();
                    }
                });
                card_nature.startAnimation(buttonAnim);


            }

        });

        card_view_creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem=3;
                LaunchPage.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        card_view_live.clearAnimation();
                        card_nature.clearAnimation();
                        card_share.clearAnimation();
                        card_more.clearAnimation();
                        card_rate.clearAnimation();
                    }
                });

                card_view_creation.startAnimation(buttonAnim);

            }
        });
        card_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem=4;
                LaunchPage.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        card_view_live.clearAnimation();
                        card_nature.clearAnimation();
                        card_view_creation.clearAnimation();
                        card_more.clearAnimation();
                        card_rate.clearAnimation();
                    }
                });
                card_share.startAnimation(buttonAnim);
            }
        });

        card_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem=5;
                LaunchPage.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        card_view_live.clearAnimation();
                        card_nature.clearAnimation();
                        card_view_creation.clearAnimation();
                        card_share.clearAnimation();
                        card_rate.clearAnimation();
                    }
                });
                card_more.startAnimation(buttonAnim);

            }
        });
        card_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem=6;
                LaunchPage.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        card_view_live.clearAnimation();
                        card_nature.clearAnimation();
                        card_view_creation.clearAnimation();
                        card_share.clearAnimation();
                        card_more.clearAnimation();
                    }
                });

                card_rate.startAnimation(buttonAnim);

            }
        });


        // One listener serves every card because they share a single Animation. selectedItem at
        // the moment the animation ends decides the action, so the last card tapped wins.
        buttonAnim.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation arg0) {

            }

            public void onAnimationRepeat(Animation arg0) {

            }

            public void onAnimationEnd(Animation arg0) {
                switch (selectedItem){
                    case 1:
                    case 2:
                    case 3:
                        showAdThenOpen();
                        break;
                    case 4:
                        shareApp();
                        break;
                    case 5:
                        // The query is already percent-encoded and is appended to the URI without
                        // further encoding.
                        String query = "pub:Example%20Apps&hl=en";
                        Uri uri = Uri.parse("market://search?q=" + query);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);
                        break;
                    case 6:
                        Uri uri1 = Uri.parse("market://details?id=best.live_wallpapers.My_photo_live_wallpaper_2014");
                        Intent intent1 = new Intent(Intent.ACTION_VIEW);
                        intent1.setData(uri1);
                        startActivity(intent1);
                        break;
                }
            }
        });

    }

}
