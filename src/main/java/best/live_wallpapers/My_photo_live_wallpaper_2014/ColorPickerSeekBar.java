/*
 * Seek bar whose track is painted as a colour gradient and whose progress, 0 to 1791, is turned
 * into an opaque RGB colour for a ColorSeekListener. Each constructor registers the bar as its own
 * change listener. onSizeChanged reapplies the gradient, range and starting progress whenever the
 * size changes. onProgressChanged and the two tracking callbacks forward to the listener set
 * through setOnColorSeekBarChangeListener; they do nothing while it is null and log rather than
 * rethrow its exceptions.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class ColorPickerSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    private ColorSeekListener listener;

    public ColorPickerSeekBar(final Context context) {
        super(context);
        // Because the bar listens to itself, calling setOnSeekBarChangeListener from outside would
        // replace this and stop all colour callbacks.
        setOnSeekBarChangeListener(this);
    }

    public ColorPickerSeekBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    public ColorPickerSeekBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setOnSeekBarChangeListener(this);
    }

    public void applyGradient() {
        final int[] gradientColors = new int[] {
                Color.BLACK,
                Color.BLUE,
                Color.GREEN,
                Color.CYAN,
                Color.RED,
                Color.MAGENTA,
                Color.YELLOW,
                Color.WHITE };
        Shader newShader = null;
        // The gradient spans the measured width less the thumb width, so it needs a laid-out view.
        // Below API 18 the shader stays null and the track is unshaded.
        if(Build.VERSION.SDK_INT >= 18) { newShader = new LinearGradient(0, 0, getMeasuredWidth() - getThumb().getIntrinsicWidth(), 0, gradientColors, null, Shader.TileMode.CLAMP); }
        // Eight radii of 12 px round all four corners on both the outer and inner edges.
        final float[] roundedCorners = new float[] { 12, 12, 12, 12, 12, 12, 12, 12 };
        final ShapeDrawable pgDrawable = new ShapeDrawable(new RoundRectShape(roundedCorners, new RectF(), roundedCorners));
        pgDrawable.getPaint().setShader(newShader);
        setProgressDrawable(pgDrawable);
        // 1791 is the last value covered by the seven 256-wide bands in onProgressChanged. The
        // maximum comes first, or the start of 600 would be clamped to the default 100.
        setMax(1791);
        // 600 falls in the 512–767 band: blue 600 % 256 = 88, green 255, red 0. Every size change
        // resets the bar to this value.
        setProgress(600);

    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if(listener == null) return;

        // Channels start at 0, so progress 0 gives black.
        int red = 0;
        int green = 0;
        int blue = 0;

        // Each 256-step segment of the progress range ramps one channel of the gradient
        if(progress < 256) {
            blue = progress;
        } else if(progress < 512) {
            // Example: progress 300 gives green 300 % 256 = 44 and blue 255 - 44 = 211.
            green = progress % 256; blue = 255 - green;
        } else if(progress < 768) {
            blue = progress % 256; green = 255;
        } else if(progress < 1024) {
            // Example: progress 1000 gives red 232, with green and blue both 23.
            red = progress % 256; green = 255 - red; blue = green;
        } else if(progress < 1280) {
            blue = progress % 256; red = 255;
        } else if(progress < 1536) {
            green = progress % 256; blue = 255 - green; red = 255;
        }  else if(progress < 1792) {
            blue = progress % 256; green = 255; red = 255;
        }

        // Alpha is fixed at 255, so every reported colour is opaque.
        try { listener.onColorChanged(seekBar, Color.argb(255, red, green, blue), fromUser); }
        catch(final Exception e) { Log.d("Color_Picker_SeekBar", "Failed to set progress result", e); }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyGradient();
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        if(listener == null) return;
        try { listener.onStartTrackingTouch(seekBar); }
        catch(final Exception e) { Log.d("Color_Picker_SeekBar", "Failed to set start__track result", e); }
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        if(listener == null) return;
        try { listener.onStopTrackingTouch(seekBar); }
        catch(final Exception e) { Log.d("Color_Picker_SeekBar", "Failed to set stop__track result", e); }
    }

    /**
     * Passing null leaves a plain seek bar with no colour callbacks.
     */
    public void setOnColorSeekBarChangeListener(final ColorSeekListener listener) {
        this.listener = listener;
    }

    public interface ColorSeekListener {
        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);
        void onStartTrackingTouch(SeekBar seekBar);
        void onStopTrackingTouch(SeekBar seekBar);
    }
}
