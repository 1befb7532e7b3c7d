/*
 * Shows video files as a thumbnail grid in a RecyclerView; a tap starts VideoPlayActivity for a
 * result under request code 100, passing the file path in EXTRA_TEXT together with a delete_option
 * flag. Unlike the photo adapters it has no remove method: setItems swaps in a whole new list and
 * redraws every row. Glide is given each path with its memory cache bypassed and a tenth-size
 * thumbnail first.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import best.live_wallpapers.My_photo_live_wallpaper_2014.R;
import best.live_wallpapers.My_photo_live_wallpaper_2014.VideoPlayActivity;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<String> paths;
    private Context context;

    public VideoAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.vedio_frag, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, int position) {
        DrawableRequestBuilder<String> requestBuilder = Glide.with(context).load(paths.get(position));
        // Skipping the memory cache means each thumbnail is decoded again whenever its row is
        // rebound.
        requestBuilder.skipMemoryCache(true);
        requestBuilder.placeholder(R.drawable.load_img);
        requestBuilder.thumbnail(0.1f);
        requestBuilder.into(holder.thumbView);
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VideoPlayActivity.class);
                // The path is read at click time through getAdapterPosition, so it matches the
                // current list even after setItems.
                intent.putExtra(Intent.EXTRA_TEXT, paths.get(holder.getAdapterPosition()));
                // The context must be an Activity for the startActivityForResult call, and its
                // result comes back under code 100.
                intent.putExtra("delete_option", true);
                ((Activity) context).startActivityForResult(intent, 100);

            }
        });
    }


    @Override
    public int getItemCount() {
        return paths.size();
    }

    public void setItems(ArrayList<String> items) {
        // The new list replaces the reference without a copy; the caller's later edits show up at
        // the next bind, but only a notify call redraws rows already on screen.
        paths = items;
        notifyDataSetChanged();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;

        VideoViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_vedio_view);
        }
    }
}
