/*
 * Shows an array of colours as a row of swatches and marks one as selected by showing an overlay
 * view on it. A tap stores the position in a static field, rebinds every item so only that swatch
 * shows its overlay, then passes the swatch view and position to the listener. setColors swaps in
 * a new array and resets the mark to the first item.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.My_photo_live_wallpaper_2014.gradient.ColorFragment;
import best.live_wallpapers.My_photo_live_wallpaper_2014.listeners.ShadeSelectListener;

public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ColorListViewHolder> {

    private int[] colors;
    /**
     * Static, so the mark is shared by every instance of this adapter. It indexes into colors, so
     * it must stay below the array's length.
     */
    public static int selectedPosition = 0;
    private ShadeSelectListener listener;

    /**
     * The fragment is stored as the ShadeSelectListener, so ColorFragment must implement it. The
     * context is only printed.
     */
    public ColorListAdapter(ColorFragment listener, Context mContext, int[] colors) {
        this.colors = colors;
        this.listener = listener;
        System.out.println("ok " + mContext);
    }

    @Override
    public void onBindViewHolder(ColorListViewHolder holder, int position) {
        holder.background.setBackgroundColor(colors[position]);
        holder.upView.setVisibility(View.INVISIBLE);
        holder.upView.clearAnimation();
        if (position == selectedPosition) {
            holder.upView.setVisibility(View.VISIBLE);
        }
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                notifyDataSetChanged();
                listener.onShadeSelected(holder.background, position);
            }
        });
    }

    @Override
    public ColorListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_view_layout, parent, false);
        return new ColorListViewHolder(view);


    }

    @Override
    public int getItemCount() {
        return colors.length;
    }


    public void setColors(int[] gradients) {
        this.colors = gradients;
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    static class ColorListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout background;
        LinearLayout upView;

        ColorListViewHolder(View v) {
            super(v);
            // Holders are not recycled, so a swatch's view is never reused for another position.
            setIsRecyclable(false);
            background = v.findViewById(R.id.background);
            upView = v.findViewById(R.id.upview);
        }
    }
}
