/*
 * Runs PhotoPickerActivity under Robolectric against FakeMediaStore photos and checks the folder
 * list, the grid's order, and multi-selection with its numbering and result. Setup saves four
 * 200×200 photos across Pictures and DCIM/Camera, starts the picker, and waits until the folder
 * list has rows. The helpers then read the grid through its view holders and its adapter's current
 * list. Photos saved later are expected first, so of p1, c1, p2, c2 the All grid starts with c2.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.multi_image_picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import best.live_wallpapers.My_photo_live_wallpaper_2014.AppRobot;
import best.live_wallpapers.My_photo_live_wallpaper_2014.FakeMediaStore;
import best.live_wallpapers.My_photo_live_wallpaper_2014.R;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    private final File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
    private final File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    private PhotoPickerActivity picker;

    @Before
    public void savePhotos() throws Exception {
        // install() starts the store empty; the second test reinstalls and then expects only its
        // two new photos.
        FakeMediaStore.install();
        FakeMediaStore.addImage(pictures, "p1.jpg", Color.RED, 200, 200);
        FakeMediaStore.addImage(camera, "c1.jpg", Color.GREEN, 200, 200);
        FakeMediaStore.addImage(pictures, "p2.jpg", Color.BLUE, 200, 200);
        FakeMediaStore.addImage(camera, "c2.jpg", Color.YELLOW, 200, 200);
        // As the settings screen starts it: no extras.
        picker = Robolectric.buildActivity(PhotoPickerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class)).setup().get();
        // Every test reads the folder list and grid straight after setup, so setup blocks until
        // the list has rows.
        AppRobot.waitFor("folders", () -> ((ListView) picker.findViewById(R.id.directory_list)).getCount() > 0);
    }

    private RecyclerView grid() {
        return picker.findViewById(R.id.photo_grid);
    }

    private View cell(int position) {
        // Idles first so the latest clicks and adapter changes are laid out.
        // findViewHolderForAdapterPosition gives null for a position with no laid-out holder,
        // which would throw here.
        AppRobot.idle(0);
        return grid().findViewHolderForAdapterPosition(position).itemView;
    }

    private String number(int position) {
        TextView number = cell(position).findViewById(R.id.number_textview);
        // A hidden number reads as "", so an unpicked cell compares equal to the empty string.
        return number.getVisibility() == View.VISIBLE ? number.getText().toString() : "";
    }

    private List<String> gridPaths() {
        List<String> paths = new ArrayList<>();
        // Reads the adapter's list, which holds only the chosen folder's photos, in grid order.
        for (PhotoItem item : ((MultiPhotoAdapter) grid().getAdapter()).getCurrentPhotos()) paths.add(item.getPath());
        return paths;
    }

    @Test
    public void foldersComeAfterAllNewestFirst() {
        ListView folders = picker.findViewById(R.id.directory_list);
        // Three rows: All photos first, then one per folder.
        assertEquals(3, folders.getCount());
        assertEquals("All photos", ((ImageBucket) folders.getItemAtPosition(0)).getName());
        assertEquals("Camera", ((ImageBucket) folders.getItemAtPosition(1)).getName());
        assertEquals("Pictures", ((ImageBucket) folders.getItemAtPosition(2)).getName());
        assertEquals(4, gridPaths().size());
        assertEquals(new File(camera, "c2.jpg").getPath(), gridPaths().get(0));

        // Clicking row 2 (Pictures) narrows the grid to that folder, still newest first.
        folders.performItemClick(folders.getChildAt(2), 2, 2);
        assertEquals(List.of(new File(pictures, "p2.jpg").getPath(), new File(pictures, "p1.jpg").getPath()), gridPaths());
    }

    @Test
    public void aPhotoInNoFolderJoinsAllAndTheQueryIsClosed() throws Exception {
        // The cursor from setup's media query must already be closed once the folders have loaded.
        assertTrue(FakeMediaStore.lastQuery.isClosed());
        FakeMediaStore.install();
        FakeMediaStore.addImage(Environment.getExternalStorageDirectory(), "loose.jpg", Color.CYAN, 200, 200);
        FakeMediaStore.addImage(pictures, "p3.jpg", Color.RED, 200, 200);
        // Built with the default intent this time, again with no extras.
        picker = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        AppRobot.waitFor("folders", () -> ((ListView) picker.findViewById(R.id.directory_list)).getCount() > 0);
        // Still three rows, and All photos lists both photos, the loose one in the storage root
        // included.
        assertEquals(3, ((ListView) picker.findViewById(R.id.directory_list)).getCount());
        assertEquals(2, gridPaths().size());
    }

    @Test
    public void picksUpToThreeNumberedInOrderAndReturnsThem() {
        // Picks grid positions 1 then 3; the numbers follow pick order, not grid position.
        cell(1).findViewById(R.id.iv_photo).performClick();
        cell(3).findViewById(R.id.iv_photo).performClick();
        assertEquals("1", number(1));
        assertEquals("2", number(3));
        RecyclerView strip = picker.findViewById(R.id.selected_strip);
        assertEquals(2, strip.getAdapter().getItemCount());

        // Position 0 becomes the third pick. Position 2 would be a fourth, so it is refused with
        // this toast and stays unnumbered.
        cell(0).findViewById(R.id.iv_photo).performClick();
        cell(2).findViewById(R.id.iv_photo).performClick();
        assertEquals("U Can Select only 3 Images", ShadowToast.getTextOfLatestToast());
        assertEquals("", number(2));

        // The strip's delete mark un-picks the first; the later picks move up.
        AppRobot.idle(0);
        // Before: cell 1 is 1, cell 3 is 2, cell 0 is 3. Deleting strip entry 0 (cell 1) leaves
        // cell 3 as 1 and cell 0 as 2.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_del).performClick();
        assertEquals("", number(1));
        assertEquals("1", number(3));
        assertEquals("2", number(0));

        // Done must finish with RESULT_OK and put the paths under "sel" in pick order: cell 3's
        // path, then cell 0's.
        picker.findViewById(R.id.picker_done).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(List.of(gridPaths().get(3), gridPaths().get(0)),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("sel"));
    }
}
