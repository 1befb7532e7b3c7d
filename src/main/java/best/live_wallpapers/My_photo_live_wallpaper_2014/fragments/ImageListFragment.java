/*
 * Lists the PNG and JPEG files in a fixed Images folder on external storage in a two-column grid
 * backed by a share adapter. The placeholder view replaces the grid when the folder is absent or
 * has no matches. The folder is scanned once from onCreateView, and removeImage trims a single
 * entry afterwards.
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
import best.live_wallpapers.My_photo_live_wallpaper_2014.adapters.PhotoShareAdapter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class ImageListFragment extends Fragment {

    public File storageDir = Environment.getExternalStorageDirectory();
    private RecyclerView recyclerView;
    private ArrayList<String> imagePaths;
    private PhotoShareAdapter adapter;
    private ImageView emptyView;
    /**
     * The path is built from the public storageDir field at construction time, so changing
     * storageDir later does not move this folder.
     */
    private File imagesDir = new File(storageDir.getAbsoluteFile() + "/MyPhotoLiveWallpaper/Images/");

    private void loadImages() {
        if (imagesDir.exists()) {
            File directory;
            directory = new File(imagesDir.getAbsolutePath());
            // Only six exact suffixes are accepted, so "x.JPG" is kept and "x.Jpg" or "x.gif" is
            // skipped. A null result, for a non-directory or read failure, falls into the empty
            // branch.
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
                // The list and adapter are created only when at least one file matches, and the
                // order follows listFiles.
                imagePaths = new ArrayList<>();
                for (File file : files) {
                    final String absolutePath = file.getAbsolutePath();
                    imagePaths.add(absolutePath);
                }
                adapter = new PhotoShareAdapter(getContext(), imagePaths);
                // Stable ids must be declared before the adapter is attached to the RecyclerView,
                // which is why this comes before setAdapter.
                adapter.setHasStableIds(true);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                recyclerView.setAdapter(adapter);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both views have to exist before loadImages runs, since it toggles their visibility.
        View view = inflater.inflate(R.layout.image_frag, container, false);
        recyclerView = view.findViewById(R.id.img_recycler_view);
        emptyView = view.findViewById(R.id.img_view);
        loadImages();

        return view;
    }

    /**
     * This needs the list and adapter that loadImages builds. The path is removed here and given
     * to the adapter's removePath, and the placeholder takes over when the last entry goes.
     */
    public void removeImage(String absolutePath) {
        imagePaths.remove(absolutePath);

        adapter.removePath(absolutePath);
        if (imagePaths.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
