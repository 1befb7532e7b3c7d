/*
 * Shows the photos of the current folder, taken from SelectableAdapter's state, as a grid of Glide
 * thumbnails, each marked with its selection count when that count is above zero. A tap passes the
 * position, the PhotoItem, the adapter's selected count and the bound count to the
 * OnItemCheckListener. When PhotoPickerActivity already reports three selected photos, a toast is
 * shown instead. getSelectedPaths turns selectedPhotos into file paths for the caller.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.multi_image_picker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.My_photo_live_wallpaper_2014.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiPhotoAdapter extends SelectableAdapter<MultiPhotoAdapter.PhotoViewHolder> {

    public Context context;
    public OnItemCheckListener listener = null;
    public LayoutInflater inflater;

    public MultiPhotoAdapter(Context context, List<ImageBucket> directories) {
        this.photoDirectories = directories;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public MultiPhotoAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_multi_photo, parent, false);
        return new PhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        final PhotoItem e = getCurrentPhotos().get(position);
        // Images are decoded at 200 by 200 pixels and centre cropped, so grid cells load small
        // bitmaps whatever the file size.
        com.bumptech.glide.DrawableRequestBuilder<File> request = com.bumptech.glide.Glide.with(context).load(new File(e.getPath()));
        request.centerCrop();
        request.thumbnail(0.1f);
        request.placeholder(R.drawable.ic_photo_black_48dp);
        request.error(R.drawable.ic_broken_image_black_48dp);
        request.override(200, 200);
        request.into(holder.photo);
        final int count = e.getCount();

        final Drawable drawable = context.getResources().getDrawable(R.drawable.photo_bg);
        // A count above zero gets the photo_bg frame and the number; otherwise the badge is made
        // INVISIBLE rather than GONE, so the cell layout does not shift.
        if (count > 0) {
            holder.photo.setBackgroundDrawable(drawable);
            holder.numberText.setVisibility(View.VISIBLE);
            holder.numberText.setText(String.valueOf(count));
        } else {
            holder.photo.setBackgroundDrawable(null);
            holder.numberText.setVisibility(View.INVISIBLE);
        }

        // The click handler keeps the position, item and count from bind time, and a new bind
        // replaces it.
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Context must be a PhotoPickerActivity or this cast fails on click; the limit
                    // check uses the activity's count, not this adapter's.
                    if (((PhotoPickerActivity)context).getSelectedCount() != 3) {
                        listener.onItemCheck(position, e, getSelectedItemCount(), count);
                    } else {
                        Toast.makeText(context,  "U Can Select only 3 Images", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty folder list yields no items without consulting getCurrentPhotos.
        if (photoDirectories.size() == 0) return 0;
        return getCurrentPhotos().size();
    }

    public void setListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    public void setPhotoItemCallback(PhotoItemCallback callback) {
        // Not used.
    }


    /**
     * Sized to the selected count and filled in the iteration order of selectedPhotos.
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>(getSelectedItemCount());
        for (PhotoItem e : selectedPhotos)
            paths.add(e.getPath());
        return paths;
    }


    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public TextView numberText;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_photo);
            SquareItemLayout squareItemLayout = itemView.findViewById(R.id.main_multy);
            numberText = itemView.findViewById(R.id.number_textview);
        }
    }
}
