package best.live_wallpapers.My_photo_live_wallpaper_2014.multi_image_picker;

import java.util.ArrayList;
import java.util.List;

public class ImageBucket {
    public ImageBucket() {
    }

    public String name;
    public String bucketId;
    public String coverPath;
    public List<PhotoItem> photos = new ArrayList<>();

    public void setDateAdded(long dateAdded) {
        // The date is not kept.
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PhotoItem> getPhotos() {
        return photos;
    }

    /**
     * Both bucketId and name of this bucket must be non-null before comparing; a null bucketId or
     * name on the other side just gives false.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof ImageBucket)) return false;
        ImageBucket e = (ImageBucket) object;
        return this.bucketId.equals(e.bucketId) && this.name.equals(e.name);
    }

    /**
     * Agrees with equals; every bucket with a null bucketId hashes to 0, and name must be set
     * whenever bucketId is.
     */
    @Override
    public int hashCode() {
        if (bucketId != null)
            return bucketId.hashCode() * 31 + name.hashCode();
        return 0;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getName() {
        return name;
    }

    /**
     * Builds a new list in photo order, so changing it leaves photos untouched; getPhotos returns
     * the live list.
     */
    public List<String> getPaths() {
        List<String> paths = new ArrayList<>(photos.size());

        for (PhotoItem photoItem : photos)
            paths.add(photoItem.getPath());

        return paths;
    }

    public void addPhoto(PhotoItem photoItem) {
        photos.add(photoItem);
    }
}
