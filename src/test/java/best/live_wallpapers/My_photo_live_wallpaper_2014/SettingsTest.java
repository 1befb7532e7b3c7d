/*
 * Drives the photo settings screen end to end under Robolectric. Each test checks that a control
 * writes the expected shared preferences, redraws the preview inside falling_lay, or starts the
 * right follow-on screen. Every test begins in openSettings, which grants storage access and opens
 * the screen from the main menu. Every test ends in clearCodecs, so encoders registered by the
 * recording tests do not carry over. The helpers choose and saveDialog open a panel or the save
 * dialog and then idle, so their result is ready when the caller looks. Pixel checks read the
 * preview's bottom-right corner through preview and compare it with close.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import static best.live_wallpapers.My_photo_live_wallpaper_2014.AppRobot.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import best.live_wallpapers.My_photo_live_wallpaper_2014.crop.CropImage;
import best.live_wallpapers.My_photo_live_wallpaper_2014.multi_image_picker.PhotoPickerActivity;
import best.live_wallpapers.My_photo_live_wallpaper_2014.video.VideoRecorderTest;
import java.io.File;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The screen under test, replaced in every test by openSettings.
     */
    private MyPhotoSettingsActivity settings;
    /**
     * The default preferences of the screen's context; the assertions read what the app saved
     * here.
     */
    private SharedPreferences prefs;

    @Before
    public void openSettings() {
        // Storage permissions are granted before the screen opens, since choosing, saving and
        // recording all read or write external storage in these tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Reached through the main menu's live_cardview entry, the way a user gets there, rather
        // than built directly.
        settings = AppRobot.openFromMenu(R.id.live_cardview, MyPhotoSettingsActivity.class);
        prefs = PreferenceManager.getDefaultSharedPreferences(settings);
    }

    @After
    public void clearCodecs() {
        // ShadowMediaCodec keeps registered codecs in static state, so clearing it after each test
        // keeps one recording test's encoder out of the next.
        ShadowMediaCodec.clearCodecs();
    }

    /**
     * Image of falling_lay, the container holding the live preview; the recording loops call this
     * once per frame to play the display drawing the preview.
     */
    private Bitmap preview() {
        return AppRobot.capture(settings.findViewById(R.id.falling_lay));
    }

    /**
     * Pixel comparison with one fixed margin shared by every check in this class, since preview
     * pixels are scaled and blended and rarely equal the source colour exactly.
     */
    private static boolean close(int expected, int actual) {
        return AppRobot.close(expected, actual, 12);
    }

    /**
     * Opens a panel with its button, idles 300 ms so the panel shows, then clicks the choice at
     * index. A choice that is a layout wrapping its icon is replaced by its first child, which
     * takes the click; an ImageView is clicked as it is. For example, index 6 in the background
     * panel is the seventh icon, bg7.
     */
    private void choose(int panelButton, int panel, int index) {
        settings.findViewById(panelButton).performClick();
        AppRobot.idle(300);
        ViewGroup choices = settings.findViewById(panel);
        View choice = choices.getChildAt(index);
        if (choice instanceof ViewGroup && !(choice instanceof android.widget.ImageView)) choice = ((ViewGroup) choice).getChildAt(0);
        choice.performClick();
    }

    /**
     * Opens the save dialog through save_img; tests then press its picture, wallpaper or video
     * button.
     */
    private Dialog saveDialog() {
        settings.findViewById(R.id.save_img).performClick();
        AppRobot.idle(300);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void chosenBackgroundIsSavedAndPreviewed() {
        choose(R.id.sai_bg_button, R.id.sai_icons_lay, 6);
        // The background is saved after the click returns, so the test polls until the Base64
        // string appears instead of reading it at once.
        AppRobot.waitFor("background saved", () -> prefs.getString("sai_background", null) != null);
        byte[] saved = Base64.decode(prefs.getString("sai_background", null), Base64.DEFAULT);
        Bitmap background = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        // The saved PNG must hold the exact drawable colour, while the on-screen preview is only
        // compared within the margin.
        assertEquals(AppRobot.color(R.drawable.bg7), background.getPixel(10, 10));
        assertEquals(1, prefs.getInt("array_size", 0));
        AppRobot.idle(100);
        Bitmap preview = preview();
        assertTrue(close(AppRobot.color(R.drawable.bg7), preview.getPixel(preview.getWidth() - 2, preview.getHeight() - 2)));
        // With one image the animation controls stay hidden; with two photos (next test) they
        // show.
        assertEquals(View.GONE, settings.findViewById(R.id.Animation_layout).getVisibility());
    }

    @Test
    public void twoPickedAndCroppedPhotosMakeTheShow() throws Exception {
        // The media store is installed before any photo is added, so the picker and crop screens
        // find a.jpg (red) and b.jpg (blue), both 300×300, in DCIM/Camera.
        FakeMediaStore.install();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        FakeMediaStore.addImage(camera, "a.jpg", Color.RED, 300, 300);
        FakeMediaStore.addImage(camera, "b.jpg", Color.BLUE, 300, 300);

        settings.findViewById(R.id.choose_photo).performClick();
        // The click starts the picker for a result, and its intent is passed back as the request
        // so the list under "sel" reaches the handler that started it.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(new File(camera, "a.jpg").getPath());
        chosen.add(new File(camera, "b.jpg").getPath());
        AppRobot.returnResult(settings, pick, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("sel", chosen));

        // Both picked photos go through one crop screen, saved once per photo: two clicks in all.
        CropImage crop = follow(settings, CropImage.class);
        crop.findViewById(R.id.crop_save).performClick();
        crop.findViewById(R.id.crop_save).performClick();
        // The crop screen's own result code and intent are handed back to the settings screen,
        // with an intent naming CropImage as the request.
        Intent cropRequest = new Intent(settings, CropImage.class);
        AppRobot.returnResult(settings, cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // Two photos switch on multiple mode. Key "sai_multiple_img 01" holds the second photo,
        // whose ratio must be 3:5 (0.6 within 0.01), showing the crop was applied before saving.
        assertEquals(2, prefs.getInt("array_size", 0));
        assertTrue(prefs.getBoolean("Single_Multiple", false));
        byte[] second = Base64.decode(prefs.getString("sai_multiple_img 01", ""), Base64.DEFAULT);
        Bitmap photo = BitmapFactory.decodeByteArray(second, 0, second.length);
        assertEquals(3f / 5f, photo.getWidth() / (float) photo.getHeight(), 0.01f);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.Animation_layout).getVisibility());
        AppRobot.idle(100);
        Bitmap preview = preview();
        // The first of the photos in the folder's listing fills the preview until the show moves.
        int shown = preview.getPixel(preview.getWidth() - 2, preview.getHeight() - 2);
        // Either colour passes, since which file the listing puts first is not fixed.
        assertTrue(close(Color.RED, shown) || close(Color.BLUE, shown));

        // The 10 s choice must survive reopening: the static AnimationSettings.delayMedium ends
        // true and delayShort false.
        settings.findViewById(R.id.set_animation).performClick();
        follow(settings, SetAnimation.class).findViewById(R.id.check_box_10_sec).performClick();
        // Opened again, the screen reads the photos back and still pauses the chosen 10 s.
        AppRobot.openFromMenu(R.id.live_cardview, MyPhotoSettingsActivity.class);
        assertTrue(AnimationSettings.delayMedium && !AnimationSettings.delayShort);
    }

    @Test
    public void animationStyleOpensWithoutAnInterstitial() {
        // With the interstitial turned off, the only check is that follow finds SetAnimation
        // started straight from the click.
        AppRobot.withoutInterstitial();
        settings.findViewById(R.id.set_animation).performClick();
        follow(settings, SetAnimation.class);
    }

    @Test
    public void spriteTypeSpeedAndCountReachTheWallpaperPreferences() {
        choose(R.id.flower_button, R.id.flower_icons_lay, 3);
        // Choice index 3 is saved after the click, so the test polls; the same index is also
        // stored under flower_img_pref.
        AppRobot.waitFor("sprite type", () -> prefs.getInt("flowers_color", -1) == 3);
        assertEquals(3, prefs.getInt("flower_img_pref", -1));
        choose(R.id.speed_button, R.id.speed_icons_lay, 0);
        // Speed is stored as a string: the first speed icon maps to "40", with its index 0 under
        // speed_img_pref.
        assertEquals("40", prefs.getString("flowers_falling_speed", null));
        assertEquals(0, prefs.getInt("speed_img_pref", -1));
    }

    @Test
    public void countSliderChangesThePreviewLiveAndIsSavedOnRelease() {
        settings.findViewById(R.id.count_button).performClick();
        AppRobot.idle(300);
        // Touches are placed inside the track, between its paddings, so 0.9 and 0.3 are fractions
        // of the usable width.
        View bar = settings.findViewById(R.id.count_seek);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        float left = bar.getPaddingLeft(), width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // Down at 90 % and a drag to 30 %: the preview must follow the drag at about 30 sprites
        // (±1) before any release.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left + width * 0.9f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, left + width * 0.3f, y, 0));
        SlideshowView preview = (SlideshowView) ((ViewGroup) settings.findViewById(R.id.falling_lay)).getChildAt(0);
        assertEquals(30, preview.spriteCount, 1);
        // While dragging nothing new is stored: the string still reads "100", whether absent with
        // the fallback or stored as such.
        assertEquals("100", prefs.getString("flowers_number", "100"));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, left + width * 0.3f, y, 0));
        // On release, the count the preview shows is written as a string under flowers_number.
        assertEquals(preview.spriteCount, Integer.parseInt(prefs.getString("flowers_number", null)));
    }

    @Test
    public void savePictureWritesAJpegAndShowsIt() {
        saveDialog().findViewById(R.id.btnCapturePicture).performClick();
        // After the capture button, 1100 ms pass before the started GalleryShare intent is read.
        AppRobot.idle(1100);
        Intent shown = AppRobot.started(settings);
        assertEquals(GalleryShare.class.getName(), shown.getComponent().getClassName());
        // The path travels in the filepath extra and must lie in MyPhotoLiveWallpaper/Images on
        // external storage with a .jpeg name.
        File file = new File(shown.getStringExtra("filepath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "MyPhotoLiveWallpaper/Images"), file.getParentFile());
        assertTrue(file.getName().endsWith(".jpeg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, enough for the MIME type and width without loading pixels;
        // the width must equal the preview container's, so the picture is taken at on-screen size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(settings.findViewById(R.id.falling_lay).getWidth(), options.outWidth);
    }

    @Test
    public void setLiveWallpaperNamesThisService() {
        // The system's live wallpaper changer must be started, naming this app's
        // MyPhotoFlowerFallingService as the component.
        saveDialog().findViewById(R.id.btn_live_wallpaper).performClick();
        Intent intent = AppRobot.started(settings);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(settings, MyPhotoFlowerFallingService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void recordVideoEncodesThePreviewAndPlaysIt() {
        FakeMediaStore.install();
        // A normal sprite type records at AnimationSettings.wallpaperWidth × wallpaperHeight, so
        // the encoder is registered with that size before recording.
        VideoRecorderTest.registerEncoder(AnimationSettings.wallpaperWidth, AnimationSettings.wallpaperHeight);
        saveDialog().findViewById(R.id.btnRecordVideo).performClick();
        // The display draws the preview each frame while it asks to be redrawn.
        for (int frame = 0; frame < 400 && shadowOf(settings).peekNextStartedActivity() == null; frame++) {
            preview();
            AppRobot.idle(16);
        }
        Intent play = AppRobot.started(settings);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // A freshly recorded video opens in the player without the delete option.
        assertEquals(false, play.getBooleanExtra("delete_option", true));
        File video = new File(play.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(video.getParent().endsWith("MyPhotoLiveWallpaper/Video"));
        assertEquals(600, video.length());
        // The new file is also entered in the media store, its path in the first inserted row's
        // DATA column, and the settings screen finishes behind the player.
        assertEquals(video.getPath(), FakeMediaStore.inserted.get(0).getAsString(MediaStore.Video.Media.DATA));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void recordingTheRainStopsOnceItsVideoIsMade() {
        FakeMediaStore.install();
        // Rain records at AnimationSettings.frameWidth × frameHeight rather than the wallpaper
        // size, so the encoder is registered with that size.
        VideoRecorderTest.registerEncoder(AnimationSettings.frameWidth, AnimationSettings.frameHeight);
        // Index 16 in the sprite panel is the rain type, saved as flowers_color 16.
        choose(R.id.flower_button, R.id.flower_icons_lay, 16);
        AppRobot.waitFor("rain", () -> prefs.getInt("flowers_color", -1) == 16);
        saveDialog().findViewById(R.id.btnRecordVideo).performClick();
        for (int frame = 0; frame < 400 && shadowOf(settings).peekNextStartedActivity() == null; frame++) {
            preview();
            AppRobot.idle(16);
        }
        assertEquals(VideoPlayActivity.class.getName(), AppRobot.started(settings).getComponent().getClassName());
        // A draw while the screen closes starts no new recording.
        preview();
        // The latest dialog must stay closed after that extra draw.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
