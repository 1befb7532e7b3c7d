/*
 * Builds a folder list, a three-column photo grid and a horizontal strip of picks, then starts
 * ImageQueryTask, which hands the loaded folders to onDirectoriesLoaded. Choosing a folder moves
 * both the folder highlight and the grid's current index. Grid taps arrive in onItemCheck and
 * strip taps in onSelectedPhotoClick. Both end either in an append to photoAdapter.selectedPhotos
 * or in unpick, and refresh then redraws grid and strip together so the numbers they show agree.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.multi_image_picker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.My_photo_live_wallpaper_2014.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to three photos from the device's folders: a tap numbers a photo in pick order, a tap
 * on a picked one or on its copy in the strip below un-picks it, and done returns the picked
 * paths in order as the "sel" extra.
 */
public class PhotoPickerActivity extends AppCompatActivity implements DirectoryLoadListener,
        OnItemCheckListener, OnSelectedPhotoClickListener {
    /**
     * Display width in pixels, set statically in onCreate before any adapter is created.
     */
    static int screenWidth;
    private final List<ImageBucket> directories = new ArrayList<>();
    private DirectoryAdapter directoryAdapter;
    private MultiPhotoAdapter photoAdapter;
    private SelectedPhotoAdapter selectedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_picker);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        directoryAdapter = new DirectoryAdapter(this, directories);
        ListView directoryList = findViewById(R.id.directory_list);
        directoryList.setAdapter(directoryAdapter);
        directoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                directoryAdapter.setSelectedPosition(position);
                directoryAdapter.notifyDataSetChanged();
                photoAdapter.setCurrentDirectoryIndex(position);
                photoAdapter.notifyDataSetChanged();
            }
        });

        photoAdapter = new MultiPhotoAdapter(this, directories);
        photoAdapter.setListener(this);
        RecyclerView photoGrid = findViewById(R.id.photo_grid);
        photoGrid.setLayoutManager(new GridLayoutManager(this, 3));
        photoGrid.setAdapter(photoAdapter);

        // Must come after photoAdapter is created, because the strip is built on its
        // selectedPhotos list.
        selectedAdapter = new SelectedPhotoAdapter(this, photoAdapter.selectedPhotos);
        selectedAdapter.setListener(this);
        RecyclerView selectedStrip = findViewById(R.id.selected_strip);
        selectedStrip.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        selectedStrip.setAdapter(selectedAdapter);

        findViewById(R.id.picker_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked the tap is ignored and the picker stays open.
                if (getSelectedCount() == 0) return;
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("sel", photoAdapter.getSelectedPaths()));
                finish();
            }
        });

        Bundle extras = getIntent().getExtras();
        // A missing extras Bundle is replaced by an empty one, so the task always receives a
        // Bundle.
        new ImageQueryTask(this, extras != null ? extras : new Bundle(), this).execute();
    }

    int getSelectedCount() {
        return photoAdapter.getSelectedItemCount();
    }

    @Override
    public void onDirectoriesLoaded(List<ImageBucket> loaded) {
        // The list is refilled in place rather than replaced, and both views are then told to
        // redraw from it.
        directories.clear();
        directories.addAll(loaded);
        directoryAdapter.notifyDataSetChanged();
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemCheck(int position, PhotoItem photoItem, int selectedItemCount, int count) {
        // A count of 0 means the photo is not yet picked; selectedItemCount is the number picked
        // before this tap, so with two picks the new one is numbered 3.
        if (count == 0) {
            photoAdapter.selectedPhotos.add(photoItem);
            photoItem.setCount(selectedItemCount + 1);
            refresh();
        } else {
            unpick(photoItem);
        }
    }

    @Override
    public void onSelectedPhotoClick(int position, PhotoItem photoItem) {
        unpick(photoItem);
    }

    /** Removes the photo from the picks; the photos picked after it move up one number. */
    private void unpick(PhotoItem photoItem) {
        // Example: picks A=1, B=2, C=3; un-picking B leaves A at 1 and moves C to 2. The loop
        // compares against photoItem's own number, so it must run before setCount(0), or every
        // remaining pick would drop by one.
        photoAdapter.selectedPhotos.remove(photoItem);
        for (PhotoItem other : photoAdapter.selectedPhotos) {
            if (other.getCount() > photoItem.getCount()) other.decrementCount();
        }
        photoItem.setCount(0);
        refresh();
    }

    private void refresh() {
        photoAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
    }
}
