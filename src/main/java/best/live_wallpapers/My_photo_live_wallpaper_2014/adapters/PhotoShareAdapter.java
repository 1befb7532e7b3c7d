/*
 * Lists image files by path and, on a tap, opens GalleryShare for that file, started for a result
 * under request code 101. The extras are the same three as in the delete list, and the request
 * code is what tells the two apart when the result comes back. The paths list is shared with the
 * caller rather than copied, so removePath changes the caller's list and then redraws every row.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import best.live_wallpapers.My_photo_live_wallpaper_2014.GalleryShare;
import best.live_wallpapers.My_photo_live_wallpaper_2014.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoShareAdapter extends RecyclerView.Adapter<PhotoShareAdapter.PhotoShareViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> paths;

    public PhotoShareAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PhotoShareViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sle, parent, false);
        return new PhotoShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoShareViewHolder holder, int position) {
        DrawableRequestBuilder<String> requestBuilder = Glide.with(context).load(paths.get(position));
        // With the memory cache skipped and a tenth-size thumbnail shown first, the grid uses less
        // memory but reloads rows that scroll back into view.
        requestBuilder.skipMemoryCache(true);
        requestBuilder.placeholder(R.drawable.load_img);
        requestBuilder.thumbnail(0.1f);
        requestBuilder.into(holder.photoView);
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read when the tap happens, so after removePath the tap
                // still resolves to the item now in that row.
                Uri uri=Uri.fromFile(new File(paths.get(holder.getAdapterPosition())));
                // The context must be an Activity for the cast below, or the tap throws
                // ClassCastException.
                Intent intent=new Intent(context, GalleryShare.class);
                intent.putExtra("uri_path",uri.toString());
                // This variant also sets delete to true, just as the delete list does.
                intent.putExtra("delete",true);
                intent.putExtra("filepath",paths.get(holder.getAdapterPosition()));
                ((Activity) context).startActivityForResult(intent,101);

            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public void removePath(String path) {
        // Only the first matching string is removed; a missing path leaves the list as it was,
        // though every row is still redrawn.
        paths.remove(path);
        notifyDataSetChanged();

    }

    static class PhotoShareViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        public PhotoShareViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
        }
    }
}
