/*
 * Lists a fixed array of colours as swatches and marks the chosen one with a visible overlay.
 * Tapping a swatch records its position in a static field and rebinds every item so the overlay
 * moves there. It then reports the swatch view and position to the ColorSelectListener.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.My_photo_live_wallpaper_2014.gradient.ColorFragment;
import best.live_wallpapers.My_photo_live_wallpaper_2014.listeners.ColorSelectListener;

public class ColorSwatchAdapter extends RecyclerView.Adapter<ColorSwatchAdapter.ColorViewHolder> {

    private final int[] colors;
    /**
     * Static and separate from the other colour adapter's mark, so the chosen swatch is remembered
     * across instances of this adapter. Nothing in this class resets it.
     */
    public static int selectedPosition = 0;
    private ColorSelectListener listener;

    public ColorSwatchAdapter(ColorFragment listener, Context mContext, int[] colors) {
        this.colors = colors;
        this.listener = listener;
        System.out.println("ok " + mContext);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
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
                listener.onColorSelected(holder.background, position);
            }
        });
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_view_layout, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    static class ColorViewHolder extends RecyclerView.ViewHolder {
        LinearLayout background;
        LinearLayout upView;

        ColorViewHolder(View v) {
            super(v);
            background = v.findViewById(R.id.background);
            upView = v.findViewById(R.id.upview);
        }
    }
}
