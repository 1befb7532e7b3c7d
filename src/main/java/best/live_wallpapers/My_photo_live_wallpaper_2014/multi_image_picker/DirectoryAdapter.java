/*
 * Feeds a list of image folders into a list widget, one row per ImageBucket, with a Glide cover
 * and the folder name. Rows are reused through a holder stored in each view's tag. The row at
 * selectedPosition gets a blue background and white text, and the others get white with the normal
 * text color. getView reads the position only while drawing, so a new setSelectedPosition shows
 * only once the rows are drawn again.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.multi_image_picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.live_wallpapers.My_photo_live_wallpaper_2014.R;

import java.util.List;

public class DirectoryAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<ImageBucket> directories;
    /**
     * Holds the row most recently bound; getView overwrites it on every call, so it refers to the
     * current row only during that call.
     */
    DirectoryViewHolder holder;
    /**
     * Starts at 0, so the first row is highlighted until told otherwise; ImageQueryTask puts its
     * all-images bucket at index 0.
     */
    private int selectedPosition = 0;

    public DirectoryAdapter(Context context, List<ImageBucket> directories) {
        this.context = context;
        this.directories = directories;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public ImageBucket getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the bucket's hashCode, so buckets with equal fields share an id, and every bucket
        // with a null bucketId gets id 0.
        return directories.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_directory, parent, false);
            holder = new DirectoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DirectoryViewHolder) convertView.getTag();
        }
        holder.bind(directories.get(position));
        if (selectedPosition==position) {
            holder.root.setBackgroundColor(Color.parseColor("#1878C5"));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.root.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_color));
        }
        return convertView;
    }

    public class DirectoryViewHolder {
        public ImageView cover;
        public TextView nameView;
        public LinearLayout root;

        public DirectoryViewHolder(View itemView) {
            root = itemView.findViewById(R.id.ll);
            cover = itemView.findViewById(R.id.iv_dir_cover);
            // Cover height is a sixth of the screen width, so every row has the same thumbnail
            // height whatever the image size.
            cover.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhotoPickerActivity.screenWidth / 6));
            nameView = itemView.findViewById(R.id.tv_dir_name);
        }

        public void bind(ImageBucket directory) {
            // While the activity is finishing, the method returns before Glide is called and
            // before the name is set, so a recycled row keeps its previous text.
            if (context instanceof Activity && ((Activity) context).isFinishing()) return;
            com.bumptech.glide.DrawableRequestBuilder<String> request = com.bumptech.glide.Glide.with(context).load(directory.getCoverPath());
            request.placeholder(R.drawable.ic_photo_black_48dp);
            request.error(R.drawable.ic_broken_image_black_48dp);
            request.thumbnail(0.1f);
            request.centerCrop();
            request.into(cover);
            nameView.setText(directory.getName());
        }
    }
}
