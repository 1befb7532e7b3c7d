/*
 * Checks the crop screen on photos written into the app's CroppedImages folder. It covers the
 * default 3:5 frame saved over the original, moving and resizing the frame by touch, cropping
 * every temp photo in folder mode, and leaving the file untouched on back. crop starts the screen,
 * and drag feeds one down, move and up gesture to a view. Results are read back by decoding the
 * same file, since saving overwrites the source.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.crop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import best.live_wallpapers.My_photo_live_wallpaper_2014.FakeMediaStore;
import best.live_wallpapers.My_photo_live_wallpaper_2014.R;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {
    /**
     * Photos sit in CroppedImages under the app's external files directory and are written per
     * test by FakeMediaStore.addImage.
     */
    private final File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "CroppedImages");

    /** Started with the settings screen's extras. */
    private static CropImage crop(String path, int count) {
        // Sel_Img is the number of photos to crop; with a count above one, image-path names the
        // folder rather than a file.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("image-path", path).putExtra("Sel_Img", count)
                .putExtra("scale", true).putExtra("aspectX", 3).putExtra("aspectY", 5);
        return Robolectric.buildActivity(CropImage.class, intent).setup().get();
    }

    private static Bitmap read(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }

    private static Paint blue() {
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        return paint;
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // Down, move and up 10 ms apart with one down time, so the view sees a single gesture
        // ending at the target.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void savesTheFrameInPlaceAtThreeToFive() throws Exception {
        FakeMediaStore.addImage(folder, "temp_photo.jpg", Color.RED, 600, 600);
        File photo = new File(folder, "temp_photo.jpg");
        CropImage screen = crop(photo.getPath(), 1);
        screen.findViewById(R.id.crop_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(photo.getPath(), shadowOf(screen).getResultIntent().getStringExtra("image-path"));
        Bitmap cropped = read(photo);
        // A 600×600 photo gets the largest 3:5 frame: full height 600 and width 600 × 3 / 5 = 360,
        // written back over the same file.
        assertEquals(360, cropped.getWidth());
        assertEquals(600, cropped.getHeight());
    }

    @Test
    public void dragMovesAndCornerResizesTheFrame() throws Exception {
        // Left half red, right half blue.
        FakeMediaStore.addImage(folder, "halves.jpg", Color.RED, 600, 600);
        File file = new File(folder, "halves.jpg");
        // Decoded into a mutable copy so the right half can be painted blue, then written as PNG
        // under the .jpg name.
        Bitmap photo = read(file).copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(photo).drawRect(300, 0, 600, 600, blue());
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropImage screen = crop(file.getPath(), 1);
        // The crop view is the first child of crop_area; touch coordinates are in its own space.
        View frame = ((FrameLayout) screen.findViewById(R.id.crop_area)).getChildAt(0);
        float cx = frame.getWidth() / 2f, cy = frame.getHeight() / 2f;
        // Drag the frame as far left as it goes: only red is left in it.
        drag(frame, cx, cy, 0, cy);
        // Pull its bottom-right corner in: a smaller frame of the same ratio.
        float scale = Math.min(frame.getWidth(), frame.getHeight()) / 600f;
        // The photo is fitted by the view's smaller side and centred, so image point (x, y) sits
        // at left + x × scale, top + y × scale. After the move the frame spans image x 0 to 360,
        // so its corner is at (360, 600). It is grabbed 2 px inside and dragged to (180, 300),
        // halving the frame to about 180×300.
        float left = (frame.getWidth() - 600 * scale) / 2, top = (frame.getHeight() - 600 * scale) / 2;
        drag(frame, left + 360 * scale - 2, top + 600 * scale - 2, left + 180 * scale, top + 300 * scale);
        screen.findViewById(R.id.crop_save).performClick();
        Bitmap cropped = read(file);
        assertEquals(3f / 5f, cropped.getWidth() / (float) cropped.getHeight(), 0.02f);
        assertTrue(cropped.getWidth() < 200);
        // The right edge at mid-height lies at image x under 180, wholly in the red half, so it
        // must be mostly red, with loose bounds rather than an exact colour.
        int right = cropped.getPixel(cropped.getWidth() - 1, cropped.getHeight() / 2);
        assertTrue(Color.red(right) > 200 && Color.blue(right) < 60);
    }

    @Test
    public void folderModeCropsEveryTempPhoto() throws Exception {
        for (int i = 0; i < 3; i++) FakeMediaStore.addImage(folder, "temp_photo" + i + ".jpg", Color.GREEN, 500, 400);
        // Folder mode: the folder path with a count of 3 makes each save click crop one temp
        // photo, three in all.
        CropImage screen = crop(folder.getPath(), 3);
        for (int i = 0; i < 3; i++) screen.findViewById(R.id.crop_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        for (int i = 0; i < 3; i++) {
            Bitmap cropped = read(new File(folder, "temp_photo" + i + ".jpg"));
            // Each 500×400 photo is limited by its height: 400 tall and 400 × 3 / 5 = 240 wide.
            assertEquals(240, cropped.getWidth());
            assertEquals(400, cropped.getHeight());
        }
    }

    @Test
    public void backLeavesThePhotoUntouched() throws Exception {
        FakeMediaStore.addImage(folder, "keep.jpg", Color.GREEN, 600, 600);
        File photo = new File(folder, "keep.jpg");
        byte[] before = Files.readAllBytes(photo.toPath());
        CropImage screen = crop(photo.getPath(), 1);
        // Back cancels: the screen finishes with RESULT_CANCELED and the bytes on disk match those
        // read before.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertArrayEquals(before, Files.readAllBytes(photo.toPath()));
    }
}
