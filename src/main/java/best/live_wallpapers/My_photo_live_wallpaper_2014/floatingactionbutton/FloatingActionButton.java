/*
 * Draws its own round background before the image. onDraw fills a circle whose radius is half the
 * smaller side, in the normal colour or a darker tone while pressed, and the ImageView then draws
 * the centred drawable over it. Press changes trigger a redraw through drawableStateChanged, and
 * setButtonSize forces an exact square measure.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.floatingactionbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round button: a filled circle in the normal colour, darker while pressed, with the image
 * centred on it.
 */
public class FloatingActionButton extends ImageView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Default fill colour until setColorNormal replaces it.
     */
    private int colorNormal = Color.parseColor("#0273BC");
    /**
     * 0 means no fixed size, so onMeasure keeps the parent's specs.
     */
    private int buttonSize;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER);
        setClickable(true);
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        invalidate();
    }

    /** The diameter in pixels; without it the button takes its layout size. */
    public void setButtonSize(int px) {
        buttonSize = px;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (buttonSize > 0) {
            // The same EXACTLY spec for both sides makes the view a square of that size whatever
            // the layout asked for.
            int spec = MeasureSpec.makeMeasureSpec(buttonSize, MeasureSpec.EXACTLY);
            super.onMeasure(spec, spec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The pressed state is read in onDraw, so each state change has to redraw to switch the
        // colour.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circlePaint.setColor(isPressed() ? darker(colorNormal) : colorNormal);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        super.onDraw(canvas);
    }

    private static int darker(int color) {
        // Keeps alpha and scales each channel to three quarters with integer division: the default
        // channels 0x02, 0x73, 0xBC become 1, 86, 141.
        return Color.argb(Color.alpha(color), Color.red(color) * 3 / 4, Color.green(color) * 3 / 4,
                Color.blue(color) * 3 / 4);
    }
}
