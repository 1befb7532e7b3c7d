/*
 * Reads JPEG and PNG images from the external MediaStore on a background thread, newest first,
 * adding GIF when the bundle's SHOW_GIF flag is set. On the UI thread it then groups them into
 * ImageBucket folders. Each accepted row becomes one PhotoItem that goes both into its own folder
 * and into a leading all-images bucket, so the two share the same object. The finished list, with
 * all-images first, goes to the DirectoryLoadListener, and nothing is delivered when the query
 * returns no cursor.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.multi_image_picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;

import best.live_wallpapers.My_photo_live_wallpaper_2014.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageQueryTask extends AsyncTask<String, Integer, Cursor> {
    @SuppressLint("StaticFieldLeak")
    Context context;
    boolean showGif;
    @SuppressWarnings("SpellCheckingInspection")
    final String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
    };
    public DirectoryLoadListener listener;

    public ImageQueryTask(Context context, Bundle bundle, DirectoryLoadListener listener) {
        showGif = bundle.getBoolean("SHOW_GIF", false);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Cursor doInBackground(String[] params) {
        String[] mimeTypes;
        // The selection below adds a third placeholder only when showGif is set, so this argument
        // array must match it with three entries or two.
        if (showGif) {
            mimeTypes = new String[]{"image/jpeg", "image/png", "image/gif"};
        } else {
            mimeTypes = new String[]{"image/jpeg", "image/png"};
        }

        if (context != null) {
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=? "
                            + (showGif ? "or " + MediaStore.Images.Media.MIME_TYPE + "=?" : ""),
                    mimeTypes,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"
            );
            if (cursor != null) {
                cursor.getCount();
            }
            return cursor;
        }
        return null;
    }

    public String excludedPattern = "IMG_0000";

    @Override
    protected void onPostExecute(Cursor cursor) {
        super.onPostExecute(cursor);
        // A null cursor also covers a null context, so context is non-null from here on.
        if (cursor == null) return;

        List<ImageBucket> directories = new ArrayList<>();
        ImageBucket all = new ImageBucket();
        all.setName(context.getString(R.string.all_image));
        all.setBucketId("ALL");

        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
            String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

            // This fresh bucket serves only as a lookup key; it is kept only when it is the first
            // of its folder to carry a photo.
            ImageBucket directory = new ImageBucket();
            directory.setBucketId(bucketId);
            directory.setName(name);

            // Skip excluded and empty files.
            PhotoItem photoItem = null;
            // A row is skipped when it has no path, when its path contains excludedPattern, or
            // when the file's length is 0, which File.length also returns for a missing file.
            if (path != null
                    && excludedPattern != null
                    && !path.contains(excludedPattern) && new File(path).length() != 0)
                photoItem = new PhotoItem(id, path);

            if (!directories.contains(directory)) {
                System.out.println(directory.getName());

                // Rows arrive newest first, so the photo that creates a folder, and so sets its
                // cover, is that folder's newest accepted one; a folder whose rows are all skipped
                // never appears.
                if (photoItem != null) {
                    directory.setCoverPath(path);
                    directory.addPhoto(photoItem);
                    directory.setDateAdded(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));
                    directories.add(directory);
                }
            } else {
                if (photoItem != null)
                    directories.get(directories.indexOf(directory)).addPhoto(photoItem);
            }
            if (photoItem != null)
                all.addPhoto(photoItem);
        }
        cursor.close();

        // The first path is the newest accepted photo, so it becomes the cover; with no accepted
        // rows, the bucket keeps a null cover but is still listed.
        if (all.getPaths().size() > 0)
            all.setCoverPath(all.getPaths().get(0));

        // The all directory should be placed on the top.
        directories.add(0, all);
        if (listener != null)
            listener.onDirectoriesLoaded(directories);
    }
}
