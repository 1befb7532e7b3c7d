/*
 * Builds a two-column grid of the .mp4 files in a fixed Video folder on external storage, showing
 * a placeholder image instead when the folder is absent or empty. onCreateView binds the views and
 * loads the folder once, and removeVideo updates the shared list and re-sends it to the adapter.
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
import best.live_wallpapers.My_photo_live_wallpaper_2014.adapters.VideoAdapter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class VideoListFragment extends Fragment {

    private RecyclerView recyclerView;
    private ImageView emptyView;
    private ArrayList<String> videoPaths;
    private VideoAdapter adapter;
    private File storageDir = Environment.getExternalStorageDirectory();
    private File videosDir = new File(storageDir.getAbsolutePath() + "/MyPhotoLiveWallpaper/Video/");

    private void loadVideos() {

        if (videosDir.exists()) {
            File directory;
            directory = new File(videosDir.getAbsolutePath());

            File[] files = directory.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // Only the two exact suffixes ".mp4" and ".MP4" pass, so "clip.Mp4" is
                    // excluded.
                    return pathname.getAbsolutePath().endsWith(".mp4") || pathname.getAbsolutePath().endsWith(".MP4");
                }
            });
            // The list is created whenever the folder exists, so it is empty rather than null when
            // no video matches.
            videoPaths = new ArrayList<>();

            if (files == null || files.length == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                for (File file : files) {
                    final String path = file.getAbsolutePath();
                    videoPaths.add(path);
                }
                // This adapter is not put in stable-id mode, unlike the image adapters.
                adapter = new VideoAdapter(getContext(), videoPaths);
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
        View view = inflater.inflate(R.layout.video_frag, container, false);
        // The views are bound first because loadVideos sets the visibility of both.
        recyclerView = view.findViewById(R.id.img_recycler_view_1);
        emptyView = view.findViewById(R.id.img_view_1);
        loadVideos();
        return view;
    }

    /**
     * After removing the path, the whole updated list is given to the adapter through setItems
     * rather than a single path. The grid is hidden when the list is empty.
     */
    public void removeVideo(String path) {
        videoPaths.remove(path);
        adapter.setItems(videoPaths);
        if (videoPaths.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
