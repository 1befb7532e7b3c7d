/*
 * Lets the user style the drop shadow of the shared preview text in AddText, using a colour
 * dialog, a colour slider and three sliders for radius and x/y offset. Every listener writes one
 * of four fields (radius, x, y, colour) and then re-applies all four together through
 * setShadowLayer. The fields are therefore the only record of the shadow, and each control keeps
 * the others' last values. The listeners read AddText.previewText afresh each time a control
 * moves.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.gradient;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import androidx.fragment.app.Fragment;

import best.live_wallpapers.My_photo_live_wallpaper_2014.AddText;
import best.live_wallpapers.My_photo_live_wallpaper_2014.ColorPickerSeekBar;
import best.live_wallpapers.My_photo_live_wallpaper_2014.R;
import yuku.ambilwarna.AmbilWarnaDialog;

public class ShadowFragment extends Fragment {
	/**
	 * Blur radius taken straight from the radius bar; it starts at 0, which the colour bar's
	 * fallback treats as no shadow yet.
	 */
	private int shadowRadius;
	private AmbilWarnaDialog colorPicker;
	/**
	 * Current shadow colour, and also the colour the picker dialog opens on.
	 */
	private int shadowColor = Color.BLACK;
	private ImageView colorPickerButtonIV;
	/**
	 * Horizontal and vertical shadow offsets; the x and y bars map their 0 to 20 range onto -10 to
	 * 10.
	 */
	private int shadowX;
	private int shadowY;

	/**
	 * The shadow colour before the last pick in the dialog; the dialog itself opens on the current
	 * shadow colour.
	 */
	private int previousColor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shadow_fragment,
				container, false);
		// The screen width sizes the colour bar; without an activity the metrics stay zero, so the
		// width is 0 too.
		DisplayMetrics outMetrics = new DisplayMetrics();
		Display display = null;
		if (getActivity() != null) {
			display = getActivity().getWindowManager().getDefaultDisplay();
			display.getMetrics(outMetrics);
		}
		final int width = outMetrics.widthPixels;

		colorPickerButtonIV = view.findViewById(R.id.picker2);
		colorPickerButtonIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				colorPickerButtonIV.startAnimation(AnimationUtils
						.loadAnimation(getActivity(), R.anim.btn_bounce));
				// A new dialog is built on each tap, seeded with the current shadowColor.
				colorPicker = new AmbilWarnaDialog(getActivity(),
						shadowColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
							@Override
							public void onOk(AmbilWarnaDialog dialog, int color) {
								previousColor = shadowColor;

								shadowColor = color;
								// Applies the pick at once with the current radius and offsets;
								// while the radius is 0 the colour is stored but no shadow is
								// visible.
								AddText.previewText.setShadowLayer(shadowRadius,
										shadowX, shadowY, shadowColor);
							}

							// Cancelling leaves the shadow and both colour fields unchanged.
							@Override
							public void onCancel(AmbilWarnaDialog dialog) {
							}
						});
				colorPicker.show();
				// A multiply of zero and an add of full intensity in each colour channel turn the
				// dialog background white; this step is skipped if the dialog has no window.
				if (colorPicker.getDialog().getWindow() != null) {
					colorPicker
							.getDialog()
							.getWindow()
							.getDecorView()
							.getBackground()
							.setColorFilter(
									new LightingColorFilter(0xFF000000,
											0xFFFFFFFF));

				}
			}
		});
		ColorPickerSeekBar colorBar = view
				.findViewById(R.id.sc);
		ViewGroup.LayoutParams params = colorBar.getLayoutParams();
		// The colour bar gets 80% of the screen width, e.g. 1080 px gives (int) 864.0 = 864.
		params.width = (int) (width * 0.8);

		SeekBar radiusBar = view.findViewById(R.id.radius);
		SeekBar xBar = view.findViewById(R.id.x);
		SeekBar yBar = view.findViewById(R.id.y);

		radiusBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Raw progress becomes the radius; dragging back to 0 removes the shadow layer, as
				// Paint does for a radius of 0.
				shadowRadius = progress;
				AddText.previewText.setShadowLayer(shadowRadius, shadowX, shadowY,
						shadowColor);
			}
		});

		colorBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.ColorSeekListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// While the colour or the radius is 0, there is no shadow to colour: the colour is
			// ignored and the shadow is reset to black, radius 1, offset 2,2. Because the radius
			// starts at 0, the first move of this bar gives that default unless a radius is set.
			@Override
			public void onColorChanged(SeekBar seekBar, int color,
					boolean fromUser) {
				// Until there is a shadow, fall back to a default black shadow
				if (shadowColor == 0 || shadowRadius == 0) {
					shadowRadius = 1;
					shadowColor = Color.BLACK;
					shadowX = 2;
					shadowY = 2;
				} else {
					// Drops any shader on the preview paint so the text draws in its plain colour;
					// the radius bar and the dialog leave the shader in place.
					AddText.previewText.getPaint().setShader(null);
					shadowColor = color;

				}

				AddText.previewText.setShadowLayer(shadowRadius, shadowX, shadowY,
						shadowColor);
			}
		});

		xBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Like the colour bar, this clears any shader before the shadow is reapplied.
				AddText.previewText.getPaint().setShader(null);
				shadowX = progress;
				// Slider 10 is the centre. For example, 15 gives 5, 20 gives 10, 5 gives -5 and 0
				// gives -10. Any value not listed here is kept as the raw progress.
				if (progress == 10)
					shadowX = 0;
				else if (progress == 11)
					shadowX = 1;
				else if (progress == 12)
					shadowX = 2;
				else if (progress == 13)
					shadowX = 3;
				else if (progress == 14)
					shadowX = 4;
				else if (progress == 15)
					shadowX = 5;
				else if (progress == 16)
					shadowX = 6;
				else if (progress == 17)
					shadowX = 7;
				else if (progress == 18)
					shadowX = 8;
				else if (progress == 19)
					shadowX = 9;
				else if (progress == 20)
					shadowX = 10;
				else if (progress == 9)
					shadowX = -1;
				else if (progress == 8)
					shadowX = -2;
				else if (progress == 7)
					shadowX = -3;
				else if (progress == 6)
					shadowX = -4;
				else if (progress == 5)
					shadowX = -5;
				else if (progress == 4)
					shadowX = -6;
				else if (progress == 3)
					shadowX = -7;
				else if (progress == 2)
					shadowX = -8;
				else if (progress == 1)
					shadowX = -9;
				else if (progress == 0)
					shadowX = -10;

				AddText.previewText.setShadowLayer(shadowRadius, shadowX, shadowY,
						shadowColor);
			}
		});

		yBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				AddText.previewText.getPaint().setShader(null);
				shadowY = progress;
				// Uses the same centring as the x bar, e.g. 13 gives 3 and 7 gives -3; positive
				// values move the shadow down.
				if (progress == 10)
					shadowY = 0;
				else if (progress == 11)
					shadowY = 1;
				else if (progress == 12)
					shadowY = 2;
				else if (progress == 13)
					shadowY = 3;
				else if (progress == 14)
					shadowY = 4;
				else if (progress == 15)
					shadowY = 5;
				else if (progress == 16)
					shadowY = 6;
				else if (progress == 17)
					shadowY = 7;
				else if (progress == 18)
					shadowY = 8;
				else if (progress == 19)
					shadowY = 9;
				else if (progress == 20)
					shadowY = 10;
				else if (progress == 9)
					shadowY = -1;
				else if (progress == 8)
					shadowY = -2;
				else if (progress == 7)
					shadowY = -3;
				else if (progress == 6)
					shadowY = -4;
				else if (progress == 5)
					shadowY = -5;
				else if (progress == 4)
					shadowY = -6;
				else if (progress == 3)
					shadowY = -7;
				else if (progress == 2)
					shadowY = -8;
				else if (progress == 1)
					shadowY = -9;
				else if (progress == 0)
					shadowY = -10;
				AddText.previewText.setShadowLayer(shadowRadius, shadowX, shadowY,
						shadowColor);
			}
		});

		return view;
	}

	/**
	 * Only forwards to Fragment and adds no behaviour of its own.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
}
