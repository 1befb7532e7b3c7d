/*
 * Settings screen where the user builds and previews a photo live wallpaper. Picked photos go
 * through a crop activity, and one to three of them are stored as Base64 PNG strings in the
 * default SharedPreferences, along with the background, sprite set, speed and count. onCreate
 * reads those values back to rebuild a preview: a SlideshowView for sprite sets 0–15, or a
 * PhotoAnimationView for the rain set 16, held in fallingLayout. The save button opens a dialog
 * offering an image snapshot, a video recording or the system live wallpaper picker. Actions that
 * leave the screen set pendingAction and go through showAdThenRun, which runs performPendingAction
 * directly or after an interstitial closes.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import best.live_wallpapers.My_photo_live_wallpaper_2014.CustomSeekbar.DiscreteSeekBar;
import best.live_wallpapers.My_photo_live_wallpaper_2014.crop.CropImage;
import best.live_wallpapers.My_photo_live_wallpaper_2014.floatingactionbutton.FloatingActionButton;
import best.live_wallpapers.My_photo_live_wallpaper_2014.multi_image_picker.PhotoPickerActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Serves as the click listener for the panel buttons, and declares itself a preference-change
 * listener. The choose-photo button is given this listener first, but onCreate later replaces it
 * with its own permission-checking listener.
 */
public class MyPhotoSettingsActivity extends AppCompatActivity implements View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The four slide-in panels. togglePanel and onBackPressed open and close them, and togglePanel
     * hides every other visible panel before it shows one.
     */
    HorizontalScrollView backgroundIconsScroll;
    HorizontalScrollView flowerIconsScroll;
    LinearLayout backgroundIconsLayout;
    LinearLayout flowerIconsLayout;
    LinearLayout speedIconsLayout;
    LinearLayout countLay;
    FloatingActionButton choosePhotoButton;
    FloatingActionButton backgroundButton;
    FloatingActionButton speedButton;
    FloatingActionButton flowerButton;
    FloatingActionButton countButton;
    FloatingActionButton setAnimationButton;

    DiscreteSeekBar countSeekBar;
    /**
     * fallingLayout always holds one preview, either flowersView or rainView; ChangeFlowerTask
     * swaps them with removeAllViews. animationLayout is made visible only while two or three
     * photos are in use.
     */
    RelativeLayout fallingLayout, animationLayout;
    /**
     * Both previews are built in onCreate from the same background. Picking a sprite set later
     * only changes which one sits in fallingLayout and which images flowersView draws.
     */
    SlideshowView flowersView;
    PhotoAnimationView rainView;

    Animation ltrAnimation, rtlAnimation, buttonsAnimation;
    private Dialog captureDialog;
    private LoadingDialog loadingDialog;

    /**
     * Full display size in pixels. It drives every button, icon and thumbnail size computed below.
     */
    int screenWidth;
    int screenHeight;
    /**
     * A single editor is shared by all handlers, so each apply() commits every value put into it
     * so far.
     */
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    /**
     * Size of the background thumbnails. It is set by computeThumbSize, which must run after
     * screenWidth is known.
     */
    private int thumbWidth;
    private int thumbHeight;
    /**
     * The paths returned by the photo picker. startCrop and the crop result read its size (1, 2 or
     * 3) again to choose the single, double or triple branch, so it must stay set between the two
     * activity results.
     */
    ArrayList<String> selectedPaths;
    /**
     * tempPhotoFile receives a single picked photo, and croppedDir receives the temp_photo<i>.jpg
     * copies when two or three are picked.
     */
    private File tempPhotoFile, croppedDir;
    /**
     * The stored "sai_background" image, or bg1 when nothing can be decoded. It is handed to both
     * preview constructors.
     */
    public Bitmap background;
    /**
     * Set after the first media-store insert. addVideoToGallery does nothing while it is true.
     */
    public boolean videoSaved;
    /**
     * Twelve backgrounds. A thumbnail's position in the background strip indexes this array in
     * SetBackgroundTask.
     */
    int backgroundIds[] = new int[]{R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5,
            R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10, R.drawable.bg11, R.drawable.bg12};

    /**
     * Seventeen falling-set thumbnails. Positions 0–15 match the sprite sets in the switch
     * statements, and position 16 selects the rain preview.
     */
    int[] fallingIds = new int[]{R.drawable.fall1, R.drawable.fall2, R.drawable.fall3, R.drawable.fall4, R.drawable.fall5, R.drawable.fall6, R.drawable.fall7, R.drawable.fall8, R.drawable.fall9
            , R.drawable.fall10, R.drawable.fall11, R.drawable.fall12, R.drawable.fall13, R.drawable.fall14, R.drawable.fall15, R.drawable.fall16, R.drawable.raindrop,};
    /**
     * Images given to rainView.
     */
    int[] raindropIds = new int[]{R.drawable.raindrops_wallpaper_rainimage1, R.drawable.staticraindrop_small, R.drawable.staticraindrop_big};
    /**
     * Parallel to fallingSpeeds: icon i shows the speed stored at fallingSpeeds[i].
     */
    int[] speedIconIds = new int[]{R.drawable.ic_slow, R.drawable.ic_medium, R.drawable.ic_speed};
    /**
     * The sixteen three-image sprite sets. Each set's number (0–15) is its case label in the
     * switches below and the value saved under "flowers_color".
     */
    int[] loveIds = new int[]{R.drawable.love_green, R.drawable.love_red, R.drawable.love_violet};
    int[] heartBubbleIds = {R.drawable.heart_bubble1, R.drawable.heart_bubble2, R.drawable.heart_bubble3};
    int[] heartFrameIds = new int[]{R.drawable.heartframe_dd1, R.drawable.heartframe_dd2, R.drawable.heartframe_dd3};
    int[] circleIds = new int[]{R.drawable.circle_orange, R.drawable.circle_pink, R.drawable.circle_violet};
    int[] flowerIds = {R.drawable.sai_flower1, R.drawable.sai_flower2, R.drawable.sai_flower5};
    int[] fireworkIds = {R.drawable.fw_2, R.drawable.fw_6, R.drawable.fw_8};
    int[] particleBIds = {R.drawable.ic_pa_b1, R.drawable.ic_pa_b2, R.drawable.ic_pa_b3};
    int[] particleBubbleIds = {R.drawable.ic_pa_bub1, R.drawable.ic_pa_bub2, R.drawable.ic_pa_bub3};
    int[] particleDandelionIds = {R.drawable.ic_pa_dand1, R.drawable.ic_pa_dand2, R.drawable.ic_pa_dand3};
    int[] particleFeatherIds = {R.drawable.ic_pa_fet1, R.drawable.ic_pa_fet2, R.drawable.ic_pa_fet3};
    int[] particleLeftIds = {R.drawable.ic_pa_lef1, R.drawable.ic_pa_lef2, R.drawable.ic_pa_lef3};
    int[] particleLoveIds = {R.drawable.ic_pa_lov1, R.drawable.ic_pa_lov2, R.drawable.ic_pa_lov3};
    int[] particleStarIds = {R.drawable.ic_pa_str1, R.drawable.ic_pa_str2, R.drawable.ic_pa_str3};
    int[] particleSnowIds = {R.drawable.ic_pa_snw1, R.drawable.ic_pa_snw2, R.drawable.ic_pa_snw3};
    int[] roundBubbleIds = {R.drawable.round_bubble1, R.drawable.round_bubble3, R.drawable.round_bubble4,};
    int[] defaultBubbleIds = new int[]{R.drawable.default_bubble1, R.drawable.default_bubble2, R.drawable.default_bubble3,};
    /**
     * The falling position last chosen. The video button records from flowersView while it is
     * below 16, and addVideoToGallery sets it back to -1.
     */
    int flowerImageIndex = -1;
    /**
     * The sprite set currently loaded into flowerBitmaps. ChangeFlowerTask compares it with the
     * tapped position and does no work when they match.
     */
    int flowersColor;
    /**
     * The action performPendingAction runs: 1 opens the live wallpaper picker, 2 opens
     * SetAnimation and 3 opens the photo picker.
     */
    private int pendingAction;
    /**
     * -1 until a permission is requested. It then holds WRITE_EXTERNAL (0) from the capture dialog
     * or 1 (READ_EXTERNAL) from the choose-photo button, and it selects the rationale text and
     * whether "Not now" shows a toast.
     */
    int permissionMode = -1;

    ArrayList<Bitmap> flowerBitmaps = new ArrayList<>();
    ArrayList<Bitmap> rainBitmaps = new ArrayList<>();
    private static final int WRITE_EXTERNAL = 0;
    private static final int READ_EXTERNAL = 1;
    /**
     * Request codes used to tell the crop result apart from the picker result in onActivityResult.
     */
    private static final int CROPCODE = 1234;
    private static final int PHOTO_PICKER_CODE = 1111;
    /**
     * Values passed to setSpeed, indexed by the speed position: position 0 gives 40, 1 gives 20,
     * and 2 (the default) gives 10.
     */
    int[] fallingSpeeds = new int[]{40, 20, 10};
    /**
     * speedBitmaps holds the three speed icons. flowerThumbs holds the seventeen falling-set
     * thumbnails, both scaled to screenWidth / 8.
     */
    ArrayList<Bitmap> speedBitmaps = new ArrayList<>();
    ArrayList<Bitmap> flowerThumbs = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // Only the four panel buttons are routed here. The set-animation, save and choose-photo
        // buttons use their own listeners.
        switch (v.getId()) {
            case R.id.sai_bg_button:
                togglePanel(backgroundIconsScroll);
                break;
            case R.id.count_button:
                togglePanel(countLay);
                break;
            case R.id.flower_button:
                togglePanel(flowerIconsScroll);
                break;
            case R.id.speed_button:
                togglePanel(speedIconsLayout);
                break;
            default:
                break;
        }

    }

    //Toggle the animatation when button is clicked.
    void togglePanel(View v) {
        // Closes any other open panel with the right-to-left animation first, then flips the
        // target: a VISIBLE panel slides out to GONE, and a panel in any other state slides in. A
        // panel left INVISIBLE by onBackPressed therefore counts as closed.
        View[] views = {backgroundIconsScroll, flowerIconsScroll, countLay, speedIconsLayout};
        for (View tempView : views) {
            if (tempView != v && tempView.getVisibility() == View.VISIBLE) {
                tempView.startAnimation(rtlAnimation);
                tempView.setVisibility(View.GONE);
            }
        }
        if (v.getVisibility() == View.VISIBLE) {
            v.startAnimation(rtlAnimation);
            v.setVisibility(View.GONE);
        } else {
            v.startAnimation(ltrAnimation);
            v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity);

        // Pixel size of the whole display, which is not necessarily the size of fallingLayout.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // rtl and ltr slide panels out and in. buttonsAnimation plays on the save button.
        rtlAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rtl);
        ltrAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ltr);
        buttonsAnimation = AnimationUtils.loadAnimation(this, R.anim.buttonsanim1);
        // The capture dialog opens only when the save button's animation ends, so a tap on save
        // shows the animation before the choices appear.
        buttonsAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showCaptureDialog();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        getSharedPreferences("rate_dailog_", 0);
        // The single-photo copy goes to external storage when it is mounted and to the app's
        // private files directory otherwise. croppedDir below always uses external storage.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }

        // mkdirs creates MyPhotoLiveWallpaper too when it is missing. The result is only logged.
        croppedDir = new File(Environment.getExternalStorageDirectory() + "/MyPhotoLiveWallpaper/CroppedImages");
        if (!croppedDir.isDirectory()) {
            boolean done = croppedDir.mkdirs();
            Log.e("vrt ", "" + done);

        }
        backgroundIconsLayout = findViewById(R.id.sai_icons_lay);
        backgroundIconsScroll = findViewById(R.id.sai_icons_lay1);
        flowerIconsLayout = findViewById(R.id.flower_icons_lay);
        flowerIconsScroll = findViewById(R.id.flower_icons_lay1);
        speedIconsLayout = findViewById(R.id.speed_icons_lay);
        countLay = findViewById(R.id.count_lay);

        fallingLayout = findViewById(R.id.falling_lay);
        animationLayout = findViewById(R.id.Animation_layout);


        choosePhotoButton = findViewById(R.id.choose_photo);
        backgroundButton = findViewById(R.id.sai_bg_button);
        speedButton = findViewById(R.id.speed_button);
        flowerButton = findViewById(R.id.flower_button);
        countButton = findViewById(R.id.count_button);
        setAnimationButton = findViewById(R.id.set_animation);


        // Must run after screenWidth is read above, because the thumbnail size is derived from it.
        computeThumbSize();

        choosePhotoButton.setColorNormal(Color.parseColor("#0273BC"));
        backgroundButton.setColorNormal(Color.parseColor("#0273BC"));
        speedButton.setColorNormal(Color.parseColor("#EC028D"));
        countButton.setColorNormal(Color.parseColor("#FF2E8C16"));
        flowerButton.setColorNormal(Color.parseColor("#FFB517"));

        loadingDialog = new LoadingDialog(this);


        choosePhotoButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        flowerButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        countButton.setOnClickListener(this);

        // Opening the animation settings goes through the ad gate with pendingAction 2.
        setAnimationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = 2;
                showAdThenRun();
            }
        });

        // Only starts the animation; its listener opens the capture dialog.
        findViewById(R.id.save_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.save_img).startAnimation(buttonsAnimation);
            }
        });

        countSeekBar = findViewById(R.id.count_seek);

        // All six buttons are one seventh of the screen width, for example 154 px on a 1080 px
        // wide display. The icons below are one tenth, or 108 px.
        choosePhotoButton.setButtonSize(screenWidth / 7);
        backgroundButton.setButtonSize(screenWidth / 7);
        speedButton.setButtonSize(screenWidth / 7);
        flowerButton.setButtonSize(screenWidth / 7);
        countButton.setButtonSize(screenWidth / 7);
        setAnimationButton.setButtonSize(screenWidth / 7);


        int paddingTop = fallingLayout.getHeight();
        paddingTop = (paddingTop - screenWidth) / 2;

        // These icons go through drawableResToBitmap, while the others use
        // BitmapFactory.decodeResource, which only handles bitmap files.
        Bitmap addPhotoIcon = drawableResToBitmap(R.drawable.add_photo);
        addPhotoIcon = Bitmap.createScaledBitmap(addPhotoIcon, screenWidth / 10, screenWidth / 10, true);
        choosePhotoButton.setImageBitmap(addPhotoIcon);

        Bitmap backgroundIcon = drawableResToBitmap(R.drawable.add_bg);
        backgroundIcon = Bitmap.createScaledBitmap(backgroundIcon, screenWidth / 10, screenWidth / 10, true);
        backgroundButton.setImageBitmap(backgroundIcon);

        Bitmap flowerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.fall1);
        flowerIcon = Bitmap.createScaledBitmap(flowerIcon, screenWidth / 10, screenWidth / 10, true);
        flowerButton.setImageBitmap(flowerIcon);

        Bitmap speedIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_speed);
        speedIcon = Bitmap.createScaledBitmap(speedIcon, screenWidth / 10, screenWidth / 10, true);
        speedButton.setImageBitmap(speedIcon);

        Bitmap countIcon = BitmapFactory.decodeResource(getResources(), R.drawable.count);
        countIcon = Bitmap.createScaledBitmap(countIcon, screenWidth / 10, screenWidth / 10, true);
        countButton.setImageBitmap(countIcon);

        Bitmap animationIcon = drawableResToBitmap(R.drawable.set_animatio);
        animationIcon = Bitmap.createScaledBitmap(animationIcon, screenWidth / 10, screenWidth / 10, true);
        setAnimationButton.setImageBitmap(animationIcon);

        // Replaces the listener set above. With read permission granted (0 is PERMISSION_GRANTED)
        // it opens the picker through the ad gate. Otherwise it records read mode (1) so the
        // rationale dialog picks the matching text.
        choosePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(MyPhotoSettingsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == 0) {
                    pendingAction = 3;
                    showAdThenRun();
                } else {
                    permissionMode = 1;
                    requestStoragePermission();
                }
            }
        });


        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // The count is stored as a string and defaults to "100" when it was never saved.
        String countPref = prefs.getString("flowers_number", "100");
        int particleCount;
        if (countPref != null) {
            particleCount = Integer.parseInt(countPref);
        } else {
            particleCount = 100;
        }


        countSeekBar.setProgress(particleCount);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 5);
        params.gravity = Gravity.CENTER;


        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearParams.gravity = Gravity.CENTER;
        linearParams.gravity = Gravity.CENTER_HORIZONTAL;
        linearParams.weight = 1;

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenWidth / 3, screenWidth / 5);
        params1.gravity = Gravity.CENTER;

        // Seventeen falling-set thumbnails, each screenWidth / 8 square (135 px on a 1080 px
        // display).
        for (int resid : fallingIds) {
            Bitmap flowerThumb = BitmapFactory.decodeResource(getResources(), resid);
            flowerThumb = Bitmap.createScaledBitmap(flowerThumb, (this.screenWidth / 8), (this.screenWidth / 8), true);
            flowerThumbs.add(flowerThumb);
        }
        for (int resid : speedIconIds) {
            Bitmap flowerThumb = BitmapFactory.decodeResource(getResources(), resid);
            flowerThumb = Bitmap.createScaledBitmap(flowerThumb, screenWidth / 8, (this.screenWidth / 8), true);
            speedBitmaps.add(flowerThumb);
        }

        // Restores the chosen speed icon (default 2, which gives fallingSpeeds value 10) and the
        // falling-set thumbnail. Both stored values index the lists just built.
        int speedPosition = prefs.getInt("speed_img_pref", 2);
        speedButton.setImageBitmap(speedBitmaps.get(speedPosition));
        flowerImageIndex = prefs.getInt("flower_img_pref", 0);
        flowerButton.setImageBitmap(flowerThumbs.get(flowerImageIndex));
        // The sprite set to load. It defaults to 0.
        flowersColor = prefs.getInt("flowers_color", 0);

        // The default branch covers 0 and every value without its own case, including 16.
        // flowerBitmaps therefore always gets three images here, even when the rain preview is
        // shown.
        flowerBitmaps.clear();
        switch (flowersColor) {
            default:
                for (int resid : loveIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                    flowerBitmaps.add(bitmap);
                }
                break;
            case 1:
                for (int resid : heartBubbleIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                    flowerBitmaps.add(bitmap);
                }
                break;
            case 2:
                for (int resid : heartFrameIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                    flowerBitmaps.add(bitmap);
                }
                break;
            case 3:
                for (int resid : circleIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                    flowerBitmaps.add(bitmap);
                }
                break;

            case 4:
                for (int resid : flowerIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                    flowerBitmaps.add(bitmap);
                }
                break;

            case 5:
                for (int resid : fireworkIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                    flowerBitmaps.add(bitmap);
                }
                break;

            case 6:
                for (int resid : particleBIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                    flowerBitmaps.add(bitmap);
                }
                break;

            case 7:
                for (int resid : particleBubbleIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                    flowerBitmaps.add(bitmap);
                }
                break;

            case 8:
                for (int resid : particleDandelionIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                    flowerBitmaps.add(bitmap);
                }
                break;

            case 9:
                for (int resid : particleFeatherIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                    flowerBitmaps.add(bitmap);
                }
                break;

            case 10:
                for (int resid : particleLeftIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                    flowerBitmaps.add(bitmap);
                }
                break;

            case 11:
                for (int resid : particleLoveIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                    flowerBitmaps.add(bitmap);
                }
                break;

            case 12:
                for (int resid : particleStarIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                    flowerBitmaps.add(bitmap);
                }
                break;

            case 13:
                for (int resid : particleSnowIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                    flowerBitmaps.add(bitmap);
                }
                break;

            case 14:
                for (int resid : roundBubbleIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                    flowerBitmaps.add(bitmap);
                }
                break;

            case 15:
                for (int resid : defaultBubbleIds) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                    flowerBitmaps.add(bitmap);
                }
                break;

        }

        // Falls back to bg1 when no background has been saved or the stored string can't be
        // decoded into a bitmap.
        background = decodeBase64Bitmap(prefs.getString("sai_background", "0"));
        if (background == null) {
            background = BitmapFactory.decodeResource(getResources(), R.drawable.bg1);
        }

        // True when two or three photos were last saved; the multi-image restore below runs only
        // then.
        boolean singleMultiple = prefs.getBoolean("Single_Multiple", false);

        for (int drawable : raindropIds) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawable);
            rainBitmaps.add(bitmap);
        }

        // Both previews are always created, so switching between a sprite set and rain later needs
        // no new view.
        flowersView = new SlideshowView(this, flowerBitmaps, screenWidth, screenHeight, 100, background, true);
        rainView = new PhotoAnimationView(this, rainBitmaps, screenWidth, screenHeight, background, true);


        // Sets 0, 2–5, 8–10, 12 and 13 animate; sets 1, 6, 7, 11, 14 and 15 don't. Set 16 matches
        // no case and leaves the flag as the constructor set it.
        switch (flowersColor) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
                flowersView.setAnimate(true);
                break;
            case 1:
            case 6:
            case 7:
            case 11:
            case 14:
            case 15:
                flowersView.setAnimate(false);
                break;
        }
        // Count and speed apply only to flowersView. For set 16 the rain preview is added
        // unchanged.
        if (flowersColor != 16) {
            flowersView.spriteCount = particleCount;
            flowersView.setSpeed(fallingSpeeds[speedPosition]);
            fallingLayout.addView(flowersView);
        } else {
            fallingLayout.addView(rainView);
        }

        if (singleMultiple) {
            animationLayout.setVisibility(View.VISIBLE);
            // array_size selects the key prefix. For two photos the keys are "sai_multiple_img 00"
            // and "sai_multiple_img 01"; for three they are "sai_multiple_img 10", "11" and "12",
            // the same keys onActivityResult writes. Any other size leaves both views in their
            // constructed mode.
            int n = prefs.getInt("array_size", 0);
            Bitmap multiImgs[] = new Bitmap[n];
            if (n == 2) {
                for (int i = 0; i < n; i++) {
                    multiImgs[i] = decodeBase64Bitmap(prefs.getString("sai_multiple_img 0" + i, null));
                }
                flowersView.setShowStatic(false);
                flowersView.setUseTripleFrames(false);
                flowersView.setUseMultipleFrames(true);
                flowersView.setMultipleFrames(multiImgs);
                rainView.setRainType(false);
                rainView.setTripleType(false);
                rainView.setMultipleType(true);
                rainView.setMultipleImages(multiImgs);

            } else if (n == 3) {
                for (int i = 0; i < n; i++) {
                    multiImgs[i] = decodeBase64Bitmap(prefs.getString("sai_multiple_img 1" + i, null));
                }
                flowersView.setShowStatic(false);
                flowersView.setUseMultipleFrames(false);
                flowersView.setUseTripleFrames(true);
                flowersView.setTripleFrames(multiImgs);
                rainView.setRainType(false);
                rainView.setMultipleType(false);
                rainView.setTripleType(true);
                rainView.setTripleImages(multiImgs);
            }

            // Duration 5, 10 or 15 turns on exactly one of the three static AnimationSettings
            // flags. Any other value, including the default -1, leaves the flags as they were.
            int duration = prefs.getInt("duration", -1);
            switch (duration) {
                case 5:
                    AnimationSettings.delayShort = true;
                    AnimationSettings.delayMedium = false;
                    AnimationSettings.duration15Sec = false;
                    break;
                case 10:
                    AnimationSettings.delayShort = false;
                    AnimationSettings.delayMedium = true;
                    AnimationSettings.duration15Sec = false;
                    break;
                case 15:
                    AnimationSettings.delayShort = false;
                    AnimationSettings.delayMedium = false;
                    AnimationSettings.duration15Sec = true;
                    break;
            }


            // Animation Style

            int animationStyle = prefs.getInt("Animation", 1);
            // Styles 1–6 each turn on exactly one of the six static motion flags and clear the
            // rest. Other values leave them unchanged. These flags, like the duration ones, are
            // restored only in multi-photo mode.
            switch (animationStyle) {
                case 1:
                    AnimationSettings.moveLeft = true;
                    AnimationSettings.moveRight = false;
                    AnimationSettings.moveDown = false;
                    AnimationSettings.moveUp = false;
                    AnimationSettings.fadeOut = false;
                    AnimationSettings.allAnimations = false;
                    break;
                case 2:
                    AnimationSettings.moveLeft = false;
                    AnimationSettings.moveRight = true;
                    AnimationSettings.moveDown = false;
                    AnimationSettings.moveUp = false;
                    AnimationSettings.fadeOut = false;
                    AnimationSettings.allAnimations = false;
                    break;
                case 3:
                    AnimationSettings.moveLeft = false;
                    AnimationSettings.moveRight = false;
                    AnimationSettings.moveDown = true;
                    AnimationSettings.moveUp = false;
                    AnimationSettings.fadeOut = false;
                    AnimationSettings.allAnimations = false;
                    break;
                case 4:
                    AnimationSettings.moveLeft = false;
                    AnimationSettings.moveRight = false;
                    AnimationSettings.moveDown = false;
                    AnimationSettings.moveUp = true;
                    AnimationSettings.fadeOut = false;
                    AnimationSettings.allAnimations = false;
                    break;
                case 5:
                    AnimationSettings.moveUp = false;
                    AnimationSettings.moveLeft = false;
                    AnimationSettings.moveRight = false;
                    AnimationSettings.moveDown = false;
                    AnimationSettings.allAnimations = false;
                    AnimationSettings.fadeOut = true;
                    break;
                case 6:
                    AnimationSettings.moveUp = false;
                    AnimationSettings.moveLeft = false;
                    AnimationSettings.moveRight = false;
                    AnimationSettings.moveDown = false;
                    AnimationSettings.fadeOut = false;
                    AnimationSettings.allAnimations = true;
                    break;
            }
        }

        // One thumbnail per background, thumbWidth by thumbHeight with 10 px side padding. pos is
        // copied into a final variable so each click listener keeps its own index.
        for (int i = 0; i < backgroundIds.length; i++) {
            final int pos = i;
            final ImageView imageView = new ImageView(this);

            // Glide loads the resource without a fade-in and skips its disk cache.
            DrawableTypeRequest<Integer> request = Glide.with(getApplicationContext()).load(Integer.valueOf(backgroundIds[i]));
            request.dontAnimate();
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
            request.into(imageView);


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbWidth, thumbHeight);
            imageView.setLayoutParams(layoutParams);
            imageView.setPadding(10, 0, 10, 0);
            backgroundIconsLayout.addView(imageView);


            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SetBackgroundTask(pos).execute();

                }
            });

        }

        // Flowers selection
        for (int i = 0; i < flowerThumbs.size(); i++) {
            final int pos = i;

            FloatingActionButton imageView = new FloatingActionButton(this);
            imageView.setButtonSize(screenWidth / 6);
            imageView.setImageBitmap(flowerThumbs.get(i));
            flowerIconsLayout.addView(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ChangeFlowerTask(pos).execute();
                }
            });

        }

        //Speed adding buttons
        for (int i = 0; i < speedBitmaps.size(); i++) {
            final int pos = i;
            LinearLayout speedRow = new LinearLayout(getApplicationContext());
            speedRow.setOrientation(LinearLayout.HORIZONTAL);
            speedRow.setGravity(Gravity.CENTER);
            speedRow.setLayoutParams(linearParams);

            FloatingActionButton imageView = new FloatingActionButton(this);
            imageView.setButtonSize(screenWidth / 6);
            imageView.setImageBitmap(speedBitmaps.get(i));
            speedRow.addView(imageView);


            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Applies the speed at once and saves both the icon index and the value as a
                    // string. Tapping position 0, for example, stores 0 and "40".
                    speedButton.setImageBitmap(speedBitmaps.get(pos));
                    flowersView.setSpeed(fallingSpeeds[pos]);
                    String speed = Integer.toString(fallingSpeeds[pos]);
                    prefsEditor.putInt("speed_img_pref", pos);
                    prefsEditor.putString("flowers_falling_speed", speed);
                    prefsEditor.apply();
                }
            });


            speedIconsLayout.addView(speedRow);
        }


        // The seek bar ranges up to 100, the same as the default count.
        countSeekBar.setMax(100);
        countSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // The count is saved only when the finger lifts, while onProgressChanged updates
                // the preview's sprite count on every step.
                String particleCount = Integer.toString(countSeekBar.getProgress());

                // Save the particle count in the shared preferences.
                prefsEditor.putString("flowers_number", particleCount);
                System.out.println("SHIT.............");
                prefsEditor.apply();

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                flowersView.spriteCount = value;
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        /**
         * Hide any opened panel first
         */

        if (backgroundIconsScroll.getVisibility() == View.VISIBLE) {
            backgroundIconsScroll.startAnimation(rtlAnimation);
            backgroundIconsScroll.setVisibility(View.INVISIBLE);
        } else if (flowerIconsScroll.getVisibility() == View.VISIBLE) {
            flowerIconsScroll.startAnimation(rtlAnimation);
            flowerIconsScroll.setVisibility(View.INVISIBLE);
        } else if (speedIconsLayout.getVisibility() == View.VISIBLE) {
            speedIconsLayout.startAnimation(rtlAnimation);
            speedIconsLayout.setVisibility(View.INVISIBLE);
        } else if (countLay.getVisibility() == View.VISIBLE) {
            countLay.startAnimation(rtlAnimation);
            countLay.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    //Fallings bitmaps.
    private class ChangeFlowerTask extends AsyncTask<Void, Void, Void> {
        int position;

        ChangeFlowerTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.setMessage("Changing Falling...");
            loadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Stores the tapped position as the recording index before anything else. Decoding
                // happens only when the position differs from the loaded set, and position 16 has
                // no case, so no bitmaps are loaded for the rain preview.
                flowerBitmaps.clear();
                flowerImageIndex = position;
                if (flowersColor != position) {
                    switch (position) {
                        case 0:
                            for (int resid : loveIds) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                                flowerBitmaps.add(bitmap);
                            }
                            break;
                        case 1:
                            for (int resid : heartBubbleIds) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                                flowerBitmaps.add(bitmap);
                            }
                            break;
                        case 2:
                            for (int resid : heartFrameIds) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                                flowerBitmaps.add(bitmap);
                            }
                            break;
                        case 3:
                            for (int resid : circleIds) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                                flowerBitmaps.add(bitmap);
                            }
                            break;

                        case 4:
                            for (int resid : flowerIds) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                                flowerBitmaps.add(bitmap);
                            }
                            break;

                        case 5:
                            for (int resid : fireworkIds) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                                flowerBitmaps.add(bitmap);
                            }
                            break;

                        case 6:
                            for (int resid : particleBIds) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                                flowerBitmaps.add(bitmap);
                            }
                            break;

                        case 7:
                            for (int resid : particleBubbleIds) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                                flowerBitmaps.add(bitmap);
                            }
                            break;

                        case 8:
                            for (int resid : particleDandelionIds) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                                flowerBitmaps.add(bitmap);
                            }
                            break;

                        case 9:
                            for (int resid : particleFeatherIds) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                                flowerBitmaps.add(bitmap);
                            }
                            break;

                        case 10:
                            for (int resid : particleLeftIds) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                                flowerBitmaps.add(bitmap);
                            }
                            break;

                        case 11:
                            for (int resid : particleLoveIds) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                                flowerBitmaps.add(bitmap);
                            }
                            break;

                        case 12:
                            for (int resid : particleStarIds) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                                flowerBitmaps.add(bitmap);
                            }
                            break;

                        case 13:
                            for (int resid : particleSnowIds) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                                flowerBitmaps.add(bitmap);
                            }
                            break;

                        case 14:
                            for (int resid : roundBubbleIds) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                                flowerBitmaps.add(bitmap);
                            }
                            break;

                        case 15:
                            for (int resid : defaultBubbleIds) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resid);
                                flowerBitmaps.add(bitmap);
                            }
                            break;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // When the tapped set is already loaded, this only dismisses the dialog. Otherwise it
            // sets the animate flag with the same grouping as onCreate, then swaps the preview.
            if (flowersColor != position) {
                switch (position) {
                    case 0:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                        flowersView.setAnimate(true);
                        break;
                    case 1:
                    case 6:
                    case 7:
                    case 11:
                    case 14:
                    case 15:
                        flowersView.setAnimate(false);
                        break;
                }
                // For sets 0–15 the new images are handed to flowersView and the sprites
                // reshuffled. Set 16 shows rainView instead. Clearing fallingLayout first keeps a
                // single preview in it.
                if (position != 16) {
                    flowersView.setImages(flowerBitmaps);
                    flowersView.shuffleSprites();
                    fallingLayout.removeAllViews();
                    fallingLayout.addView(flowersView);

                } else {
                    fallingLayout.removeAllViews();
                    fallingLayout.addView(rainView);
                }

                // The loaded set is recorded before it indexes flowerThumbs. The same position is
                // saved under both keys, so the next launch restores both the images and the
                // button icon.
                flowersColor = position;
                flowerButton.setImageBitmap(flowerThumbs.get(flowersColor));

                prefsEditor.putInt("flowers_color", position);
                prefsEditor.putInt("flower_img_pref", position);
                prefsEditor.apply();
            }
            loadingDialog.dismiss();


        }
    }

    /**
     * Shows the message only when the dialog is hidden, so repeated calls don't show it again.
     */
    public void showCreatingVideo() {
        if (loadingDialog.isHidden()) {
            loadingDialog.setMessage("Creating Video...");
            loadingDialog.show();
        }
    }

    /**
     * Width is one sixth of the screen, and height keeps an 800:480 ratio. On a 1080 px screen
     * that gives 180 px wide and (int)(180 × 1.6667) = 300 px high.
     */
    public void computeThumbSize() {
        thumbWidth = -1;
        thumbHeight = -1;
        thumbWidth = screenWidth / 6;
        thumbHeight = (int) (thumbWidth * ((float) 800 / 480));
    }

    /**
     * Runs on the UI thread, so it can be called from any thread. It passes the video path with
     * delete_option false, dismisses the loading dialog and finishes this activity after starting
     * the player.
     */
    private void openVideoPlayer(final File videoFile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(MyPhotoSettingsActivity.this, VideoPlayActivity.class);
                i.putExtra(Intent.EXTRA_TEXT, videoFile.getAbsolutePath());
                i.putExtra("delete_option", false);
                loadingDialog.dismiss();
                startActivity(i);
                finish();
            }
        });


    }

    /**
     * Applies one of the built-in backgrounds. It saves the background and switches both previews
     * back to single-image mode.
     */
    private class SetBackgroundTask extends AsyncTask<Void, Void, Void> {

        int position;

        SetBackgroundTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.setMessage("Setting BG...");
            loadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // The chosen background is saved as a Base64 PNG under "sai_background", the key
                // onCreate decodes.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), backgroundIds[position]);
                String base64Image = encodeBitmapBase64(bitmap);
                prefsEditor.putString("sai_background", base64Image);
                // Leaves multi-photo mode: array_size and sel_img go back to 1 and Single_Multiple
                // to false. Any exception here is swallowed, and onPostExecute still updates the
                // preview.
                prefsEditor.putBoolean("Single_Multiple", false);
                prefsEditor.putBoolean("Animation_btn", true);
                prefsEditor.putInt("array_size", 1);
                prefsEditor.putInt("sel_img", 1);

                prefsEditor.apply();
            } catch (Exception e) {
            }
            return null;


        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Decodes the resource a second time on the UI thread, because doInBackground keeps no
            // reference to its bitmap.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), backgroundIds[position]);

            animationLayout.setVisibility(View.GONE);
            flowersView.setStaticBitmap(bitmap);
            flowersView.setShowStatic(true);
            flowersView.setUseTripleFrames(false);
            flowersView.setUseMultipleFrames(false);

            rainView.setImage(bitmap);
            rainView.setRainType(true);
            rainView.setTripleType(false);
            rainView.setMultipleType(false);

            loadingDialog.dismiss();
        }
    }

    @SuppressLint("RestrictedApi")
    public Bitmap drawableResToBitmap(int resId) {
        Drawable drawable = androidx.appcompat.widget.AppCompatDrawableManager.get().getDrawable(this, resId);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("flowers_falling_speed".equals(key)) {
            String speed = sharedPreferences.getString(key, "0");
            int speedIndex;
            if (speed != null) {
                speedIndex = Integer.parseInt(speed);
            } else {
                speedIndex = 0;
            }
            flowersView.setSpeed(fallingSpeeds[speedIndex]);
        }
    }

    /*Alert dialog for capture image and record video.
        * */
    private void showCaptureDialog() {


        // A new dialog is built each time the save animation ends. It has no title, a transparent
        // window background (color 0) and can be dismissed with back.
        captureDialog = new Dialog(this);
        captureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        captureDialog.setContentView(R.layout.capture_img_or_vedio);
        if (captureDialog.getWindow() != null) {
            captureDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        captureDialog.setCancelable(true);

        Button captureBtn = captureDialog.findViewById(R.id.btnCapturePicture);
        Button videoBtn = captureDialog.findViewById(R.id.btnRecordVideo);
        Button liveWallpaperButton = captureDialog.findViewById(R.id.btn_live_wallpaper);

        // The video button is made visible only on Lollipop or newer. Below that it keeps the
        // visibility the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoBtn.setVisibility(View.VISIBLE);
        }

        // Saving a snapshot needs write permission. Without it, write mode (0) is recorded and
        // permission is requested, and the snapshot isn't taken in this tap.
        captureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (captureDialog.isShowing()) {
                    captureDialog.dismiss();
                }
                if (ContextCompat.checkSelfPermission(MyPhotoSettingsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {

                    //permission is not granted
                    permissionMode = WRITE_EXTERNAL;
                    requestStoragePermission();
                } else { //permission granted for storage.

                    saveImage();
                }
            }
        });
        // Acts only if the dialog is still showing. After the write-permission check, recording
        // starts on whichever preview matches the last chosen falling position.
        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (captureDialog.isShowing()) {
                    captureDialog.dismiss();
                    if (ContextCompat.checkSelfPermission(MyPhotoSettingsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        //permission is not granted
                        permissionMode = WRITE_EXTERNAL;
                        requestStoragePermission();
                    } else { //permission granted for storage.
                        // Positions 0–15 record from flowersView. Position 16, the rain set,
                        // records from rainView. After a saved video the index is -1, which
                        // selects flowersView.
                        if (flowerImageIndex < 16) {
                            flowersView.startRecording();
                        } else {
                            rainView.startRecording();
                        }
                    }
                }
            }
        });

        // Opening the live wallpaper picker goes through the ad gate with pendingAction 1.
        // performPendingAction then dismisses this dialog.
        liveWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 1;
                showAdThenRun();

            }
        });
        captureDialog.show();
    }

    /*
    * It captures images and saves into storage
    * */
    private void saveImage() {

        // This will save images.
        if (loadingDialog.isHidden()) {
            loadingDialog.setMessage("Saving Image...");
            loadingDialog.show();

        }
        // The snapshot is whatever fallingLayout currently draws: the preview with its background
        // and sprites.
        Bitmap bitmap = viewToBitmap(fallingLayout);


        // Images go to MyPhotoLiveWallpaper/Images on external storage. The folder is created when
        // missing, and the result is only printed.
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath() + "/MyPhotoLiveWallpaper/Images/");
        if (!dir.exists()) {
            boolean ok = dir.mkdirs();
            System.out.println("ok " + ok);
        }
        // A millisecond timestamp makes each name unique per save, in the form "saved
        // <millis>.jpeg".
        long timestamp = System.currentTimeMillis();
        String fileName = "saved " + timestamp + ".jpeg";
        final File file = new File(dir, fileName);
        // Writes at JPEG quality 100. A failure is only printed, and GalleryShare is still opened
        // with the path.
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // GalleryShare receives the file path with delete set to false. It opens one second later,
        // after the loading dialog is dismissed, with a slide transition.
        final Intent intent = new Intent(this, GalleryShare.class);
        intent.putExtra("delete", false);
        intent.putExtra("filepath", file.toString());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                startActivity(intent);
                overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
            }
        }, 1000);

    }

    /*
    * Convert the view to bitmap to store into storage.
    * */
    public Bitmap viewToBitmap(View view) {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw. The view draws itself at its current size into an ARGB_8888 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /*
    * Registers the recorded video in the media store and opens it in the player.
    * */
    public void addVideoToGallery(final File file) {
        // Registers the file as an MP4 in the external video store, then opens the player. The
        // videoSaved guard makes later calls no-ops, and flowerImageIndex goes back to -1 so the
        // next recording uses flowersView.
        if (!videoSaved) {

            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Video.Media.TITLE, "aaa");
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            videoSaved = true;
            openVideoPlayer(file);
            flowerImageIndex = -1;

        }
    }

    /*
    * It helps to update the precentage of video completion while recording video.
    * */
    public void setProgressValue(int percent) {
        // The percent view is revealed on the first progress update, then each call sets the shown
        // percentage.
        if (loadingDialog.percentView.getVisibility() == View.GONE) {
            loadingDialog.percentView.setVisibility(View.VISIBLE);
        }
        loadingDialog.setPercent(percent);

    }


    /*
    * Starts crop activity
    * */
    private void startCrop() {
        // Tells the crop activity where the photos are and how many there are. One photo means
        // tempPhotoFile and 1; two or three mean croppedDir and 2 or 3. Any other count adds
        // neither extra.
        Intent intent = new Intent(getApplicationContext(), CropImage.class);

        if (selectedPaths.size() == 1) {
            intent.putExtra("image-path", tempPhotoFile.getPath());
            intent.putExtra("Sel_Img", 1);
        } else if (selectedPaths.size() == 2) {
            intent.putExtra("image-path", croppedDir.getPath());
            intent.putExtra("Sel_Img", 2);
        } else if (selectedPaths.size() == 3) {
            intent.putExtra("image-path", croppedDir.getPath());
            intent.putExtra("Sel_Img", 3);
        }
        intent.putExtra("scale", true);
        // Asks for a 3:5 crop with scaling.
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 5);
        startActivityForResult(intent, CROPCODE);


        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);

    }

    /**
     * Set images picked from the gallery as background of wallpaper
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Handles both request codes, but only for RESULT_OK. A cancelled picker or crop changes
        // nothing.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == PHOTO_PICKER_CODE) {
                    try {

                        // The picker returns absolute file paths under "sel". Each is opened as a
                        // file Uri and copied byte for byte, so the crop activity works on copies.
                        selectedPaths = data.getStringArrayListExtra("sel");
                        // One photo is copied over tempPhotoFile, and sel_img is set to 1.
                        if (selectedPaths.size() == 1) {
                            Uri selectedImage = Uri.fromFile(new File(selectedPaths.get(0)));
                            InputStream inputStream = getContentResolver().openInputStream(selectedImage);
                            FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
                            if (inputStream != null) {
                                copyStream(inputStream, fileOutputStream);
                            }
                            fileOutputStream.close();
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            prefsEditor.putBoolean("Animation_btn", true);
                            prefsEditor.putInt("sel_img", 1);
                            prefsEditor.apply();
                        } else if (selectedPaths.size() == 2) {
                            for (int i = 0; i < selectedPaths.size(); i++) {
                                File tempPhoto = new File(croppedDir, "temp_photo" + i + ".jpg");
                                Uri selectedImage = Uri.fromFile(new File(selectedPaths.get(i)));
                                InputStream inputStream = getContentResolver().openInputStream(selectedImage);
                                FileOutputStream fileOutputStream = new FileOutputStream(tempPhoto);
                                if (inputStream != null) {
                                    copyStream(inputStream, fileOutputStream);
                                }
                                fileOutputStream.close();
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                prefsEditor.putBoolean("Animation_btn", false);

                                prefsEditor.apply();
                            }
                        } else if (selectedPaths.size() == 3) {
                            for (int i = 0; i < selectedPaths.size(); i++) {
                                File tempPhoto = new File(croppedDir, "temp_photo" + i + ".jpg");
                                Uri selectedImage = Uri.fromFile(new File(selectedPaths.get(i)));
                                InputStream inputStream = getContentResolver().openInputStream(selectedImage);
                                FileOutputStream fileOutputStream = new FileOutputStream(tempPhoto);
                                if (inputStream != null) {
                                    copyStream(inputStream, fileOutputStream);
                                }
                                fileOutputStream.close();
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                prefsEditor.putBoolean("Animation_btn", false);

                                prefsEditor.apply();
                            }
                        }

                        // Starts the crop only after every copy has been closed, so the crop
                        // activity reads complete files.
                        startCrop();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == CROPCODE) {
                    // The crop activity must return a non-null "image-path" extra, or the result
                    // is ignored. The path itself isn't used; the images are read back from
                    // tempPhotoFile or croppedDir.
                    if (data.getStringExtra("image-path") != null) {
                        String filepath;
                        if (selectedPaths.size() == 1) {
                            filepath = tempPhotoFile.getPath();
                        } else {
                            filepath = croppedDir.getPath();

                        }
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(filepath);
                            if (selectedPaths.size() == 2) {
                                // For two photos every image-extension file in croppedDir is
                                // decoded. The frame array's length is the number of files found
                                // there.
                                File[] fList = croppedDir.listFiles(new FileFilter() {
                                    @Override
                                    public boolean accept(File file) {
                                        return file.getPath().endsWith(".jpg")
                                                || file.getPath().endsWith(".PNG")
                                                || file.getPath().endsWith(".png")
                                                || file.getPath().endsWith(".JPG")
                                                || file.getPath().endsWith(".jpeg")
                                                || file.getPath().endsWith(".JPEG");
                                    }
                                });

                                Bitmap[] selectedImages = new Bitmap[fList.length];
                                for (int i = 0; i < fList.length; i++) {
                                    selectedImages[i] = BitmapFactory.decodeFile(fList[i].getAbsolutePath());

                                }
                                flowersView.setShowStatic(false);
                                flowersView.setUseTripleFrames(false);
                                flowersView.setUseMultipleFrames(true);
                                flowersView.setMultipleFrames(selectedImages);
                                rainView.setTripleType(false);
                                rainView.setRainType(false);
                                rainView.setMultipleType(true);
                                rainView.setMultipleImages(selectedImages);

                                // Each frame is saved as a Base64 PNG under "sai_multiple_img 0"
                                // plus its index, along with array_size 2 and Single_Multiple
                                // true. These are the values onCreate reads to restore the
                                // two-frame mode.
                                String[] encodedBase64Images = new String[selectedImages.length];
                                for (int i = 0; i < selectedImages.length; i++) {
                                    encodedBase64Images[i] = encodeBitmapBase64(selectedImages[i]);
                                    prefsEditor.putString("sai_multiple_img 0" + i, encodedBase64Images[i]);
                                }

                                animationLayout.setVisibility(View.VISIBLE);
                                prefsEditor.putInt("sel_img", 2);
                                prefsEditor.putInt("array_size", 2);
                                prefsEditor.putBoolean("Single_Multiple", true);

                                prefsEditor.apply();
                            } else if (selectedPaths.size() == 3) {
                                File[] fList = croppedDir.listFiles(new FileFilter() {
                                    @Override
                                    public boolean accept(File file) {
                                        return file.getPath().endsWith(".jpg")
                                                || file.getPath().endsWith(".PNG")
                                                || file.getPath().endsWith(".png")
                                                || file.getPath().endsWith(".JPG")
                                                || file.getPath().endsWith(".jpeg")
                                                || file.getPath().endsWith(".JPEG");
                                    }
                                });


                                Bitmap[] selectedImages = new Bitmap[fList.length];
                                for (int i = 0; i < fList.length; i++) {
                                    selectedImages[i] = BitmapFactory.decodeFile(fList[i].getAbsolutePath());

                                }
                                flowersView.setShowStatic(false);
                                flowersView.setUseMultipleFrames(false);
                                flowersView.setUseTripleFrames(true);
                                flowersView.setTripleFrames(selectedImages);
                                rainView.setRainType(false);
                                rainView.setMultipleType(false);
                                rainView.setTripleType(true);
                                rainView.setTripleImages(selectedImages);

                                String[] encodedBase64Images = new String[selectedImages.length];
                                for (int i = 0; i < selectedImages.length; i++) {
                                    encodedBase64Images[i] = encodeBitmapBase64(selectedImages[i]);
                                    prefsEditor.putString("sai_multiple_img 1" + i, encodedBase64Images[i]);
                                }

                                animationLayout.setVisibility(View.VISIBLE);
                                prefsEditor.putInt("sel_img", 3);
                                prefsEditor.putInt("array_size", 3);
                                prefsEditor.putBoolean("Single_Multiple", true);

                                prefsEditor.apply();
                            } else if (selectedPaths.size() == 1) {
                                flowersView.setStaticBitmap(bitmap);
                                flowersView.setShowStatic(true);
                                flowersView.setUseTripleFrames(false);
                                flowersView.setUseMultipleFrames(false);

                                rainView.setImage(bitmap);
                                rainView.setRainType(true);
                                rainView.setTripleType(false);
                                rainView.setMultipleType(false);

                                animationLayout.setVisibility(View.GONE);
                                String encodedBase64 = encodeBitmapBase64(bitmap);

                                prefsEditor.putInt("array_size", 1);
                                prefsEditor.putString("sai_background", encodedBase64);
                                prefsEditor.putBoolean("Single_Multiple", false);
                                prefsEditor.apply();
                            }

                        } catch (OutOfMemoryError e) {
                            Toast.makeText(getApplicationContext(), "Error in image", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /*
    * requests storage permissions
    * */
    private void requestStoragePermission() {

        // Shows the explanation dialog when the system says a rationale is due for either storage
        // permission. Otherwise it requests both permissions at once with request code 0.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.permissions_dialog);

            TextView notNowButton = dialog.findViewById(R.id.notnow);
            TextView dialogText = dialog.findViewById(R.id.dialogtext);
            // Write mode (0) explains saving and reading photos, and any other mode explains
            // reading photos only.
            if (permissionMode == 0) {
                dialogText.setText(R.string.To_Save_images_and_get_Photos_on_your_device_allow_My_Photo_Live_Wallpaper_to_Access_photos);
            } else {
                dialogText.setText(R.string.To_Get_Photos_from_your_device_allow_My_Photo_Live_Wallpaper_to_Access_photos);
            }
            TextView continueButton = dialog.findViewById(R.id.continue1);
            notNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only read mode warns, with a long toast, that images can't be loaded without
                    // permission.
                    if (permissionMode == READ_EXTERNAL) {
                        Toast.makeText(getApplicationContext(), R.string.Sorry_Images_cannot_be_retrieved_please_allow_storage_permission_in_app_settings_to_see_images, Toast.LENGTH_LONG).show();

                    }
                    dialog.dismiss();
                }
            });
            continueButton.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {
                    // Both storage permissions are always requested together, whichever one the
                    // tapped action needs.
                    ActivityCompat.requestPermissions(MyPhotoSettingsActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else {
            //no rationale needed, so the permissions are requested directly
            ActivityCompat.requestPermissions(MyPhotoSettingsActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        }
    }

    /**
     * converts bitmap to base64 encoded string.
     */
    public String encodeBitmapBase64(Bitmap bitmap) {
        // Encodes as lossless PNG (the quality value is ignored for PNG) and then as Base64 with
        // default flags. The string can be large for full-size photos.
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * converts  base64 encoded string to bitmap.
     *
     * @param input encoded string.
     * @return decoded bitmap.
     */
    public Bitmap decodeBase64Bitmap(String input) {
        // Reverses encodeBitmapBase64. Any exception while decoding yields null, and so does data
        // that isn't an image. onCreate relies on this null to fall back to bg1.
        try {
            byte[] decodedBytes = Base64.decode(
                    input,
                    0
            );
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Copy files.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte chunks until read returns -1. Both streams stay open, and callers
        // close them.
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;

        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }

    }

    private void showAdThenRun() {
        /**
         *  Shows the interstitial ad when it is due; the pending action runs from the ad listener
         *  or directly when no ad is shown.
         */


        if (SplashScreen.interstitialAd != null) {
            // The listener is replaced on every call. When the ad closes it counts the showing,
            // restarts the shared timer, loads the next ad and then runs the pending action.
            SplashScreen.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    SplashScreen.adShownCount++;
                    SplashScreen.countDownTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().build();
                    SplashScreen.interstitialAd.loadAd(adRequest);
                    performPendingAction();
                }
            });
        }

        // An ad is due either before the timer has finished when none has been shown yet, or after
        // the timer has finished once one has been shown. If the ad isn't loaded, or none is due,
        // the action runs at once instead of waiting.
        if (!SplashScreen.timerFinished && SplashScreen.adShownCount == 0 || (SplashScreen.timerFinished && SplashScreen.adShownCount > 0)) {
            if (SplashScreen.interstitialAd != null) {
                if (SplashScreen.interstitialAd.isLoaded()) {
                    SplashScreen.interstitialAd.show();
                } else {
                    performPendingAction();
                }
            } else {
                performPendingAction();
            }
        } else {
            performPendingAction();
        }


    }

    private void performPendingAction() {
        // Runs the action chosen before the ad gate. Values other than 1–3 do nothing.
        switch (pendingAction) {
            case 1:
                Intent wallpaperIntent = new Intent();
                // On API 18 and up, the system is asked to preview this app's wallpaper service
                // directly. Older versions open the general live wallpaper chooser.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    wallpaperIntent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

                    String pkg = MyPhotoFlowerFallingService.class.getPackage().getName();
                    String cls = MyPhotoFlowerFallingService.class.getCanonicalName();
                    if (cls != null) {
                        wallpaperIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(pkg, cls));
                    }
                } else {
                    wallpaperIntent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                }
                startActivity(wallpaperIntent);
                // pendingAction 1 is set only by the capture dialog's live wallpaper button, so
                // captureDialog exists here.
                captureDialog.dismiss();
                break;
            case 2:
                startActivity(new Intent(getApplicationContext(), SetAnimation.class));
                break;
            case 3:
                // Opens the picker for a result; its "sel" paths come back through
                // onActivityResult with PHOTO_PICKER_CODE.
                startActivityForResult(new Intent(getApplicationContext(), PhotoPickerActivity.class), PHOTO_PICKER_CODE);
                break;
            default:
                break;
        }
    }
}
