/*
 * A RelativeLayout whose measured height always follows its width.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.multi_image_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A grid cell as high as it is wide.
 */
public class SquareItemLayout extends RelativeLayout {
    public SquareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height spec, so a 120-pixel-wide cell measures 120 high.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
