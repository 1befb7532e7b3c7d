/*
 * Holds one photo's MediaStore id, file path and a selection count; two items are equal when their
 * ids match, whatever their paths or counts.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.multi_image_picker;

public class PhotoItem {
    public PhotoItem() {
    }

    public int id;
    public String path;
    public int count;

    public PhotoItem(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The count stops at zero, so extra decrements are ignored, while incrementCount has no upper
     * bound.
     */
    public void decrementCount() {
        if (count > 0)
            this.count--;
    }

    public String getPath() {
        return path;
    }

    public int getCount() {
        return count;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof PhotoItem)) return false;
        PhotoItem e = (PhotoItem) object;
        return id == (e.id);
    }

    @Override
    public int hashCode() {
        return id;
    }

    public void incrementCount() {
        this.count++;
    }
}
