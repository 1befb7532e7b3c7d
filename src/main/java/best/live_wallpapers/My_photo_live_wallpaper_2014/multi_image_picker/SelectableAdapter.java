/*
 * Base adapter holding the list of folders, the index of the folder shown and the picks in pick
 * order, for subclasses to read.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.multi_image_picker;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over the photos of one folder of photoDirectories, remembering the picked photos in the
 * order they were picked.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<ImageBucket> photoDirectories;
    protected List<PhotoItem> selectedPhotos = new ArrayList<>();
    private int currentDirectoryIndex = 0;

    public List<PhotoItem> getCurrentPhotos() {
        // The index is not range-checked: before any folder is loaded, get throws
        // IndexOutOfBoundsException.
        return photoDirectories.get(currentDirectoryIndex).getPhotos();
    }

    public void setCurrentDirectoryIndex(int currentDirectoryIndex) {
        this.currentDirectoryIndex = currentDirectoryIndex;
    }

    public int getSelectedItemCount() {
        return selectedPhotos.size();
    }
}
