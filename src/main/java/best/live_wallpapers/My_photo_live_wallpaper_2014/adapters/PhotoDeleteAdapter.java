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

import b.a.a.h;

import best.live_wallpapers.My_photo_live_wallpaper_2014.GalleryShare;
import best.live_wallpapers.My_photo_live_wallpaper_2014.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Same cells and extras as PhotoShareAdapter, also opening GalleryShare. Only request code 102,
 * against 101 there, lets the hosting activity tell the two results apart.
 */
public class PhotoDeleteAdapter extends RecyclerView.g<PhotoDeleteAdapter.PhotoDeleteViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> paths;

    /**
     * The list is stored by reference, so removePath edits the caller's list as well.
     */
    public PhotoDeleteAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PhotoDeleteViewHolder b(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sle, parent, false);
        return new PhotoDeleteViewHolder(view);
    }

    @Override
    public void b(final PhotoDeleteViewHolder holder, int position) {
        b.a.a.d_2 requestBuilder = h.b(context).a(paths.get(position));
        requestBuilder.a_12(true);
        requestBuilder.b_5(R.drawable.load_img);
        requestBuilder.a_6(0.1f);
        // The click handler casts context to Activity, so constructing this with any other Context
        // throws ClassCastException on the first tap.
        requestBuilder.a(holder.photoView);
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri=Uri.fromFile(new File(paths.get(holder.f())));
                Intent intent=new Intent(context,GalleryShare.class);
                intent.putExtra("uri_path",uri.toString());
                intent.putExtra("delete",true);
                intent.putExtra("filepath",paths.get(holder.f()));
                ((Activity) context).startActivityForResult(intent,102);
            }
        });
    }

    /**
     * Only the first matching path is removed. A path that is not present changes nothing.
     */
    public void removePath(String filePath) {
        paths.remove(filePath);
        d();
    }


    @Override
    public int a() {
        return paths.size();
    }

    static class PhotoDeleteViewHolder extends RecyclerView.d0 {
        ImageView photoView;
        PhotoDeleteViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
        }
    }
}
