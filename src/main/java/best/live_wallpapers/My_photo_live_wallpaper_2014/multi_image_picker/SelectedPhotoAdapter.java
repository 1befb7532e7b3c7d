/*
 * Shows a given list of PhotoItems as RecyclerView cells of Glide thumbnails. A tap on the photo,
 * on the delete view or on the card reports the same position and item to the
 * OnSelectedPhotoClickListener, which decides what happens. Without a listener, taps do nothing.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.multi_image_picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.My_photo_live_wallpaper_2014.R;

import java.io.File;
import java.util.List;

public class SelectedPhotoAdapter extends RecyclerView.Adapter<SelectedPhotoAdapter.SelectedViewHolder> {
    /**
     * This is the caller's list itself, not a copy, so the caller must notify this adapter after
     * changing it.
     */
    private List<PhotoItem> items;
    private OnSelectedPhotoClickListener listener = null;

    public Context context;
    public LayoutInflater inflater;

   SelectedPhotoAdapter(Context context, List<PhotoItem> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_selected_photo, parent, false);
        return new SelectedViewHolder(v);
    }

    void onSelectionChanged(SelectedPhotoCallback photoSelection) {
        // Not used.
    }

    @Override
    public void onBindViewHolder(final SelectedViewHolder holder, final int position){
        final PhotoItem e = items.get(position);
        com.bumptech.glide.DrawableRequestBuilder<File> request = com.bumptech.glide.Glide.with(context).load(new File(e.getPath()));
        request.centerCrop();
        request.thumbnail(0.1f);
        request.placeholder(R.drawable.ic_photo_black_48dp);
        request.error(R.drawable.ic_broken_image_black_48dp);
        request.into(holder.photo);
        // Clears the selected state on all three views, since a recycled holder may still carry it
        // from a previous item.
        holder.deleteView.setSelected(false);
        holder.photo.setSelected(false);
        holder.cardView.setSelected(false);
        // Each handler holds the position from bind time, so after items move without a rebind it
        // reports the old position.
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSelectedPhotoClick(position, e);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSelectedPhotoClick(position, e);
            }
        });
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSelectedPhotoClick(position, e);
            }
        });
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    void setListener(OnSelectedPhotoClickListener listener) {
        this.listener = listener;
    }

    static class SelectedViewHolder extends RecyclerView.ViewHolder{
        ImageView photo;
        View deleteView;
        CardView cardView;

        /**
         * Looks up the three views once per holder, so binding does not search the layout again.
         */
        SelectedViewHolder(final View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_photo);
            deleteView = itemView.findViewById(R.id.v_del);
            cardView = itemView.findViewById(R.id.selectpic);
        }
    }
}
