/*
 * Shows one image file, named by the "filepath" extra, together with a banner ad slot, a delete
 * button and a row of share buttons. onCreate builds shareUri once from that path, and every share
 * path reads that field afterwards. Each share button stores a numeric code in shareTarget and
 * calls shareToTarget, which branches on the code to build an ACTION_SEND intent for one app
 * package, an email chooser or a general chooser. Deleting reports back to the caller through
 * setResult before finishing. The back key goes through an interstitial gate keyed on static
 * counters in SplashScreen before the screen closes.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import best.live_wallpapers.My_photo_live_wallpaper_2014.ads.AdsInitializer;

import java.io.File;

public class GalleryShare extends Activity {
    LinearLayout shareLayout;
    ImageView previewImage;

    Uri shareUri;
    /**
     * Selects the branch in shareToTarget: 1, 2, 3 and 7 each target one app package, 4 opens the
     * general chooser and 5 the email chooser. It is 0 until a button is tapped, and 0 matches no
     * branch.
     */
    int shareTarget;

    /**
     * Closes the screen, sometimes after an interstitial. The listener is set before the gate
     * check, so whenever show() is taken, the onAdClosed() override is already in place to count the showing,
     * restart the timer, request the next ad and exit.
     */
    private void showAdThenClose(){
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
                    exitWithTransition();
                }
            });
        }
        // An ad is shown in only two states: nothing shown yet while timerFinished is false, or at
        // least one shown once timerFinished is true. For example, with timerFinished false and
        // adShownCount 0 an ad may show. After it closes the count is 1, so later back presses
        // exit directly until timerFinished is true.
        if((!SplashScreen.timerFinished&&SplashScreen.adShownCount==0)||(SplashScreen.timerFinished&&SplashScreen.adShownCount>0)){
            if(SplashScreen.interstitialAd!=null){
                // When show() is taken, this method does not exit itself. Exiting is left to the onAdClosed()
                // override set above.
                if (SplashScreen.interstitialAd.isLoaded()) {
                    SplashScreen.interstitialAd.show();
                } else {
                    exitWithTransition();
                }
            } else {
                exitWithTransition();
            }
        }else{
            exitWithTransition();
        }
    }

    /**
     * overridePendingTransition is called right after finish() so that this closing uses the
     * layout_left and layout_right animations instead of the default transition.
     */
    private void exitWithTransition(){
        this.finish();
        this.overridePendingTransition(R.anim.layout_left,R.anim.layout_right);
    }

    @Override
    public void onBackPressed() {
        // The back key never finishes directly here; closing goes through the ad gate, which may
        // defer the exit until the interstitial is closed.
        showAdThenClose();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_gallery2);

        // AdBanner
        FrameLayout bannerAdCard = findViewById(R.id.half_ad);
        // With no network the banner card is set to GONE, so it takes no layout space, and no ad
        // is requested.
        if(!AppUtils.isNetworkAvailable(getApplicationContext())){
            bannerAdCard.setVisibility(View.GONE);
        }else {
            AdsInitializer adsInitializer = AdsInitializer.getInstance();
            FrameLayout frameLayout = findViewById(R.id.frameLayout);
            TextView adLoadingLabel = findViewById(R.id.ad_load);
            // A banner already loaded in the shared AdsInitializer is handed over as is; in both
            // other cases (no holder, or not loaded yet) the three-argument loadAd is used.
            if (AdsInitializer.bannerAd != null) {
                if (AdsInitializer.bannerAd.isLoaded()) {
                    adsInitializer.loadAd(getApplicationContext(), frameLayout, adLoadingLabel, AdsInitializer.bannerAd.getAd());
                } else {
                    adsInitializer.loadAd(getApplicationContext(), frameLayout, adLoadingLabel);
                }
            } else {
                adsInitializer.loadAd(getApplicationContext(), frameLayout, adLoadingLabel);
            }
        }

        Animation animShare = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.zoomin);


        shareLayout = findViewById(R.id.share_layout);
        shareLayout.startAnimation(animShare);
        // The "filepath" extra is required: a missing extra makes new File(filePath) throw
        // NullPointerException.
        String filePath = getIntent().getStringExtra("filepath");

        if (android.os.Build.VERSION.SDK_INT > 22) {
            shareUri = FileProvider.getUriForFile(getApplicationContext(), "best.live_wallpapers.My_photo_live_wallpaper_2014.fileprovider",new File(filePath));
        } else {
            shareUri = Uri.fromFile(new File(filePath));
        }

        previewImage = findViewById(R.id.pager);
        // decodeFile returns null when the file cannot be decoded, and setImageBitmap(null) then
        // leaves the preview empty instead of failing.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);

        previewImage.setImageBitmap(bitmap);

        // Defaults to true, so the delete icon shows unless the caller passes false; INVISIBLE
        // keeps the icon's space in the layout.
        boolean showDelete = getIntent().getBooleanExtra("delete", true);
        ImageView deleteIcon = findViewById(R.id.ic_delete);
        if (!showDelete) {
            deleteIcon.setVisibility(View.INVISIBLE);
        }

        deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, with no title bar and a transparent window
                // background, so only the delete_dialog layout is drawn.
                final Dialog deleteDialog = new Dialog(GalleryShare.this);
                deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if(deleteDialog.getWindow()!=null) {
                    deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                            android.graphics.Color.TRANSPARENT));
                }
                deleteDialog.setContentView(R.layout.delete_dialog);

                deleteDialog.show();
                // The yes and no buttons are looked up in the dialog's own view tree, not the
                // activity's.
                View yesButton = deleteDialog.findViewById(R.id.btn_yes);
                View noButton = deleteDialog.findViewById(R.id.btn_no);

                yesButton.setOnClickListener((new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Re-reads the extra at click time rather than reusing filePath. Both come
                        // from the same intent.
                        File deleteFile = new File(getIntent().getStringExtra("filepath"));
                        // The caller receives RESULT_OK with "deleted" and "Del_FilePath" only
                        // when the file existed at click time and was deleted. Otherwise the
                        // dialog just closes and no result is set.
                        if (deleteFile.exists() && deleteFile.delete()) {
                            Intent delIntent = new Intent();
                            delIntent.putExtra("deleted", true);
                            delIntent.putExtra("Del_FilePath",deleteFile.toString());
                            setResult(RESULT_OK, delIntent);
                            finish();

                        }

                        // Dismiss runs on both outcomes; after a successful delete the activity is
                        // already finishing, and dismissing here keeps the dialog from outliving
                        // it.
                        deleteDialog.dismiss();
                    }
                }));
                noButton.setOnClickListener((new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                }));

            }
        });

        LinearLayout twitter = findViewById(R.id.twitter_layout);
        LinearLayout instagram = findViewById(R.id.inst_ag_ram_layout);
        LinearLayout whatsapp = findViewById(R.id.whats__app_layout);
        LinearLayout mail = findViewById(R.id.mail_layout);
        LinearLayout facebook = findViewById(R.id.facebook_layout);
        LinearLayout other = findViewById(R.id.more_layout);

        // Each share button only stores its code and calls shareToTarget; all intent building
        // happens there.
        twitter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareTarget = 1;
                shareToTarget();
            }
        });
        instagram.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                shareTarget = 2;
                shareToTarget();
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 3;
                shareToTarget();
            }
        });
        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 5;
                shareToTarget();
            }
        });
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareTarget = 7;

                shareToTarget();
            }
        });
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 4;
                shareToTarget();
            }
        });

    }

    public void shareContent(String type, String extraText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        // Allow file:// URIs to be handed to other apps
        try {
            // getMethod plus invoke with a null receiver calls the static StrictMode method by
            // reflection. Any failure, such as the method being absent, is only printed, and the
            // share still goes ahead.
            StrictMode.class.getMethod("disableDeathOnFileUriExposure")
                    .invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, extraText);

        startActivity(Intent.createChooser(shareIntent, "Share to"));
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception maps to false; any successful lookup means true.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * The blocks are independent ifs rather than else-if, but shareTarget holds one value, so at
     * most one block runs per call. Each app-specific branch first checks that its package is
     * installed and shows a "not installed" toast otherwise.
     */
    public void shareToTarget() {
        if (shareTarget == 1) {
            if (isPackageInstalled("com.twitter.android")) {
                try {
                    Intent twitterIntent = new Intent(Intent.ACTION_SEND);

                    // Here the reflective call is inside the try. A failure in it, like a failing
                    // startActivity, ends in the "Internal Error" toast and no share.
                    StrictMode.class.getMethod("disableDeathOnFileUriExposure")
                            .invoke(null);
                    twitterIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    twitterIntent.setType("image/jpeg");

                    twitterIntent.setPackage("com.twitter.android");
                    // Even with the package fixed, this branch goes through a chooser titled
                    // "Share Image", which lists only that package's matching activities.
                    startActivity(Intent.createChooser(twitterIntent,
                            "Share Image"));

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Internal Error",
                            Toast.LENGTH_SHORT).show();
                }
            } else {

                Toast.makeText(getApplicationContext(),
                        "Twitter is not currently installed on your phone",
                        Toast.LENGTH_LONG).show();

            }
        }
        if (shareTarget == 2) {
            if (isPackageInstalled("com.instagram.android")) {

                try {
                    Intent instagramIntent = new Intent(Intent.ACTION_SEND);

                    instagramIntent.setType("image/*");
                    StrictMode.class.getMethod("disableDeathOnFileUriExposure")
                            .invoke(null);
                    instagramIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    instagramIntent.setPackage("com.instagram.android");
                    // Started directly without a chooser, so the target app opens at once.
                    startActivity(instagramIntent);

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Internal Error",
                            Toast.LENGTH_SHORT).show();
                }

            } else {

                Toast.makeText(getApplicationContext(),
                        R.string.instagram_not_installed, Toast.LENGTH_LONG).show();
            }
        }

        if (shareTarget == 3) {
            if (isPackageInstalled("com.whatsapp")) {

                try {
                    Intent whatsappIntent = new Intent();

                    whatsappIntent.setAction("android.intent.action.SEND");

                    whatsappIntent.setPackage("com.whatsapp");

                    StrictMode.class.getMethod("disableDeathOnFileUriExposure")
                            .invoke(null);
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, shareUri);

                    whatsappIntent.setType("image/jpeg");
                    // Only this branch adds the read-URI grant flag to the intent itself.
                    whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(whatsappIntent);

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Internal Error",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        "WhatsApp is not currently installed on your phone",
                        Toast.LENGTH_LONG).show();
            }
        }

        if (shareTarget == 4) {

            // Unlike the app-specific branches, a reflection failure on this path is only printed,
            // and the chooser still opens.
            shareContent("image/*", "");

        }

        if (shareTarget == 5) {
            try {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("plain/text");

                // Every activity that resolves the email intent is granted read and write access
                // to shareUri by package name, before the chooser is shown.
                final PackageManager pm = getPackageManager();

                int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

                for (ResolveInfo info : pm.queryIntentActivities(emailIntent,
                        PackageManager.MATCH_DEFAULT_ONLY)) {
                    grantUriPermission(info.activityInfo.packageName, shareUri,
                            flags);

                }
                StrictMode.class.getMethod("disableDeathOnFileUriExposure")
                        .invoke(null);

                // EXTRA_STREAM is attached only when shareUri is non-null; otherwise the chooser
                // still opens without an attachment.
                if (shareUri != null) {
                    emailIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                }

                startActivity(Intent.createChooser(emailIntent,
                        "Sending email..."));
            } catch (Throwable t) {

                // Catches Throwable, not just Exception, and shows its toString in a long toast.
                Toast.makeText(getApplicationContext(), "Request failed try again: " + t.toString(),
                        Toast.LENGTH_LONG).show();
            }
        }

        if (shareTarget == 7) {
            if (isPackageInstalled("com.facebook.katana")) {
                try {
                    // Second package lookup, with flags 0. A NameNotFoundException from it, or any
                    // failure from the reflection or startActivity below, ends in the catch's
                    // short toast.
                    getPackageManager().getPackageInfo(
                            "com.facebook.katana", 0);

                    Intent fbshareIntent = new Intent(Intent.ACTION_SEND);
                    StrictMode.class.getMethod("disableDeathOnFileUriExposure")
                            .invoke(null);

                    fbshareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    fbshareIntent.setType("image/jpeg");

                    fbshareIntent.setPackage("com.facebook.katana");
                    startActivity(fbshareIntent);
                } catch (Exception e) {

                    Toast.makeText(getApplicationContext(),
                            "Facebook Not Updated", Toast.LENGTH_SHORT).show();
                }

            } else {

                Toast.makeText(
                        getApplicationContext(),
                        "Facebook is not currently installed on your phone",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
