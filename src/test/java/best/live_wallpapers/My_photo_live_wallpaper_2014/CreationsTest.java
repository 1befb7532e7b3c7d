/*
 * Tests of the saved-creations screens. @Before puts one frame, two images and a video under
 * MyPhotoLiveWallpaper in external storage. Creations is then opened through the menu, and its
 * tabs, its delete flow and its video hand-off are checked. The GalleryShare viewer is also tested
 * on its own for showing, sharing through the FileProvider, back and a declined delete.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    private final File saved = new File(Environment.getExternalStorageDirectory(), "MyPhotoLiveWallpaper");

    @Before
    public void saveCreations() throws Exception {
        // Clears FileProvider's cached roots so they resolve against this test's external storage
        // folder.
        AppRobot.forgetFileProviderRoots();
        // Storage permissions are granted before the screens query the files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore.addImage(new File(saved, "Frames"), "Frames-1.jpg", Color.GREEN, 200, 200);
        FakeMediaStore.addImage(new File(saved, "Images"), "saved 1.jpeg", Color.RED, 200, 300);
        FakeMediaStore.addImage(new File(saved, "Images"), "saved 2.jpeg", Color.BLUE, 200, 300);
        new File(saved, "Video").mkdirs();
        // Writes a short file named video_1.mp4 so the video tab has one entry.
        Files.write(new File(saved, "Video/video_1.mp4").toPath(), new byte[]{0, 0, 0, 24});
    }

    private static RecyclerView grid(Activity screen, int id) {
        // Runs pending main-looper work first, so the grid shown by the latest tab change is laid
        // out.
        AppRobot.idle(0);
        return screen.findViewById(id);
    }

    private static View cell(RecyclerView grid, int position) {
        // The holder is null when the position is not laid out, which fails with
        // NullPointerException.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tabsListTheSavedFilesAndDeletingOneRemovesItsCell() {
        Creations creations = AppRobot.openFromMenu(R.id.card_view_creation, Creations.class);

        TabLayout tabs = creations.findViewById(R.id.tab_creations);
        // Three tabs; the frames tab lists the one frame and the images tab the two images.
        assertEquals(3, tabs.getTabCount());
        assertEquals(1, grid(creations, R.id.frame_recycler_view).getAdapter().getItemCount());
        tabs.getTabAt(1).select();
        RecyclerView images = grid(creations, R.id.img_recycler_view);
        assertEquals(2, images.getAdapter().getItemCount());

        cell(images, 0).performClick();
        Intent open = AppRobot.started(creations);
        assertEquals(GalleryShare.class.getName(), open.getComponent().getClassName());
        File shown = new File(open.getStringExtra("filepath"));
        GalleryShare viewer = Robolectric.buildActivity(GalleryShare.class, open).setup().get();
        // Delete, then yes in the dialog, removes the file from disk.
        viewer.findViewById(R.id.ic_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(shown.exists());
        // The viewer's result is fed back to Creations, whose images grid must then count one item
        // and, after a layout pass, show one cell.
        AppRobot.returnResult(creations, open, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertEquals(1, images.getAdapter().getItemCount());
        AppRobot.idle(100);
        assertEquals(1, images.getChildCount());

        tabs.getTabAt(2).select();
        RecyclerView videos = grid(creations, R.id.img_recycler_view_1);
        cell(videos, 0).performClick();
        Intent play = AppRobot.started(creations);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the video's path in EXTRA_TEXT and is allowed to delete it.
        assertEquals(new File(saved, "Video/video_1.mp4").getPath(), play.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(play.getBooleanExtra("delete_option", false));
    }

    private GalleryShare show(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryShare.class)
                .putExtra("filepath", file.getPath()).putExtra("delete", false);
        return Robolectric.buildActivity(GalleryShare.class, intent).setup().get();
    }

    @Test
    public void viewerShowsAndSharesThePictureThroughTheFileProvider() {
        File file = new File(saved, "Images/saved 1.jpeg");
        GalleryShare viewer = show(file);
        ImageView picture = viewer.findViewById(R.id.pager);
        // The 200-pixel width of the stored image shows that the file itself was decoded.
        assertEquals(200, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.ic_delete).getVisibility());

        viewer.findViewById(R.id.more_layout).performClick();
        // The share button starts a chooser whose EXTRA_INTENT is the ACTION_SEND intent.
        Intent send = AppRobot.started(viewer).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The FileProvider URI uses the package name plus ".fileprovider" as authority and
        // "photos" as the root for the MyPhotoLiveWallpaper folder; the space in the name is
        // encoded as %20.
        assertEquals("content://" + viewer.getPackageName() + ".fileprovider/photos/Images/saved%201.jpeg", stream.toString());
        // The provider must report a MIME type for the shared file.
        assertNotNull(viewer.getContentResolver().getType(stream));
    }

    @Test
    public void backClosesTheViewerWithoutAnInterstitial() {
        // Without a splash ad, back finishes the viewer directly.
        AppRobot.withoutInterstitial();
        GalleryShare viewer = show(new File(saved, "Images/saved 1.jpeg"));
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void deleteThenNoKeepsThePicture() {
        File file = new File(saved, "Frames/Frames-1.jpg");
        GalleryShare viewer = show(file);
        viewer.findViewById(R.id.ic_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        // Choosing no keeps both the file and the viewer.
        assertTrue(file.exists());
        assertFalse(viewer.isFinishing());
    }
}
