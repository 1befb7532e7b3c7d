/*
 * Shows a two-column grid of nature frames under an adaptive banner ad, and the boolean
 * "first_time" extra decides what a tap does. When it is true, the tapped position is kept in
 * selectedFrame, write-storage permission is checked, and the gallery is opened to pick an image.
 * onActivityResult then turns the picked image into a file path and starts FrameEdit with the
 * frame and the path. When it is false, the position goes back to the caller as the "pos" result
 * and the screen closes. permissionState tells showPermissionDialog which message to show and what
 * declining does.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import best.live_wallpapers.My_photo_live_wallpaper_2014.adapters.FrameAdapter;
import best.live_wallpapers.My_photo_live_wallpaper_2014.listener.RecyclerItemClickListener;

public class NatureFrameSelect extends AppCompatActivity {
	
	/**
	 * Frame drawables shown in the grid, handed to FrameAdapter as its items.
	 */
	int[] frameImages = {	R.drawable.nature_1, R.drawable.nature_2,
							R.drawable.nature_3, R.drawable.nature_4,
							R.drawable.nature_5, R.drawable.nature_6,
							R.drawable.nature_7, R.drawable.nature_8,
							R.drawable.nature_9, R.drawable.nature_10,
							R.drawable.nature_11, R.drawable.nature_12,
							R.drawable.nature_13, R.drawable.nature_14,
							R.drawable.nature_15, R.drawable.nature_16,
							R.drawable.nature_17, R.drawable.nature_18,
							R.drawable.nature_19, R.drawable.nature_20 };
    RecyclerView recyclerView;
    /**
     * Position tapped before the gallery opens. It has to last through the picker round trip
     * because onActivityResult reads it to tell FrameEdit which frame to use. It stays -1 until a
     * tap is made with permission already granted.
     */
    int selectedFrame = -1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			
		// Only the gallery request (code 100) that came back with a picked image is handled; a
		// cancelled pick does nothing and leaves this screen open.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

			Uri imageUri;
			imageUri = data.getData();

			// Asks the content provider for the DATA column, the image's file-system path; a
			// provider that doesn't expose it leaves picturePath null.
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			Cursor cursor = null;
			if (imageUri != null) {
				cursor = this.getContentResolver().query(imageUri,filePathColumn, null, null, null);
			}
			String picturePath = null;
			if (cursor != null) {
				try {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					// moveToFirst fails on an empty cursor and getColumnIndex returns -1 when the
					// column is absent; either case skips the read instead of throwing.
					if (cursor.moveToFirst() && columnIndex >= 0)
						picturePath = cursor.getString(columnIndex);
				} finally {
					// Closed in finally so the cursor is released even if the read throws.
					cursor.close();
				}
			}

			Intent editorIntent = new Intent(this, FrameEdit.class);
			editorIntent.putExtra("sel_frame", selectedFrame);
			// "sel_img" is added only when a path was found, so FrameEdit may receive just
			// "sel_frame".
			if (picturePath!=null)
				editorIntent.putExtra("sel_img", picturePath);
			startActivity(editorIntent);
			overridePendingTransition( R.anim.layout_left, R.anim.layout_right );
		}
	}

    /**
     * 1 selects the photo-access text and the decline toast in showPermissionDialog; 0 selects the
     * save-and-access text.
     */
    private int permissionState = -1;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.nature_frames);

        FrameLayout adContainerView = findViewById(R.id.frameLayout);
		// Create the banner view.
        AdView adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.banner_id));
		adContainerView.addView(adView);

		// Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

		// The size is set on the banner before loadAd is called.
		AdSize adSize = createAdSize();
		adView.setAdSize(adSize);
		adView.loadAd(adRequest);
		// The ad is still requested; with no network only its container is hidden, leaving the
		// space to the grid.
		if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
			adContainerView.setVisibility(View.GONE);
		}

		recyclerView = findViewById(R.id.recyclerView);

		// Defaults to false, so a caller that doesn't pass the extra gets the return-a-position
		// behaviour.
		final boolean firstTime = getIntent().getBooleanExtra("first_time", false);
		
		FrameAdapter frameAdapter = new FrameAdapter(this, frameImages, 2);
		recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(frameAdapter);


		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
				NatureFrameSelect.this, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The first_time path goes on to the gallery and FrameEdit; the other path returns
				// the position to whoever started this screen for a result.
				if (firstTime) {
					// Only WRITE_EXTERNAL_STORAGE is checked before opening the gallery; without
					// it a prompt is shown and the tap is not remembered.
					if ( ContextCompat.checkSelfPermission( NatureFrameSelect.this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED) {
						// Recorded before launching so onActivityResult can read it when the pick
						// returns.
						selectedFrame = position;
						try {
							Intent intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent, 100);
						}
						catch (Exception e) {
							Intent intent = new Intent();
							intent.setType("image/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(Intent.createChooser(intent, "Select Picture"), 100);
						}
					}
					else{
						permissionState = 1;
						showPermissionDialog();
					}
				}
				else{
					Intent intent = new Intent();
					intent.putExtra("pos", position);
					// Finishing right after setResult delivers "pos" to the caller's
					// onActivityResult.
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}));
	}

	private AdSize createAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Pixel width converted to dp for the adaptive banner; e.g. 1080 px at density 3.0 gives a
		// 360 dp wide banner.
		int adWidth = (int) (widthPixels / density);

		// Get the ad size for that width and return it

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

	}

	/**
	 * If Android reports that a rationale should be shown for either storage permission, a custom
	 * dialog explains first and only its continue button makes the request. Otherwise both
	 * permissions are requested at once with request code 0.
	 */
	private void showPermissionDialog() {
		if ( ActivityCompat.shouldShowRequestPermissionRationale( NatureFrameSelect.this, Manifest.permission.READ_EXTERNAL_STORAGE ) || ActivityCompat.shouldShowRequestPermissionRationale( NatureFrameSelect.this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) ) {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.permissions_dialog);
			TextView notNow = dialog.findViewById(R.id.notnow);

			TextView dialogText = dialog.findViewById(R.id.dialogtext);
			if ( permissionState == 0 ) {
				dialogText.setText(R.string.To_Save_images_and_get_Photos_on_your_device_allow_My_Photo_Live_Wallpaper_to_Access_photos);
			}
			else{
				dialogText.setText(R.string.To_Get_Photos_from_your_device_allow_My_Photo_Live_Wallpaper_to_Access_photos);
			}
			TextView continueButton = dialog.findViewById(R.id.continue1);

			notNow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Declining after a tap-driven prompt (state 1) warns that images can't be
					// loaded; in every case the dialog closes without requesting.
					if (permissionState == 1) {
						Toast.makeText(getApplicationContext(), R.string.Sorry_Images_cannot_be_retrieved_please_allow_storage_permission_in_app_settings_to_see_images, Toast.LENGTH_LONG).show();
					}
					dialog.dismiss();
				}
			});

			continueButton.setOnClickListener(new View.OnClickListener() {

				@TargetApi(16)
				@Override
				public void onClick(View v) {

					// Same request as the no-rationale branch, made only after the user agrees.
					ActivityCompat.requestPermissions( NatureFrameSelect.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
					dialog.dismiss();

				}
			});
			dialog.show();
		}
		else {
			ActivityCompat.requestPermissions( NatureFrameSelect.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
		}
	}

}
