/*
 * Lists image files by path in a RecyclerView and, on a tap, opens GalleryShare for that file with
 * delete enabled, started for a result under request code 102. The list passed in is kept by
 * reference rather than copied, so removePath shrinks the caller's list as well and then redraws
 * every row. Glide loads each path with its memory cache bypassed and a tenth-size thumbnail
 * first.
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

public class PhotoDeleteAdapter extends RecyclerView.Adapter<PhotoDeleteAdapter.PhotoDeleteViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> paths;

    public PhotoDeleteAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PhotoDeleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sle, parent, false);
        return new PhotoDeleteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoDeleteViewHolder holder, int position) {
        DrawableRequestBuilder<String> requestBuilder = Glide.with(context).load(paths.get(position));
        // Decoded images are not kept in Glide's memory cache, so scrolling back to a row decodes
        // it again.
        requestBuilder.skipMemoryCache(true);
        requestBuilder.placeholder(R.drawable.load_img);
        requestBuilder.thumbnail(0.1f);
        requestBuilder.into(holder.photoView);
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind, so a tap made
                // after items were removed still maps to the current entry.
                Uri uri=Uri.fromFile(new File(paths.get(holder.getAdapterPosition())));
                // Starting for a result requires the context to be an Activity; any other Context
                // throws ClassCastException at the cast below.
                Intent intent=new Intent(context,GalleryShare.class);
                intent.putExtra("uri_path",uri.toString());
                intent.putExtra("delete",true);
                intent.putExtra("filepath",paths.get(holder.getAdapterPosition()));
                ((Activity) context).startActivityForResult(intent,102);
            }
        });
    }

    public void removePath(String filePath) {
        // ArrayList.remove(Object) drops only the first equal string; a path that is not present
        // changes nothing but still triggers a full refresh.
        paths.remove(filePath);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class PhotoDeleteViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        PhotoDeleteViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
        }
    }
}
