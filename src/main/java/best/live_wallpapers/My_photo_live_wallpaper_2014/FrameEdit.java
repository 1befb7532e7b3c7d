/*
 * Builds a framed photo: the chosen photo sits under a frame image, with a sticker layer above,
 * and the user can drag, pinch-scale and rotate the photo by touch. onCreate loads the frame by
 * index and decodes the photo path from the launching intent, then wires the buttons. Frame, text
 * and sticker buttons store a pendingAction and pass through an interstitial-ad gate that uses
 * static state on SplashScreen; launchSelectedActivity then starts the picker and onActivityResult
 * applies its result by request code. Saving runs when the save button's animation ends: it checks
 * storage permission, draws the layout into a bitmap, writes a JPEG and opens the share screen
 * after a short delay.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class FrameEdit extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {

    ImageView photoView;
    ImageView frameView;
    Animation buttonAnimation;
    RelativeLayout galleryLayout;
    TextView saveFrameButton;

    StickerView stickerView;
    LinearLayout galleryButton, frameButton, textButton, stickerButton;
    /**
     * Picker results come back as a "pos" extra that is used as an index into these lists, so the
     * array order decides which resource each index selects.
     */
    ArrayList<Integer> frameIds;
    ArrayList<Integer> stickerIds;
    Integer[] natureFrameDrawables = {R.drawable.nature_1, R.drawable.nature_2, R.drawable.nature_3, R.drawable.nature_4, R.drawable.nature_5, R.drawable.nature_6, R.drawable.nature_7, R.drawable.nature_8, R.drawable.nature_9, R.drawable.nature_10,
                                        R.drawable.nature_11, R.drawable.nature_12, R.drawable.nature_13, R.drawable.nature_14, R.drawable.nature_15, R.drawable.nature_16, R.drawable.nature_17, R.drawable.nature_18, R.drawable.nature_19, R.drawable.nature_20};
    Integer[] stickerDrawables = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3, R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6, R.drawable.sticker_7, R.drawable.sticker_8, R.drawable.sticker_9, R.drawable.sticker_10,
                                    R.drawable.sticker_11, R.drawable.sticker_12, R.drawable.sticker_13, R.drawable.sticker_14, R.drawable.sticker_15, R.drawable.sticker_16, R.drawable.sticker_17, R.drawable.sticker_18, R.drawable.sticker_19, R.drawable.sticker_20,
                                    R.drawable.sticker_21, R.drawable.sticker_22, R.drawable.sticker_23, R.drawable.sticker_24, R.drawable.sticker_25, R.drawable.sticker_26, R.drawable.sticker_27, R.drawable.sticker_28, R.drawable.sticker_29, R.drawable.sticker_30};
    private LoadingDialog loader;
    /**
     * Set by onClick just before showAdThenOpen; read by launchSelectedActivity, which may run
     * later from the ad's close callback: 1 frame, 2 text, 3 sticker.
     */
    private int pendingAction;

    // Shows the interstitial ad when it is due, otherwise opens the chosen screen directly
    private void showAdThenOpen() {
        // The listener is attached before the gate is checked, so a shown ad always leads to the
        // chosen screen once it is closed, and the ad is reloaded for the next time.
        if (SplashScreen.interstitialAd != null) {
            SplashScreen.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    SplashScreen.adShownCount++;
                    SplashScreen.countDownTimer.start();
                    AdRequest request = new AdRequest.Builder().build();
                    SplashScreen.interstitialAd.loadAd(request);
                    launchSelectedActivity();
                }
            });
        }

        // An ad is attempted either before the timer finishes while none has been shown yet, or
        // after it finishes once at least one has been shown. Example: timerFinished false and
        // adShownCount 1 fall to the else branch and open the screen at once.
        if ((!SplashScreen.timerFinished && SplashScreen.adShownCount == 0) || (SplashScreen.timerFinished && SplashScreen.adShownCount > 0)) {
            addMethod();
        } else {
            launchSelectedActivity();
        }
    }

    private void syncOverlaySize() {
        // The listener stays registered, so whenever the frame view's size changes the photo and
        // sticker layers are resized to match it. New params ask for another layout pass, so they
        // are set only on a change.
        frameView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (photoView.getWidth() == frameView.getWidth() && photoView.getHeight() == frameView.getHeight()) return;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(frameView.getWidth(), frameView.getHeight());
                photoView.setLayoutParams(layoutParams);
                stickerView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Shows the ad only when one is loaded; launching is then left to onAdClosed. With no ad
     * object, or none loaded yet, the chosen screen opens straight away.
     */
    private void addMethod() {
        if (SplashScreen.interstitialAd != null) {
            if (SplashScreen.interstitialAd.isLoaded()) {
                SplashScreen.interstitialAd.show();
            } else {
                launchSelectedActivity();
            }
        } else {
            launchSelectedActivity();
        }
    }

    /**
     * Each case uses its own request code, which onActivityResult matches: 102 frame, 103 text,
     * 101 sticker. Any other pendingAction value, including the initial 0, starts nothing.
     */
    private void launchSelectedActivity() {
        switch (pendingAction) {
            case 1:
                Intent frameIntent = new Intent(FrameEdit.this, NatureFrameSelect.class);
                frameIntent.putExtra("first_time", false);
                startActivityForResult(frameIntent, 102);
                break;
            case 2:
                Intent textIntent = new Intent(FrameEdit.this, AddText.class);
                startActivityForResult(textIntent, 103);
                break;
            case 3:
                Intent stickerIntent = new Intent(FrameEdit.this, AddSticker.class);
                startActivityForResult(stickerIntent, 101);
                break;
        }
    }

    /**
     * If the system says a rationale should be shown, a custom dialog explains the need and
     * requests both storage permissions only when Continue is tapped; otherwise the request goes
     * out at once. Both paths use request code 0.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.permissions_dialog);

            TextView notNowButton = dialog.findViewById(R.id.notnow);
            TextView dialogText = dialog.findViewById(R.id.dialogtext);

            if (permissionMode == PERMISSION_MODE_SAVE) {
                dialogText.setText(R.string.To_Save_images_and_get_Photos_on_your_device_allow_My_Photo_Live_Wallpaper_to_Access_photos);
            } else {
                dialogText.setText(R.string.To_Get_Photos_from_your_device_allow_My_Photo_Live_Wallpaper_to_Access_photos);
            }

            TextView continueButton = dialog.findViewById(R.id.continue1);
            notNowButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The toast appears only in PERMISSION_MODE_OTHER; in save mode the dialog
                    // just closes.
                    if (permissionMode == PERMISSION_MODE_OTHER) {
                        Toast.makeText(getApplicationContext(), R.string.Sorry_Images_cannot_be_retrieved_please_allow_storage_permission_in_app_settings_to_see_images, Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                }
            });

            continueButton.setOnClickListener(new View.OnClickListener() {

                @TargetApi(16)
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(FrameEdit.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    /**
     * Starts at -1 and decides the dialog wording; in this class only the save path assigns it, to
     * PERMISSION_MODE_SAVE.
     */
    private int permissionMode = -1;
    private static final int PERMISSION_MODE_SAVE = 0;
    private static final int PERMISSION_MODE_OTHER = 1;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The photo view is resized to the frame's current size before the picked image is set, so
        // the photo layer covers the frame.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(frameView.getWidth(), frameView.getHeight());
            photoView.setLayoutParams(layoutParams);
            photoView.setImageURI(data.getData());
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            // A missing "pos" extra falls back to index 0, the first frame.
            frameView.setImageResource(frameIds.get(data.getIntExtra("pos", 0)));
        } else if (requestCode == 103 && resultCode == RESULT_OK) {
            // The sticker copies its look from the static AddText.previewText view, so that view
            // must still hold the preview when this result arrives. A shader, when present, takes
            // the place of the shadow; otherwise the shadow is copied.
            TextSticker stickerText = new TextSticker(this);
            stickerText.setTag("Text-Sticker");
            stickerText.setText(AddText.previewText.getText());

            if (AddText.previewText.getPaint().getShader() != null) {
                stickerText.setShader(AddText.previewText.getPaint().getShader());
            } else {
                try {
                    int shadowColor = AddText.previewText.getShadowColor();
                    float shadowDx = AddText.previewText.getShadowDx();
                    float shadowDy = AddText.previewText.getShadowDy();
                    float shadowRadius = AddText.previewText.getShadowRadius();
                    stickerText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            stickerText.setTypeface(AddText.previewText.getTypeface());
            stickerText.resizeText();
            stickerView.setConstrained(true);
            // The view's alpha is a float from 0 to 1 and the sticker takes 0 to 255; the cast
            // truncates, so 0.5 gives 127.
            stickerText.setAlpha((int) (AddText.previewText.getAlpha() * 255));
            stickerView.addSticker(stickerText, 1);
            stickerView.setLocked(false);
        } else if (requestCode == 101 && data != null) {
            int position = data.getIntExtra("pos", 0);
            int resId = stickerIds.get(position);
            Sticker sticker;

            sticker = new DrawableSticker(getResources().getDrawable(resId));

            sticker.setTag("Image-Sticker");
            stickerView.addSticker(sticker, "Image-Sticker");
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Gallery_layout:
                // The gallery picker opens directly, without the ad gate.
                startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
                break;
            case R.id.Frame_layout:
                pendingAction = 1;
                showAdThenOpen();
                break;
            case R.id.Text_layout:
                pendingAction = 2;
                showAdThenOpen();
                break;
            case R.id.sticker_layout:
                pendingAction = 3;
                showAdThenOpen();
                break;
            case R.id.save_frame:
                // The click only plays the animation; the saving itself happens in its
                // onAnimationEnd listener set up in onCreate.
                saveFrameButton.startAnimation(buttonAnimation);
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected_frame);
        loader = new LoadingDialog(this);

        // Lists are built from the arrays so the pickers' indexes can be looked up with get().
        this.frameIds = new ArrayList<>(Arrays.asList(natureFrameDrawables));
        this.stickerIds = new ArrayList<>(Arrays.asList(stickerDrawables));

        galleryLayout = findViewById(R.id.gallery_layout);
        saveFrameButton = findViewById(R.id.save_frame);

        frameView = findViewById(R.id.sel_frame);
        photoView = findViewById(R.id.gallery_img);
        stickerView = findViewById(R.id.sticker_view);

        galleryButton = findViewById(R.id.Gallery_layout);
        frameButton = findViewById(R.id.Frame_layout);
        textButton = findViewById(R.id.Text_layout);
        stickerButton = findViewById(R.id.sticker_layout);

        Intent intent = getIntent();
        // A missing "sel_frame" extra selects the first frame.
        frameView.setImageResource(this.frameIds.get(intent.getIntExtra("sel_frame", 0)));
        // Registered before the first layout pass, so the photo and sticker layers take the
        // frame's size as soon as it is measured.
        syncOverlaySize();

        // The path is decoded downsampled and turned upright from its EXIF orientation; on low
        // memory the result is null, which leaves the view with no image.
        Bitmap photoBitmap = loadRotatedBitmap(intent.getStringExtra("sel_img"));
        photoView.setImageBitmap(photoBitmap);

        this.photoView.setOnTouchListener(this);
        galleryButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        saveFrameButton.setOnClickListener(this);

        buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.buttonsanim1);

        buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation anim) {
                //Do Nothing..
            }

            public void onAnimationRepeat(Animation anim) {
                //Do Nothing..
            }

            // With write permission missing, the save stops after asking for it, so a later tap is
            // needed. With permission, the capture and file write run on the main thread while the
            // loader is shown.
            public void onAnimationEnd(Animation anim) {
                if (ContextCompat.checkSelfPermission(FrameEdit.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionMode = PERMISSION_MODE_SAVE;
                    requestStoragePermission();
                } else {
                    loader.setMessage("Saving Image...");
                    loader.show();

                    // The sticker selection is cleared before the layout is drawn into the bitmap,
                    // so the capture is taken with nothing selected.
                    stickerView.deselectSticker();
                    Bitmap tempBitmap = captureView(galleryLayout);

                    String filepath = saveBitmap(tempBitmap);
                    final Intent shareIntent = new Intent(getApplicationContext(), GalleryShare.class);
                    shareIntent.putExtra("delete", false);
                    shareIntent.putExtra("filepath", filepath);
                    // The Handler posts to the main thread's looper, so the loader is dismissed
                    // and the share screen opens one second after the file is written.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loader.dismiss();
                            startActivity(shareIntent);
                            overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
                        }
                    }, 1000);
                }
            }
        });

        stickerView.setEditInterface(new StickerView.EditInterface() {
            public void onStickerEdit(boolean selected, Sticker sticker) {
            }
        });
    }

    // One finger drags the photo, two fingers scale and rotate it
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        ImageView imageView = (ImageView) v;
        // Masking drops the pointer-index bits, so second-finger down and up events match
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.savedMatrix.set(this.matrix);
                this.startPoint.set(event.getX(), event.getY());
                this.touchMode = 1;
                this.pointerCoords = null;
                break;
            // Lifting either finger of a pinch ends the whole gesture: the remaining finger does
            // not drag until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                this.touchMode = 0;
                this.pointerCoords = null;
                break;
            // The distance, midpoint and angle captured here are the baseline each following move
            // compares against; pointerCoords also marks that a pinch has begun.
            case MotionEvent.ACTION_POINTER_DOWN:
                this.oldDistance = this.distanceSquared(event);
                this.savedMatrix.set(this.matrix);
                this.computeMidPoint(this.midPoint, event);
                this.touchMode = 2;
                this.pointerCoords = new float[4];
                this.pointerCoords[0] = event.getX(0);
                this.pointerCoords[1] = event.getX(1);
                this.pointerCoords[2] = event.getY(0);
                this.pointerCoords[3] = event.getY(1);
                this.oldAngle = this.angleOf(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag applies the total offset since ACTION_DOWN to the saved matrix; for
                // example, starting at (100,100) and now at (130,90) translates by (30,-10) from
                // the start state.
                if (this.touchMode == 1) {
                    this.matrix.set(this.savedMatrix);
                    this.matrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                } else if (this.touchMode == 2) {
                    // Moves that report a different pointer count leave the matrix unchanged for
                    // that event.
                    if (event.getPointerCount() == 2) {
                        float newDistance = this.distanceSquared(event);
                        this.matrix.set(this.savedMatrix);
                        // Squared distances of 10 or less, fingers about 3 px apart or closer,
                        // skip scaling, so the photo is only rotated for that move.
                        if (newDistance > 10.0f) {
                            // The ratio is taken between squared distances, so its root is the
                            // scale: fingers moving from 100 to 200 px apart give 2. Each move
                            // rebuilds from savedMatrix, so the scale is always measured against
                            // the gesture start and never compounds.
                            float scale = (float) Math.sqrt(newDistance / this.oldDistance);
                            this.matrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                        }
                        if (this.pointerCoords != null) {
                            this.newAngle = this.angleOf(event);
                            // The rotation pivots on the view's centre rather than on the fingers'
                            // midpoint, by the change in finger angle since the pinch began.
                            this.matrix.postRotate(this.newAngle - this.oldAngle, imageView.getMeasuredWidth() / 2.0f, imageView.getMeasuredHeight() / 2.0f);
                        }
                    }
                }
                break;
        }
        imageView.setImageMatrix(this.matrix);
        // Returning true consumes ACTION_DOWN, which keeps the later move and up events of the
        // gesture coming to this listener.
        return true;
    }

    /**
     * Decodes in two passes: first just the dimensions, to choose a sample size, then the pixels.
     * The result is rotated upright from the EXIF orientation tag; a missing tag counts as normal.
     */
    private Bitmap loadRotatedBitmap(String path) {
        Bitmap rotatedBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateSampleSize(options);
        options.inJustDecodeBounds = false;

        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();

            // Rotations of 90, 180 and 270 are applied with a filtered matrix; every other
            // orientation value, mirrored ones included, is copied with the identity matrix.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (OutOfMemoryError e) {
            Toast.makeText(getApplicationContext(), "Low memory", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure, such as the EXIF read throwing, falls back to the downsampled
            // image without rotation.
            rotatedBitmap = BitmapFactory.decodeFile(path, options);
        }

        return rotatedBitmap;
    }

    /**
     * Divides the longer side by 1000 and rounds. A 4000x3000 image gives 4 and decodes at
     * 1000x750; 3000x2000 gives 3, which the decoder rounds down to the power of two 2; sides
     * under 500 give 0, which the decoder treats as 1.
     */
    private int calculateSampleSize(BitmapFactory.Options options) {
        int phoneHeight = options.outHeight;
        int phoneWidth = options.outWidth;
        if (phoneWidth >= phoneHeight) {
            phoneWidth = Math.round(((float) phoneWidth) / 1000.0f);
        } else {
            phoneWidth = Math.round(((float) phoneHeight) / 1000.0f);
        }
        return phoneWidth;
    }

    /**
     * Draws the view and its children at their current laid-out size into a new ARGB_8888 bitmap;
     * a view with zero width or height makes createBitmap throw.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private String saveBitmap(Bitmap bitmap) {
        // Files go to a fixed folder under external storage, created with any missing parents.
        File path = new File(Environment.getExternalStorageDirectory() + "/MyPhotoLiveWallpaper/Frames");
        if (!path.exists()) {
            boolean mkdir = path.mkdirs();
            System.out.println("create " + mkdir);
        }

        // Names range from Frames-0 to Frames-9999. A name that is already taken is drawn again,
        // so no saved image is replaced.
        String filename = "Frames-" + new Random().nextInt(10000) + ".jpg";
        File file = new File(path, filename);
        while (file.exists()) {
            file = new File(path, "Frames-" + new Random().nextInt(10000) + ".jpg");
        }
        // The stream is closed by try-with-resources; write errors are only logged, and the chosen
        // path is returned either way.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error " + e.getMessage());
        }

        return file.getAbsolutePath();
    }

    /**
     * Squared distance avoids a square root on every move; onTouch takes the root only of the
     * ratio.
     */
    private float distanceSquared(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (dx * dx) + (dy * dy);
    }

    /**
     * Angle in degrees of the vector from pointer 1 to pointer 0. With pointer 1 at (100,100),
     * pointer 0 at (200,100) gives 0 and at (100,200) gives 90, so the photo turns 90 degrees
     * clockwise on screen. A jump across the ±180 line yields a difference that differs by 360,
     * which rotates the same way.
     */
    private float angleOf(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    /**
     * Writes into the given point instead of returning a new one; the result is the scale pivot.
     */
    private void computeMidPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }

    /**
     * Touch state: matrix is the transform applied to the photo, savedMatrix the snapshot each
     * move rebuilds from, and touchMode 0 idle, 1 drag, 2 pinch.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    int touchMode = 0;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Only its null check is read: non-null means a pinch baseline has been taken, which allows
     * rotation.
     */
    float[] pointerCoords = null;
    float newAngle = 0.0f;
    float oldAngle = 0.0f;
    /**
     * Replaced by the squared finger distance on each second-finger down.
     */
    float oldDistance = 1.0f;
}
