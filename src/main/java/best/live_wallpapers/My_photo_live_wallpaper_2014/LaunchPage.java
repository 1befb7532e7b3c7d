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

public class LaunchPage extends AppCompatActivity {

    /**
     * One Animation instance is shared by all six cards, so the single listener set at the end of
     * onCreate serves every card.
     */
    private Animation buttonAnim;
    private CardView liveCard,natureCard,creationCard, moreCard,shareCard,rateCard;
    /**
     * Values 1 to 6 identify the card tapped last; -1 means none yet and matches no case in either
     * switch.
     */
    private int selectedItem=-1;
    /**
     * 0 selects one rationale string and any other value the other; the not-now toast appears only
     * for 1, which openSelectedScreen sets before requesting permissions.
     */
    private int dialogType = -1;




    /**
     * The listener is set before the gate check, so if show() runs, onAdClosed counts the showing,
     * restarts the timer, loads the next ad and only then opens the screen. onAdClosed reads
     * selectedItem when the ad closes, so the screen opened is the one selected at that moment.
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
        // True in only two states: nothing shown yet while timerFinished is false, or at least one
        // showing once it is true. For example, with timerFinished false and adShownCount 1 the
        // gate fails and the screen opens at once.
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
     * Only items 1 to 3 are handled here; items 4 to 6 never pass through this method.
     */
    private void openSelectedScreen(){
        switch (selectedItem){
            case 1:
                Intent settingsIntent = new Intent(
                        getApplicationContext(), MyPhotoSettingsActivity.class);

                startActivity(settingsIntent);
                break;
            case 2:
                Intent natureIntent = new Intent(getApplicationContext(),NatureFrameSelect.class);
                natureIntent.putExtra("first_time",true);
                startActivity(natureIntent);
                break;
            case 3:
                // Both read and write storage permissions must be granted. If either is missing,
                // dialogType becomes 1 and the request flow runs instead of opening the screen.
                if(ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(getApplicationContext(), Creations.class));
                }else{
                    dialogType=1;
                    requestStoragePermission();
                }
                break;
        }
    }

    /**
     * Asks for both storage permissions under request code 0. When the platform reports that a
     * rationale should be shown for either permission, a custom dialog explains first and only its
     * continue button makes the request. Otherwise the request is made at once.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            // Show an explanation to the user; after the user
            // sees the explanation, the permission can be requested again.

            final Dialog permissionDialog = new Dialog(this);
            permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            permissionDialog.setContentView(R.layout.permissions_dialog);

            TextView notNowButton=permissionDialog.findViewById(R.id.notnow);
            TextView dialogText=permissionDialog.findViewById(R.id.dialogtext);
            if(dialogType==0){
                dialogText.setText(R.string.To_Save_images_and_get_Photos_on_your_device_allow_My_Photo_Live_Wallpaper_to_Access_photos);
            }else {
                dialogText.setText(R.string.To_Get_Photos_from_your_device_allow_My_Photo_Live_Wallpaper_to_Access_photos);
            }
            TextView continueButton=permissionDialog.findViewById(R.id.continue1);

            notNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the path from openSelectedScreen (dialogType 1) adds the toast; the
                    // dialog closes either way.
                    if(dialogType==1){
                        Toast.makeText(getApplicationContext(), "Sorry.. Images cannot be retrieved, please allow storage permission in app settings, to see images", Toast.LENGTH_LONG).show();
                    }
                    permissionDialog.dismiss();
                }
            });

            continueButton.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {
                    // Uses the same request code 0 as the direct request below, so both paths
                    // report their result under one code.
                    ActivityCompat.requestPermissions(LaunchPage.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);
                    permissionDialog.dismiss();
                }
            });
            permissionDialog.show();


        } else {

            // No explanation needed, we can request the permission.

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        }




    }
    /**
     * Text-only share of the app. The subject comes from share_title, and the body joins the
     * prefix and content strings with no separator, so any spacing must be inside the strings. The
     * chooser is titled with the activity's title.
     */
    private void shareApp() {
        String title = getString(R.string.share_title);
        String prefix= getString(R.string.share_text_prefix);
        String shareText=getString(R.string.share_text_content);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, prefix + shareText);
        startActivity(Intent.createChooser(sendIntent, getTitle()));
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_page);
        FrameLayout bannerAdCard = findViewById(R.id.half_ad);
        // Offline, the ad card becomes INVISIBLE and keeps its space, while the app bar is removed
        // with GONE. The white background and the ad request happen only when online.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            bannerAdCard.setVisibility(View.INVISIBLE);
            AppBarLayout appBarLayout=findViewById(R.id.title);
            appBarLayout.setVisibility(View.GONE);
        }else {
            LinearLayout mainPage=findViewById(R.id.main_page);
            mainPage.setBackgroundColor(getResources().getColor(R.color.white));
            AdsInitializer adsInitializer = AdsInitializer.getInstance();
            FrameLayout frameLayout = findViewById(R.id.frameLayout);
            TextView adLoadingLabel = findViewById(R.id.ad_load);
            // A native ad already loaded in the shared AdsInitializer is reused; otherwise the
            // three-argument loadAd is called.
            if (AdsInitializer.nativeAd != null) {
                if (AdsInitializer.nativeAd.isLoaded()) {
                    adsInitializer.loadAd(getApplicationContext(), frameLayout, adLoadingLabel, AdsInitializer.nativeAd.getAd());
                } else {
                    adsInitializer.loadAd(getApplicationContext(), frameLayout, adLoadingLabel);
                }
            } else {
                adsInitializer.loadAd(getApplicationContext(), frameLayout, adLoadingLabel);
            }
        }

        buttonAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.buttonsanim1);

        liveCard = findViewById(R.id.live_cardview);
        natureCard= findViewById(R.id.card_view_natural);
        creationCard = findViewById(R.id.card_view_creation);
        moreCard = findViewById(R.id.more_cardview);
        shareCard = findViewById(R.id.card_view_share);
        rateCard = findViewById(R.id.card_view_rate);


        // Every card listener follows the same pattern: record its number, clear the other five
        // cards' animations, then start buttonAnim on itself. No action happens until the
        // animation ends.
        liveCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectedItem=1;
                // Click listeners already run on the UI thread, so runOnUiThread runs this
                // Runnable at once. The other cards' animations are therefore cleared before this
                // card's animation starts.
                LaunchPage.this.runOnUiThread(new Runnable() {
                    public void run() {
                        natureCard.clearAnimation();
                        creationCard.clearAnimation();
                        shareCard.clearAnimation();
                        moreCard.clearAnimation();
                        rateCard.clearAnimation();
                    }
                });
                liveCard.startAnimation(buttonAnim);

            }

        });

        natureCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectedItem=2;
                LaunchPage.this.runOnUiThread(new Runnable() {
                    public void run() {
                        liveCard.clearAnimation();
                        creationCard.clearAnimation();
                        shareCard.clearAnimation();
                        moreCard.clearAnimation();
                        rateCard.clearAnimation();
                    }
                });
                natureCard.startAnimation(buttonAnim);


            }

        });

        creationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem=3;
                LaunchPage.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        liveCard.clearAnimation();
                        natureCard.clearAnimation();
                        shareCard.clearAnimation();
                        moreCard.clearAnimation();
                        rateCard.clearAnimation();
                    }
                });

                creationCard.startAnimation(buttonAnim);

            }
        });
        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem=4;
                LaunchPage.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        liveCard.clearAnimation();
                        natureCard.clearAnimation();
                        creationCard.clearAnimation();
                        moreCard.clearAnimation();
                        rateCard.clearAnimation();
                    }
                });
                shareCard.startAnimation(buttonAnim);
            }
        });

        moreCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem=5;
                LaunchPage.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        liveCard.clearAnimation();
                        natureCard.clearAnimation();
                        creationCard.clearAnimation();
                        shareCard.clearAnimation();
                        rateCard.clearAnimation();
                    }
                });
                moreCard.startAnimation(buttonAnim);

            }
        });
        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem=6;
                LaunchPage.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        liveCard.clearAnimation();
                        natureCard.clearAnimation();
                        creationCard.clearAnimation();
                        shareCard.clearAnimation();
                        moreCard.clearAnimation();
                    }
                });

                rateCard.startAnimation(buttonAnim);

            }
        });


        // onCreate sets this before any tap can be handled, and every card's animation ends here.
        buttonAnim.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                // selectedItem is read when the animation ends, not when it started.
                switch (selectedItem){
                    case 1:
                    case 2:
                    case 3:
                        // Items 1 to 3 share the ad gate, and openSelectedScreen then tells them
                        // apart.
                        showAdThenOpen();
                        break;
                    case 4:
                        shareApp();
                        break;
                    case 5:
                        String query = "pub:Example%20Apps&hl=en";
                        Uri uri = Uri.parse("market://search?q=" + query);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);
                        break;
                    case 6:
                        Uri rateUri = Uri.parse("market://details?id=best.live_wallpapers.My_photo_live_wallpaper_2014");
                        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                        rateIntent.setData(rateUri);
                        startActivity(rateIntent);
                        break;
                }
            }
        });

    }

}
