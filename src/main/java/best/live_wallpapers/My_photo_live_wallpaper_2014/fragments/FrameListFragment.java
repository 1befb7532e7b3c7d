/*
 * Shows the image files found in a fixed Frames folder on external storage as a two-column grid,
 * or a placeholder image when the folder is missing or holds no matching files. onCreateView binds
 * both views and scans the folder once, and removeFrame later drops one path and falls back to the
 * placeholder when none remain.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.My_photo_live_wallpaper_2014.R;
import best.live_wallpapers.My_photo_live_wallpaper_2014.adapters.PhotoDeleteAdapter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class FrameListFragment extends Fragment {

    private File storageDir = Environment.getExternalStorageDirectory();
    private RecyclerView recyclerView;
    private ArrayList<String> framePaths;
    private PhotoDeleteAdapter adapter;
    private ImageView emptyView;
    /**
     * Resolved once, when the fragment object is built, from the external storage root plus a
     * fixed relative path.
     */
    private File framesDir = new File(storageDir.getAbsolutePath() + "/MyPhotoLiveWallpaper/Frames/");

    private void loadFrames() {
        File directory;
        if (framesDir.exists()) {
            emptyView.setVisibility(View.GONE);
            directory = new File(framesDir.getAbsolutePath());
            // Matching is on exact, case-sensitive suffixes, so "a.png" and "a.PNG" pass but
            // "a.Png" does not. listFiles returns null if the path is not a readable directory,
            // which the check below treats like an empty folder.
            File[] files = directory.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getAbsolutePath().endsWith(".PNG") ||
                            pathname.getAbsolutePath().endsWith(".png") ||
                            pathname.getAbsolutePath().endsWith(".JPEG") ||
                            pathname.getAbsolutePath().endsWith(".jpeg") ||
                            pathname.getAbsolutePath().endsWith(".jpg") ||
                            pathname.getAbsolutePath().endsWith(".JPG");
                }
            });
            if (files == null || files.length == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Grid order is whatever order listFiles returns, which is not sorted.
                framePaths = new ArrayList<>();
                for (File file : files) {
                    String absolutePath = file.getAbsolutePath();
                    framePaths.add(absolutePath);
                }
                adapter = new PhotoDeleteAdapter(getContext(), framePaths);
                // This is set before setAdapter because RecyclerView refuses a change of stable-id
                // mode once an adapter has observers.
                adapter.setHasStableIds(true);

                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                recyclerView.setAdapter(adapter);
            }

        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound before loadFrames because loading sets the visibility of both.
        // attachToRoot is false because the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.frame_frag, container, false);
        recyclerView = view.findViewById(R.id.frame_recycler_view);
        emptyView = view.findViewById(R.id.img_v);
        loadFrames();
        return view;
    }

    /**
     * This relies on loadFrames having built framePaths and the adapter. It drops the path from
     * this list, passes it to the adapter's removePath, and shows the placeholder once the list is
     * empty.
     */
    public void removeFrame(String absolutePath) {
        framePaths.remove(absolutePath);

        adapter.removePath(absolutePath);
        if (framePaths.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
