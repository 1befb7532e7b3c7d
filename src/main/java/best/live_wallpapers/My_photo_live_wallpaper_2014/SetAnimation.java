/*
 * Settings screen whose checkboxes act as two radio groups: one of six animation styles and one of
 * three durations (5, 10 or 15 seconds). onCreate loads the default shared preferences, wires the
 * listeners through setupCheckBoxes, then ticks the boxes that match the saved "Animation" (1 to
 * 6) and "duration" values. Each click sets the matching static flags in AnimationSettings and
 * writes the choice back to preferences, so the flags and the stored ints change together.
 * Restoring in onCreate only ticks boxes and leaves the AnimationSettings flags as they are.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SetAnimation extends AppCompatActivity {

	SharedPreferences prefs;
	/**
	 * Created once in setupCheckBoxes and shared by every listener.
	 */
	SharedPreferences.Editor editor;
	
	/**
	 * Six style boxes and three duration boxes; within each group one box is meant to be ticked at
	 * a time.
	 */
	CheckBox checkRtl, checkLtr, checkTtb, checkBbt, checkFadeOut, check5Sec, check10Sec, check15Sec, checkAll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animations);

		FrameLayout adContainerView = findViewById(R.id.frameLayout);
		// Create the banner view.
        AdView adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.banner_id));
		adContainerView.addView(adView);

		// Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

		AdSize adSize = createAdSize();
		adView.setAdSize(adSize);
		adView.loadAd(adRequest);
		// The banner is still loaded; with no network its container is just hidden.
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			adContainerView.setVisibility(View.GONE);
		}

		// Must be set before setupCheckBoxes, which calls prefs.edit().
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		checkRtl = findViewById(R.id.check_box_RTL);
		checkLtr = findViewById(R.id.check_box_LTR);
		checkTtb = findViewById(R.id.check_box_TTB);
		checkBbt = findViewById(R.id.check_box_BBT);
		checkFadeOut = findViewById(R.id.check_box_fade_out);
		checkAll = findViewById(R.id.all_animation_check_box);
		check5Sec = findViewById(R.id.check_box_5_sec);
		check10Sec = findViewById(R.id.check_box_10_sec);
		check15Sec = findViewById(R.id.check_box_15_sec);
		
		// Listeners are attached before the saved ticks are restored. setChecked does not fire an
		// OnClickListener, so the restore below writes nothing back.
		setupCheckBoxes();

		// A missing key defaults to 1, the right-to-left box; a stored value outside 1-6 leaves
		// every style box clear.
		switch (prefs.getInt("Animation", 1)) {
		case 1:
			checkRtl.setChecked(true);
			break;
		case 2:
			checkLtr.setChecked(true);
			break;
		case 3:
			checkTtb.setChecked(true);
			break;
		case 4:
			checkBbt.setChecked(true);
			break;
		case 5:
			checkFadeOut.setChecked(true);
			break;
		case 6:
			checkAll.setChecked(true);
			break;
		default:
			break;
		}

		// Defaults to 5 seconds; any value other than 5, 10 or 15 leaves all duration boxes clear.
		switch (prefs.getInt("duration", 5)) {
		case 5:
			check5Sec.setChecked(true);
			break;
		case 10:
			check10Sec.setChecked(true);
			break;
		case 15:
			check15Sec.setChecked(true);
			break;
		default:
			break;
		}
	}

	private AdSize createAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Pixel width converted to dp for the adaptive banner; e.g. 720 px at density 2.0 gives
		// 360 dp.
		int adWidth = (int) (widthPixels / density);

		// Get the ad size for that width and return it

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Every listener follows one pattern, and the box has already toggled when onClick runs. If it
	 * is now ticked, the rest of its group is cleared, the AnimationSettings flags are set so only
	 * its own is true, and its code is saved. If it was just unticked and no other box in the
	 * group is ticked, it is ticked again and the same state is written, so a group can't be left
	 * empty.
	 */
	private void setupCheckBoxes() {
		
		editor = prefs.edit();
		
		checkRtl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Style code 1: moveLeft is the only true flag.
				if (checkRtl.isChecked()) {
					checkRtl.setChecked(true);
					checkLtr.setChecked(false);
					checkTtb.setChecked(false);
					checkBbt.setChecked(false);
					checkFadeOut.setChecked(false);
					checkAll.setChecked(false);
					AnimationSettings.moveLeft = true;
					AnimationSettings.moveRight = false;
					AnimationSettings.moveDown = false;
					AnimationSettings.moveUp = false;
					AnimationSettings.fadeOut = false;
					AnimationSettings.allAnimations = false;
					editor.putInt("Animation", 1);
					// apply saves in the background, while the static flags above take effect at
					// once.
					editor.apply();
				}
			else if(!checkLtr.isChecked() && !checkTtb.isChecked() &&!checkBbt.isChecked() && !checkFadeOut.isChecked() && !checkAll.isChecked()){
				// Reached when the user unticked the only ticked box; it is re-ticked and code 1
				// saved again.
				checkRtl.setChecked(true);
				checkRtl.setChecked(true);
				checkLtr.setChecked(false);
				checkTtb.setChecked(false);
				checkBbt.setChecked(false);
				checkFadeOut.setChecked(false);
				checkAll.setChecked(false);
				AnimationSettings.moveLeft = true;
				AnimationSettings.moveRight = false;
				AnimationSettings.moveDown = false;
				AnimationSettings.moveUp = false;
				AnimationSettings.fadeOut = false;
				AnimationSettings.allAnimations = false;
				editor.putInt("Animation", 1);
				editor.apply();
			}}
		});
		
		checkLtr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Style code 2: moveRight is the only true flag.
					if (checkLtr.isChecked()) {
						checkLtr.setChecked(true);
						checkRtl.setChecked(false);
						checkTtb.setChecked(false);
						checkBbt.setChecked(false);
						checkFadeOut.setChecked(false);
						checkAll.setChecked(false);
						AnimationSettings.moveLeft = false;
						AnimationSettings.moveRight = true;
						AnimationSettings.moveDown = false;
						AnimationSettings.moveUp = false;
						AnimationSettings.fadeOut = false;
						AnimationSettings.allAnimations = false;
						editor.putInt("Animation", 2);
						editor.apply();
					}
				else if(!checkRtl.isChecked() && !checkTtb.isChecked() &&!checkBbt.isChecked() && !checkFadeOut.isChecked() && !checkAll.isChecked()){
					// The user unticked the only ticked box; it is restored with code 2.
					checkLtr.setChecked(true);
					checkLtr.setChecked(true);
					checkRtl.setChecked(false);
					checkTtb.setChecked(false);
					checkBbt.setChecked(false);
					checkFadeOut.setChecked(false);
					checkAll.setChecked(false);
					AnimationSettings.moveLeft = false;
					AnimationSettings.moveRight = true;
					AnimationSettings.moveDown = false;
					AnimationSettings.moveUp = false;
					AnimationSettings.fadeOut = false;
					AnimationSettings.allAnimations = false;
					editor.putInt("Animation", 2);
					editor.apply();
				}
			}
		});
		
		checkTtb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Style code 3: moveDown is the only true flag.
				if (checkTtb.isChecked()) {
					checkTtb.setChecked(true);
					checkLtr.setChecked(false);
					checkRtl.setChecked(false);
					checkBbt.setChecked(false);
					checkFadeOut.setChecked(false);
					checkAll.setChecked(false);
					AnimationSettings.moveLeft = false;
					AnimationSettings.moveRight = false;
					AnimationSettings.moveDown = true;
					AnimationSettings.moveUp = false;
					AnimationSettings.fadeOut = false;
					AnimationSettings.allAnimations = false;
					editor.putInt("Animation", 3);
					editor.apply();
				}
				else if(!checkRtl.isChecked() && !checkLtr.isChecked() &&!checkBbt.isChecked() && !checkFadeOut.isChecked() && !checkAll.isChecked()){
				// The user unticked the only ticked box; it is restored with code 3.
				checkTtb.setChecked(true);
				checkTtb.setChecked(true);
				checkLtr.setChecked(false);
				checkRtl.setChecked(false);
				checkBbt.setChecked(false);
				checkFadeOut.setChecked(false);
				checkAll.setChecked(false);
				AnimationSettings.moveLeft = false;
				AnimationSettings.moveRight = false;
				AnimationSettings.moveDown = true;
				AnimationSettings.moveUp = false;
				AnimationSettings.fadeOut = false;
				AnimationSettings.allAnimations = false;
				editor.putInt("Animation", 3);
				editor.apply();
			}}
		});
		
		checkBbt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Style code 4: moveUp is the only true flag.
					if (checkBbt.isChecked()) {
						checkBbt.setChecked(true);
						checkLtr.setChecked(false);
						checkRtl.setChecked(false);
						checkTtb.setChecked(false);
						checkAll.setChecked(false);
						checkFadeOut.setChecked(false);
						AnimationSettings.moveLeft = false;
						AnimationSettings.moveRight = false;
						AnimationSettings.moveDown = false;
						AnimationSettings.moveUp = true;
						AnimationSettings.fadeOut = false;
						AnimationSettings.allAnimations = false;
						editor.putInt("Animation", 4);
						editor.apply();
					}
				else if(!checkRtl.isChecked() && !checkLtr.isChecked() &&!checkTtb.isChecked() && !checkAll.isChecked()){
					// The guard above checks the four other movement boxes and checkAll;
					// checkFadeOut is cleared here whatever its state.
					checkBbt.setChecked(true);
					checkBbt.setChecked(true);
					checkLtr.setChecked(false);
					checkRtl.setChecked(false);
					checkTtb.setChecked(false);
					checkAll.setChecked(false);
					checkFadeOut.setChecked(false);
					AnimationSettings.moveLeft = false;
					AnimationSettings.moveRight = false;
					AnimationSettings.moveDown = false;
					AnimationSettings.moveUp = true;
					AnimationSettings.fadeOut = false;
					AnimationSettings.allAnimations = false;
					editor.putInt("Animation", 4);
					editor.apply();
				}
			}
		});
		
		checkFadeOut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Style code 5: fadeOut is true and every direction flag is false.
				if (checkFadeOut.isChecked()) {
					checkRtl.setChecked(false);
					checkLtr.setChecked(false);
					checkTtb.setChecked(false);
					checkBbt.setChecked(false);
					checkAll.setChecked(false);
					checkFadeOut.setChecked(true);
					AnimationSettings.moveLeft = false;
					AnimationSettings.moveRight = false;
					AnimationSettings.moveDown = false;
					AnimationSettings.moveUp = false;
					AnimationSettings.fadeOut = true;
					AnimationSettings.allAnimations = false;
					editor.putInt("Animation", 5);
					editor.apply();
				}
				else if (!checkRtl.isChecked() && !checkLtr.isChecked() && !checkTtb.isChecked() && !checkBbt.isChecked() && !checkAll.isChecked()) {
					// The user unticked the only ticked box; it is restored with code 5.
					checkFadeOut.setChecked(true);
					checkRtl.setChecked(false);
					checkLtr.setChecked(false);
					checkTtb.setChecked(false);
					checkBbt.setChecked(false);
					checkAll.setChecked(false);
					checkFadeOut.setChecked(true);
					AnimationSettings.moveLeft = false;
					AnimationSettings.moveRight = false;
					AnimationSettings.moveDown = false;
					AnimationSettings.moveUp = false;
					AnimationSettings.fadeOut = true;
					AnimationSettings.allAnimations = false;
					editor.putInt("Animation", 5);
					editor.apply();
				}
			}
		});

		checkAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Style code 6: allAnimations is true and each single-style flag is false.
				if (checkAll.isChecked()) {
					checkRtl.setChecked(false);
					checkLtr.setChecked(false);
					checkTtb.setChecked(false);
					checkBbt.setChecked(false);
					checkFadeOut.setChecked(false);
					checkAll.setChecked(true);
					AnimationSettings.moveLeft = false;
					AnimationSettings.moveRight = false;
					AnimationSettings.moveDown = false;
					AnimationSettings.moveUp = false;
					AnimationSettings.fadeOut = false;
					AnimationSettings.allAnimations = true;
					editor.putInt("Animation", 6);
					editor.apply();
				}
				else if (!checkRtl.isChecked() && !checkLtr.isChecked() && !checkTtb.isChecked() && !checkBbt.isChecked() && !checkFadeOut.isChecked()) {
					// The user unticked the only ticked box; it is restored with code 6.
					checkAll.setChecked(true);
					checkRtl.setChecked(false);
					checkLtr.setChecked(false);
					checkTtb.setChecked(false);
					checkBbt.setChecked(false);
					checkFadeOut.setChecked(false);
					checkAll.setChecked(true);
					AnimationSettings.moveLeft = false;
					AnimationSettings.moveRight = false;
					AnimationSettings.moveDown = false;
					AnimationSettings.moveUp = false;
					AnimationSettings.fadeOut = false;
					AnimationSettings.allAnimations = true;
					editor.putInt("Animation", 6);
					editor.apply();
				}
			}
		});
		
		check5Sec.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Duration 5 sets delayShort and stores 5 under "duration".
				if (check5Sec.isChecked()) {
					check5Sec.setChecked(true);
					check10Sec.setChecked(false);
					check15Sec.setChecked(false);
					AnimationSettings.delayShort = true;
					AnimationSettings.delayMedium = false;
					AnimationSettings.duration15Sec = false;
					editor.putInt("duration", 5);
					editor.apply();
				}
				else if (!check10Sec.isChecked() && !check15Sec.isChecked())
				{
					// The guard already found the other two duration boxes clear, so only this box
					// needs re-ticking.
					check5Sec.setChecked(true);
					AnimationSettings.delayShort = true;
					AnimationSettings.delayMedium = false;
					AnimationSettings.duration15Sec = false;
					editor.putInt("duration", 5);
					editor.apply();
				}
			}
		});
		
		check10Sec.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Duration 10 sets delayMedium and stores 10.
				if (check10Sec.isChecked()) {
					check5Sec.setChecked(false);
					check10Sec.setChecked(true);
					check15Sec.setChecked(false);
					AnimationSettings.delayShort = false;
					AnimationSettings.delayMedium = true;
					AnimationSettings.duration15Sec = false;
					editor.putInt("duration", 10);
					editor.apply();
				}
				else if (!check5Sec.isChecked() && !check15Sec.isChecked())
				{
					// The other two boxes are already clear per the guard; this one is re-ticked
					// and 10 saved again.
					check10Sec.setChecked(true);
					AnimationSettings.delayShort = false;
					AnimationSettings.delayMedium = true;
					AnimationSettings.duration15Sec = false;
					editor.putInt("duration", 10);
					editor.apply();
				}
			}
		});
		
		check15Sec.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Duration 15 sets duration15Sec and stores 15.
				if (check15Sec.isChecked()) {
					check5Sec.setChecked(false);
					check10Sec.setChecked(false);
					check15Sec.setChecked(true);
					AnimationSettings.delayShort = false;
					AnimationSettings.delayMedium = false;
					AnimationSettings.duration15Sec = true;
					editor.putInt("duration", 15);
					editor.apply();
				}
				else if (!check5Sec.isChecked() && !check10Sec.isChecked())
				{
					// The other two boxes are already clear per the guard; this one is re-ticked
					// and 15 saved again.
					check15Sec.setChecked(true);
					AnimationSettings.delayShort = false;
					AnimationSettings.delayMedium = false;
					AnimationSettings.duration15Sec = true;
					editor.putInt("duration", 15);
					editor.apply();
				}
			}
		});
	} 
}
