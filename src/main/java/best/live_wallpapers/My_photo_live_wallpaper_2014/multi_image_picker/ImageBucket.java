/*
 * Holds one image folder: its id, display name, cover path and the photos in it. Identity depends
 * on bucketId and name together, so a list can find an existing folder with contains and indexOf.
 * getPaths turns the photo list into paths in the order the photos were added.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.multi_image_picker;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ImageBucket {
    public ImageBucket() {
    }

    public String name;
    public String bucketId;
    public String coverPath;
    /**
     * Starts empty, and getPhotos returns this same list, so callers that add to the result change
     * this bucket.
     */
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
     * A null bucketId or name (a photo in no folder) equals only another null.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof ImageBucket)) return false;
        ImageBucket e = (ImageBucket) object;
        return Objects.equals(this.bucketId, e.bucketId) && Objects.equals(this.name, e.name);
    }

    /**
     * Agrees with equals; every bucket with a null bucketId hashes to 0.
     */
    @Override
    public int hashCode() {
        if (bucketId != null)
            return bucketId.hashCode() * 31 + Objects.hashCode(name);
        return 0;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getName() {
        return name;
    }

    /**
     * Builds a fresh list sized to the photo count on each call; changes to that list do not touch
     * photos.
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
