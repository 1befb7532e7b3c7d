/*
 * Shows the thirty sticker drawables in a three-column grid and ends with the tapped sticker's
 * index as the "pos" extra under RESULT_OK. The result carries the grid position, which equals the
 * index into stickerImages, not the drawable id. Pressing back instead of tapping returns
 * RESULT_CANCELED with no data.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.live_wallpapers.My_photo_live_wallpaper_2014.adapters.FrameAdapter;
import best.live_wallpapers.My_photo_live_wallpaper_2014.listener.RecyclerItemClickListener;

/**
 * Grid of the stickers; a tap returns the sticker's index as "pos", as NatureFrameSelect returns a
 * frame.
 */
public class AddSticker extends AppCompatActivity {
    /**
     * Order matters: a sticker's place here is the position reported back, so inserting or
     * reordering entries shifts every later index.
     */
    int[] stickerImages = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3, R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6, R.drawable.sticker_7, R.drawable.sticker_8, R.drawable.sticker_9, R.drawable.sticker_10,
            R.drawable.sticker_11, R.drawable.sticker_12, R.drawable.sticker_13, R.drawable.sticker_14, R.drawable.sticker_15, R.drawable.sticker_16, R.drawable.sticker_17, R.drawable.sticker_18, R.drawable.sticker_19, R.drawable.sticker_20,
            R.drawable.sticker_21, R.drawable.sticker_22, R.drawable.sticker_23, R.drawable.sticker_24, R.drawable.sticker_25, R.drawable.sticker_26, R.drawable.sticker_27, R.drawable.sticker_28, R.drawable.sticker_29, R.drawable.sticker_30};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the frame-picker layout, which supplies the recyclerView id looked up below.
        setContentView(R.layout.nature_frames);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The item count never changes, so the list can skip re-measuring itself when its adapter
        // content changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new FrameAdapter(this, stickerImages, 3));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A bare Intent only carries the extra back through setResult; finish then
                        // closes the grid so the caller receives it.
                        Intent intent = new Intent();
                        intent.putExtra("pos", position);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }));
    }
}
