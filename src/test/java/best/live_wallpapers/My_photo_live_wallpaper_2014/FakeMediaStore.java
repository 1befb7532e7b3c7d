/*
 * Stands in for the media store's provider so the app's image queries read rows the test creates.
 * install clears the shared static lists and registers the provider under the media store
 * authority, so it has to run before addImage in each test. addImage writes a real JPEG and
 * appends a row; query filters rows by mime type or id and returns them newest first in the
 * requested columns. Inserts are only recorded and never become queryable rows.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import org.robolectric.Robolectric;

/** The device's media store (the host's part): images the test saved, queried by mime type, newest first. */
public class FakeMediaStore extends ContentProvider {
    /**
     * Row values follow COLUMNS order; the date added is the id itself.
     */
    private static final List<Object[]> rows = new ArrayList<>();
    /** What the app added to the store. */
    static final List<ContentValues> inserted = new ArrayList<>();
    /** The cursor the last query handed out. */
    public static Cursor lastQuery;
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.MIME_TYPE};

    /**
     * Clearing restarts ids at 1, so the first image added after install has a content uri ending
     * in /1.
     */
    public static void install() {
        rows.clear();
        inserted.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * Saves a width × height JPEG of one colour in the folder and adds it; returns its content uri.
     * A photo at the storage root is in no folder: its bucket id and name are null.
     */
    public static Uri addImage(File folder, String name, int color, int width, int height) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Ids count from 1 and double as the date added, so image 3 sorts before images 1 and 2.
        long id = rows.size() + 1;
        boolean root = folder.equals(Environment.getExternalStorageDirectory());
        // The bucket id is the folder path's hash code as text, so photos in one folder share a
        // bucket.
        rows.add(new Object[]{id, file.getPath(), root ? null : String.valueOf(folder.getPath().hashCode()),
                root ? null : folder.getName(), id, "image/jpeg"});
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> found = new ArrayList<>();
        for (Object[] row : rows) {
            // A uri ending in media matches rows whose mime type is in selectionArgs, or every row
            // when they are null; otherwise the last segment is read as an id, so .../99 finds
            // nothing unless 99 images were added. The selection text and sortOrder go unread.
            boolean match = uri.getLastPathSegment().equals("media")
                    ? selectionArgs == null || Arrays.asList(selectionArgs).contains(row[5])
                    : uri.getLastPathSegment().equals(String.valueOf(row[0]));
            if (match) found.add(row);
        }
        found.sort(Comparator.comparingLong(row -> -(long) row[4]));
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : found) {
            Object[] values = new Object[projection.length];
            // Every projected name must be one of COLUMNS; its index there picks the value from
            // the row.
            for (int i = 0; i < projection.length; i++) values[i] = row[Arrays.asList(COLUMNS).indexOf(projection[i])];
            cursor.addRow(values);
        }
        lastQuery = cursor;
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        // The returned id counts inserts from 1 and has nothing to do with row ids.
        return ContentUris.withAppendedId(uri, inserted.size());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
