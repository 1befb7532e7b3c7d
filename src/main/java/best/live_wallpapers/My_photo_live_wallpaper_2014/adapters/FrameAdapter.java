package best.live_wallpapers.My_photo_live_wallpaper_2014.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import b.a.a.h;

import best.live_wallpapers.My_photo_live_wallpaper_2014.R;

/**
 * Grid of frames with no click handling. The int at each index is passed unchanged to the loader.
 */
public class FrameAdapter extends RecyclerView.g<FrameAdapter.FrameViewHolder> {

    private Context context;
    private int[] frameSizes;
    private int spanCount;

    /**
     * spanCount must be positive. It divides the screen width for every cell, and zero throws
     * ArithmeticException.
     */
    public FrameAdapter(Context context, int[] frameSizes,int spanCount) {
        this.context = context;
        this.frameSizes = frameSizes;
        this.spanCount=spanCount;
    }

    @Override
    public FrameViewHolder b(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frames_list, parent, false);
        return new FrameViewHolder(view);
    }

    @Override
    public void b(FrameViewHolder holder, int position) {
        b.a.a.d_2 requestBuilder = h.b(context).a(frameSizes[position]);
        requestBuilder.b_5(R.drawable.load_img);
        requestBuilder.a_6(0.5f);
        requestBuilder.a(holder.photoView);
    }

    @Override
    public int a() {
        return frameSizes.length;
    }

    /**
     * Non-static so the constructor can read context and spanCount from the enclosing adapter.
     */
    class FrameViewHolder extends RecyclerView.d0 {

        ImageView photoView;
        DisplayMetrics metrics;

        FrameViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.frame_list);
            // Square cells sized to fill the screen width across spanCount columns
            metrics=context.getResources().getDisplayMetrics();
            // Integer division: 1080 px across 3 columns gives 360 px cells, while across 7 gives
            // 154 px and leaves 2 px unused.
            photoView.getLayoutParams().width=metrics.widthPixels/spanCount;
            photoView.getLayoutParams().height=metrics.widthPixels/spanCount;
        }
    }
}
