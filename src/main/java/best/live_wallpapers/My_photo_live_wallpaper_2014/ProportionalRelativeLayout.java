/*
 * RelativeLayout that measures itself at the height-to-width ratio from AnimationSettings,
 * shrinking whichever side would overflow the space it is offered.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ProportionalRelativeLayout extends RelativeLayout {

	/**
	 * Read from AnimationSettings when each instance is created, so later changes to those values
	 * don't reach layouts already built.
	 */
	private float aspectRatio = (float)AnimationSettings.aspectHeight / AnimationSettings.aspectWidth;
	
	@SuppressLint("Recycle")
	public ProportionalRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);

		// Sizes that keep the height/width proportion, both using the height's mode
		int newHeight = (int)Math.ceil((float)width * aspectRatio);
		int newHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(newHeight, View.MeasureSpec.getMode(heightMeasureSpec));

		// A height of 0 gives no limit, so the width alone sets the height.
		if (height != 0) {
			int newWidth = (int)Math.ceil((float)height / aspectRatio);
			int newWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(newWidth, View.MeasureSpec.getMode(heightMeasureSpec));
			// Both specs carry the same mode, so comparing the packed ints compares sizes. With
			// ratio 1.5, width 400 and height 500: newHeight is 600, not below 500, so the width
			// shrinks to ceil(500/1.5)=334 and the height stays 500.
			if (heightMeasureSpec > newHeightMeasureSpec)
				super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
			else
				super.onMeasure(newWidthMeasureSpec, heightMeasureSpec);
		} 
		else
			super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);

	}
}
