/*
 * Wraps the platform SeekBar by installing its own change listener in the constructor. That
 * listener forwards each event, with this bar as the source, to at most one
 * OnProgressChangeListener. Calling setOnSeekBarChangeListener again would replace the forwarder
 * and cut off forwarding, so use setOnProgressChangeListener instead.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.CustomSeekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar in whole steps from 0 to its max that reports to one OnProgressChangeListener.
 */
public class DiscreteSeekBar extends SeekBar {
    /**
     * Null until set; each forward checks it, so events before registration are dropped.
     */
    private OnProgressChangeListener listener;

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is the platform's integer position, so values are whole steps between 0
                // and the max.
                if (listener != null) listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }
}
