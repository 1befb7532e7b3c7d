/*
 * Shows frame images in a RecyclerView grid, one cell for each entry of an int array that Glide
 * loads as drawable resource ids. Each holder makes its ImageView a square whose side is the
 * screen width divided by the column count passed in, so that count should match the grid's span.
 * Binding only starts a Glide load with a placeholder and a half-size thumbnail, and cells have no
 * click handling.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import best.live_wallpapers.My_photo_live_wallpaper_2014.R;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    private Context context;
    private int[] frameSizes;
    private int spanCount;

    public FrameAdapter(Context context, int[] frameSizes,int spanCount) {
        this.context = context;
        this.frameSizes = frameSizes;
        this.spanCount=spanCount;
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frames_list, parent, false);
        return new FrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        // frameSizes holds resource ids, not sizes, and position indexes it directly, so
        // getItemCount and this array stay in step.
        DrawableRequestBuilder<Integer> requestBuilder = Glide.with(context).load(frameSizes[position]);
        requestBuilder.placeholder(R.drawable.load_img);
        // 0.5f first shows a half-resolution copy while the full image loads.
        requestBuilder.thumbnail(0.5f);
        requestBuilder.into(holder.photoView);
    }

    @Override
    public int getItemCount() {
        return frameSizes.length;
    }

    class FrameViewHolder extends RecyclerView.ViewHolder {

        ImageView photoView;
        DisplayMetrics metrics;

        FrameViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.frame_list);
            // Square cells sized to fill the screen width across spanCount columns
            metrics=context.getResources().getDisplayMetrics();
            // Integer division: a 1080 px wide screen with spanCount 3 gives 360 px, and a
            // spanCount of 0 would throw ArithmeticException here.
            photoView.getLayoutParams().width=metrics.widthPixels/spanCount;
            photoView.getLayoutParams().height=metrics.widthPixels/spanCount;
        }
    }
}
