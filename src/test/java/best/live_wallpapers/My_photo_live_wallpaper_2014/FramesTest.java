/*
 * Drives the photo-frame flow end to end: choosing a frame opens a gallery pick, the picked image
 * opens FrameEdit, and text, stickers and frame changes return to it as activity results. Each
 * step's result is handed back by copying the finished screen's result code and intent into the
 * editor through giveBack, and what was drawn is checked by counting pixels near a colour in a
 * capture of the canvas. setUp grants storage, resets the fake media store and adds one 400 × 400
 * photo whose uri the tests pick. The save tests check the file name and folder the editor passes
 * to GalleryShare.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import static best.live_wallpapers.My_photo_live_wallpaper_2014.AppRobot.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FramesTest {
    /**
     * Content uri of the photo added in setUp; as the first image after install it ends in /1.
     */
    private Uri photo;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore.install();
        photo = FakeMediaStore.addImage(new File(Environment.getExternalStorageDirectory(), "DCIM"), "me.jpg",
                Color.rgb(250, 250, 250), 400, 400);
    }

    /**
     * Sends a down and, 50 ms later, an up at the same point, then idles before the caller checks
     * what the tap did.
     */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRobot.idle(0);
    }

    /** Taps the grid item at the adapter position. */
    static void tapItem(RecyclerView grid, int position) {
        // Idles first so the grid has laid out its items; findViewHolderForAdapterPosition returns
        // null for a position that has no view yet.
        AppRobot.idle(0);
        View item = grid.findViewHolderForAdapterPosition(position).itemView;
        // The item's left and top are relative to the grid, so its centre is a point in the grid's
        // own coordinates.
        tap(grid, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
    }

    /**
     * Counts pixels that AppRobot.close accepts with tolerance 24, visiting every pixel, so a 400
     * × 400 bitmap costs 160,000 checks.
     */
    static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) if (AppRobot.close(color, bitmap.getPixel(x, y), 24)) n++;
        }
        return n;
    }

    /** The editor on the first frame, as the frame list opens it with no photo. */
    private static FrameEdit openEditor() {
        // Only sel_frame is set, with no sel_img extra, so the editor starts on frame 0 with no
        // photo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameEdit.class).putExtra("sel_frame", 0);
        return org.robolectric.Robolectric.buildActivity(FrameEdit.class, intent).setup().get();
    }

    private static void giveBack(Activity to, Activity from, Class<?> type) {
        // Replays from's result code and intent to to as the answer to a request for type, as if
        // that screen had finished for real.
        AppRobot.returnResult(to, new Intent(to, type), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void frameAPhotoWithTextAndStickerAndSaveIt() {
        NatureFrameSelect frames = AppRobot.openFromMenu(R.id.card_view_natural, NatureFrameSelect.class);

        // Adapter position 3 shows nature_4: the asserts pair position n with drawable n + 1, as
        // position 5 with nature_6 further down.
        tapItem(frames.findViewById(R.id.recyclerView), 3);
        Intent pick = AppRobot.started(frames);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        AppRobot.returnResult(frames, pick, Activity.RESULT_OK, new Intent().setData(photo));
        FrameEdit editor = follow(frames, FrameEdit.class);
        AppRobot.idle(100);

        ImageView photoView = editor.findViewById(R.id.gallery_img);
        assertNotNull(photoView.getDrawable());
        View canvas = editor.findViewById(R.id.gallery_layout);
        // More than 1000 frame-coloured pixels shows the frame is drawn over the photo.
        assertTrue(count(AppRobot.capture(canvas), AppRobot.color(R.drawable.nature_4)) > 1000);

        // A drag on the picture moves the photo under the frame.
        long now = SystemClock.uptimeMillis();
        // Down at (100, 100) and up at (130, 140) must shift the photo's matrix by the drag, 30
        // across and 40 down.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 130, 140, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 130, 140, 0));
        float[] values = new float[9];
        photoView.getImageMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(40f, values[Matrix.MTRANS_Y], 0.01f);

        // Text styled in AddText comes back as a text sticker.
        editor.findViewById(R.id.Text_layout).performClick();
        AddText text = follow(editor, AddText.class);
        ((EditText) text.findViewById(R.id.change_text)).setText("HHHH");
        text.findViewById(R.id.btn_color).performClick();
        AppRobot.idle(500);
        // Colour item 1 is entry 1 of R.array.color, the red counted below.
        tapItem(text.findViewById(R.id.recyclerView1), 1);
        text.findViewById(R.id.next).performClick();

        assertTrue(text.isFinishing());
        giveBack(editor, text, AddText.class);
        int red = text.getResources().getIntArray(R.array.color)[1];
        assertTrue("text sticker drawn", count(AppRobot.capture(canvas), red) > 50);

        // A sticker from AddSticker.
        editor.findViewById(R.id.sticker_layout).performClick();
        AddSticker stickers = follow(editor, AddSticker.class);
        // Sticker position 4 comes back as pos 4 and draws sticker_5.
        tapItem(stickers.findViewById(R.id.recyclerView), 4);
        assertEquals(4, shadowOf(stickers).getResultIntent().getIntExtra("pos", -1));
        giveBack(editor, stickers, AddSticker.class);
        assertTrue("sticker drawn", count(AppRobot.capture(canvas), AppRobot.color(R.drawable.sticker_5)) > 500);

        // A half-clear text leaves the other stickers as they are.
        editor.findViewById(R.id.Text_layout).performClick();
        AddText faint = follow(editor, AddText.class);
        ((EditText) faint.findViewById(R.id.change_text)).setText("h");
        ((SeekBar) faint.findViewById(R.id.alpha)).setProgress(50);
        faint.findViewById(R.id.next).performClick();
        giveBack(editor, faint, AddText.class);
        assertEquals(1f, editor.findViewById(R.id.sticker_view).getAlpha(), 0f);

        editor.findViewById(R.id.save_frame).performClick();
        // The test idles 1300 ms before checking what the save started.
        AppRobot.idle(1300);
        Intent shown = AppRobot.started(editor);
        assertEquals(GalleryShare.class.getName(), shown.getComponent().getClassName());
        // The extra must be present and false; the default of true would fail the assert.
        assertFalse(shown.getBooleanExtra("delete", true));
        File saved = new File(shown.getStringExtra("filepath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "MyPhotoLiveWallpaper/Frames"), saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // Matching the canvas width shows the saved JPEG is the composed canvas with frame and
        // sticker.
        assertEquals(canvas.getWidth(), jpeg.getWidth());
        assertTrue("the frame's pixels", count(jpeg, AppRobot.color(R.drawable.nature_4)) > 1000);
        assertTrue("the sticker's pixels", count(jpeg, AppRobot.color(R.drawable.sticker_5)) > 500);
    }

    @Test
    public void aPickWithNoPhotoPathOpensTheEditorWithTheFrameAlone() {
        NatureFrameSelect frames = AppRobot.openFromMenu(R.id.card_view_natural, NatureFrameSelect.class);
        // Two picks that give no photo path: no data at all, and id 99, for which the fake store
        // has no row.
        Uri[] picks = {null, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 99)};
        for (Uri pick : picks) {
            tapItem(frames.findViewById(R.id.recyclerView), 3);
            // The first started intent is the pick request, answered here; the next one is the
            // editor.
            AppRobot.returnResult(frames, AppRobot.started(frames), Activity.RESULT_OK, new Intent().setData(pick));
            Intent edit = AppRobot.started(frames);
            assertEquals(3, edit.getIntExtra("sel_frame", -1));
            assertFalse(edit.hasExtra("sel_img"));
        }
    }

    @Test
    public void savingAgainKeepsEarlierFramesWhoseNameComesUp() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "MyPhotoLiveWallpaper/Frames");
        folder.mkdirs();
        // Frames-0 to Frames-9999 exist except Frames-42, so the only free name in that range is
        // 42, and the save must take it rather than any existing file.
        for (int i = 0; i < 10000; i++) if (i != 42) new File(folder, "Frames-" + i + ".jpg").createNewFile();
        FrameEdit editor = openEditor();
        AppRobot.idle(100);
        editor.findViewById(R.id.save_frame).performClick();
        AppRobot.idle(1300);
        assertEquals(new File(folder, "Frames-42.jpg").getPath(), AppRobot.started(editor).getStringExtra("filepath"));
    }

    @Test
    public void editorOpensTheTextScreenWithoutAnInterstitial() {
        AppRobot.withoutInterstitial();
        FrameEdit editor = openEditor();
        editor.findViewById(R.id.Text_layout).performClick();
        follow(editor, AddText.class);
    }

    @Test
    public void changeFrameFromTheEditor() {
        FrameEdit editor = openEditor();
        AppRobot.launch();
        editor.findViewById(R.id.Frame_layout).performClick();
        NatureFrameSelect frames = follow(editor, NatureFrameSelect.class);
        // Position 5 maps to nature_6, which replaces frame 0 once the result is given back.
        tapItem(frames.findViewById(R.id.recyclerView), 5);
        assertTrue(frames.isFinishing());
        giveBack(editor, frames, NatureFrameSelect.class);
        AppRobot.idle(100);
        assertTrue(count(AppRobot.capture(editor.findViewById(R.id.gallery_layout)), AppRobot.color(R.drawable.nature_6)) > 1000);
    }
}
