/*
 * Shows the start screen: an animated start button that opens LaunchPage, a grid of six promoted
 * apps, and a floating button that opens a native-ad popup. On creation it sizes the static
 * AnimationSettings fields from the display and wires the popup, which starts a native ad request.
 * It then builds one view holder per grid slot and, depending on storage permission, fills appList
 * either from a JSON cache file on external storage or from the built-in names, links and icons.
 * When a network is available, an AppListLoader refreshes that cache, and its callback rereads the
 * file and redraws the grid. The back key first closes an open popup; otherwise a back press opens
 * ExitActivity1 for a result, and this activity finishes when that result is RESULT_OK.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import best.live_wallpapers.My_photo_live_wallpaper_2014.ads.AdsInitializer;
import best.live_wallpapers.My_photo_live_wallpaper_2014.exit.AppInfo;
import best.live_wallpapers.My_photo_live_wallpaper_2014.exit.AppListListener;
import best.live_wallpapers.My_photo_live_wallpaper_2014.exit.AppListLoader;
import best.live_wallpapers.My_photo_live_wallpaper_2014.exit.ExitActivity1;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

	/**
	 * Callback handed to AppListLoader. Its onLoaded sets the static adLoaded flag, and its
	 * onCacheUpdated reloads the grid from the cache file.
	 */
	AppListListener adCallback;

	AppListLoader appLoader;

	/**
	 * Exposed as public statics for other classes; this class itself never reads these two URLs.
	 */
	public static String appListUrl = "https://ads.example/exitpage_launcher/allappslaunche_curve.txt";
	public static String mainExitNumbersUrl = "https://ads.example/exitpage_launcher/main_exit_numbers.txt";

	/**
	 * JSON keys read by parseApps for each entry of the "main_ads" array. Only the local icon path
	 * is optional; a missing value for any other key stops parsing.
	 */
	public static String appNameKey = "app_name";
	public static String appPlayStoreLinkKey = "app_play_store_link";
	public static String appIconLinkKey = "app_icon_link";
	public static String versionNumberKey = "version_number";
	public static String localPathForAppIconKey = "local_path_for_app_icon";

	RelativeLayout startLayout;

	public Animation introAnimation;

	public Animation startClickAnimation;

	ArrayList<AppInfo> appList;
	/**
	 * Cache file read by readCacheFile. It lives in a hidden folder on external storage, which is
	 * why setupViews checks the storage permissions before loading.
	 */
	String cacheFilePath = Environment.getExternalStorageDirectory() + "/.Glauncherads/mainAds.txt";

	/**
	 * The per-slot arrays are indexed by grid slot 0 to 5: view ids for icons and names, plus the
	 * fallback link, icon and name used when no cached list exists or an icon fails to load. They
	 * must stay the same length, because updateAppViews and the fallback loops index them all with
	 * one position.
	 */
	int[] appImageViewIds = {R.id.i_app1, R.id.i_app2, R.id.i_app3, R.id.i_app4, R.id.i_app5, R.id.i_app6};

	int[] appNameViewIds = {R.id.app1n, R.id.app2n, R.id.app3n, R.id.app4n, R.id.app5n, R.id.app6n};

	String[] marketLinks = new String[]{"market://details?id=best.live_wallpapers.face_projector_photo_frames", "market://details?id=best" +
			".live_wallpapers.name_on_birthday_cake_pro", "market://details?id=best.live_wallpapers.name_on_birthday_cake", "market://details?id=best.live_wallpapers.photo_drops_live_wallpaper", "market://details?id=best.live_wallpapers" +
			".name_on_birthday_greetings", "market://details?id=best.live_wallpapers.my_photo_old_phone_dialer_2015"};

	int[] appIconResIds = {R.drawable.app1, R.drawable.app2, R.drawable.app3, R.drawable.app4, R.drawable.app5, R.drawable.app6};

	String[] appNames = new String[]{"Face Projector", "Photo On Birthday Cake - Cake with name and photo", "Name On Birthday Cake - Photo, birthday, cake", "Water Drop Photo Frames", "Birthday Cake with Name Photo", "My Photo Old Phone Dialer"};

	/**
	 * One holder per grid slot, filled in setupViews. Its size, not appList's, bounds the loop in
	 * updateAppViews.
	 */
	ArrayList<AppViewHolder> appViewHolders = new ArrayList<>();

	/**
	 * Last JSON text read from the cache at startup; it is an empty string when the file is
	 * missing.
	 */
	String cachedJson;

	RelativeLayout popupContainer;
	FrameLayout popupAdPlaceholder;
	Animation popupAnimation;
	ImageView popupImage;

	/**
	 * Set when a native ad loads and not cleared anywhere in this class. After the first success,
	 * tapping the popup button always inflates nativeAd.
	 */
	boolean nativeAdLoaded;
	/**
	 * Set by the AppListLoader callback and read through isAdLoaded. Being static, it outlives
	 * this activity instance.
	 */
	static boolean adLoaded;
	/**
	 * Guards the popup button against opening twice. It is reset when the popup is closed by the
	 * back key or by the close button.
	 */
	private boolean popupShown = false;
	private UnifiedNativeAd nativeAd;
	private LinearLayout popupButton;
	private TextView adHint;

	public static boolean isAdLoaded() {
		return adLoaded;
	}

	/**
	 * Returns false when the connectivity service is unavailable or there is no connected active
	 * network; in that case loadAppList skips the refresh.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = null;
		if (connectivityManager != null) {
			networkInfo = connectivityManager.getActiveNetworkInfo();
		}
 		return networkInfo != null && networkInfo.isConnected();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 222 is the request code onBackPressed uses for ExitActivity1. An OK result means the
		// user chose to leave, so this activity finishes as well.
		if (requestCode == 222 && resultCode == RESULT_OK) {
			System.gc();
			Runtime.getRuntime().gc();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		Intent exitIntent = new Intent(getApplicationContext(), ExitActivity1.class);

		startActivityForResult(exitIntent, 222);
	}


	/**
	 * Wires the ad popup. The container stays invisible until the popup button is tapped, and the
	 * button is only shown after loadAd succeeds.
	 */
	private void initViews(){


		popupButton = findViewById(R.id.popupButton);
		popupAdPlaceholder = findViewById(R.id.popup_ad_placeholder);
		popupContainer = findViewById(R.id.layoutContainer);
		popupAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim
				.ad_scale);
		popupImage = findViewById(R.id.popUpImageView);
		
		adHint = findViewById(R.id.ad_hint);
		
		
		// The empty listener makes the container consume taps, so touches on the overlay do not
		// reach the start screen below it.
		popupContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		popupContainer.setVisibility(View.INVISIBLE);
		popupButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping stops the pulse, hides and disables the button, and shows the container.
				// Ad content is inflated only if an ad has arrived; otherwise the placeholder
				// stays empty.
				if (!popupShown) {
					popupAnimation.cancel();
					popupAnimation.reset();
					popupButton.clearAnimation();
					popupButton.setVisibility(View.GONE);
					popupButton.setEnabled(false);
					popupContainer.setVisibility(View.VISIBLE);
					popupShown = true;
					if (popupContainer.getVisibility() == View.VISIBLE) {

						if (nativeAdLoaded) {
							View popupView = getLayoutInflater().inflate(R.layout.ad_unified_popup, null);
							final UnifiedNativeAdView adView = popupView.findViewById(R.id.ad);
							populateAdView(nativeAd, adView);

							// Clearing first keeps exactly one popup layout in the placeholder.
							popupAdPlaceholder.removeAllViews();
							popupAdPlaceholder.addView(popupView);
						}

					}
				}
			}
		});
		
		// The repeat count is set before loadAd, so the animation started in the load callback
		// loops until the button is tapped.
		popupAnimation.setRepeatCount(Animation.INFINITE);
		loadAd();
	}

	/**
	 * Requests one unified native ad and is called again each time the popup closes. On success,
	 * the ad icon becomes the button image with the pulsing animation. Without an icon bitmap,
	 * R.drawable.ad is used and cast to AnimationDrawable, so that resource must be an animation
	 * list. Load failures are ignored, and the button then stays hidden.
	 */
	private void loadAd() {
		AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
				nativeAdLoaded = true;

				Bitmap adBitmap = getAdBitmap(nativeAd);
				if (adBitmap != null) {
					popupImage.setImageBitmap(adBitmap);
					adHint.setVisibility(View.VISIBLE);
					popupButton.startAnimation(popupAnimation);
				} else {
					popupImage.setImageResource(R.drawable.ad);
					popupButton.clearAnimation();
					adHint.setVisibility(View.GONE);
					((AnimationDrawable)popupImage.getDrawable()).start();
				}

				// Kept so the popup button's tap handler can pass it to populateAdView.
				MainActivity.this.nativeAd = nativeAd;
				popupButton.setVisibility(View.VISIBLE);
				popupButton.setEnabled(true);
			}
		});

		AdListener adListener = new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {}
		};

		builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main11);

		AdsInitializer.init();

		initViews();

		// Frame and wallpaper sizes are stored in AnimationSettings and rounded down to even
		// values. For example, a 1081 by 2340 screen gives a 1080 by 1080 frame and a 1080 by 2340
		// wallpaper.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screenWidth = displaymetrics.widthPixels;
		int screenHeight = displaymetrics.heightPixels;


		// Round the screen sizes down to even values
		if ((screenWidth % 2) == 0) {
			// The frame is square, with both sides taken from the screen width.
			AnimationSettings.frameHeight = screenWidth;
			AnimationSettings.frameWidth = screenWidth;
		} else {
			AnimationSettings.frameHeight = screenWidth - 1;
			AnimationSettings.frameWidth = screenWidth - 1;
		}
		if ((screenWidth % 2) == 0) {
			AnimationSettings.wallpaperWidth = screenWidth;
		} else {
			AnimationSettings.wallpaperWidth = screenWidth - 1;
		}

		if ((screenHeight % 2) == 0) {

			AnimationSettings.wallpaperHeight = screenHeight;
		} else {
			AnimationSettings.wallpaperHeight = screenHeight - 1;
		}

		startLayout = findViewById(R.id.start_b);
		// Pins the start button to the bottom-right corner with a bottom margin of one fortieth of
		// the screen width, which is 27 px on a 1080 px wide screen.
		RelativeLayout.LayoutParams startLayoutParams = new RelativeLayout
				.LayoutParams
				(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		startLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		startLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		startLayoutParams.setMargins(0, 0, 0, screenWidth / 40);

		startLayout.setLayoutParams(startLayoutParams);


		// Builds the grid holders and starts the app list load. It relies on the content view set
		// above.
		setupViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is handled. With the popup open, it closes
		// the popup, requests a new ad and returns false. Every other key returns false without
		// reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK &&
				event.getRepeatCount() == 0) {
			if (popupContainer != null && popupContainer.getVisibility() == View.VISIBLE) {
				loadAd();
				popupAdPlaceholder.removeAllViews();
				popupContainer.setVisibility(View.GONE);
				popupShown = false;
				return false;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return false;

	}

	/**
	 * If the system reports that no rationale is needed for either permission, both are requested
	 * directly. Otherwise a custom dialog explains the request, and its continue button issues the
	 * same request with code 0. The results arrive in onRequestPermissionsResult.
	 */
	@TargetApi(16)
	private void checkStoragePermissions() {

		if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
				!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE},
					0);
		} else {
			permissionDialog = new Dialog(MainActivity.this);
			permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			permissionDialog.setContentView(R.layout.permissions_dialog);

			TextView notNow = permissionDialog
					.findViewById(R.id.notnow);

			TextView dialogText = permissionDialog
					.findViewById(R.id.dialogtext);
			dialogText.setText(R.string.To_Save_images_and_get_Photos_on_your_device_allow_Love_Collage_Photo_Frame_to_Access_photos);
			TextView continueButton = permissionDialog
					.findViewById(R.id.continue1);
			notNow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					permissionDialog.dismiss();
				}

			});

			continueButton.setOnClickListener(new View.OnClickListener() {
				@TargetApi(16)
				@Override
				public void onClick(View v) {
					ActivityCompat.requestPermissions(MainActivity.this,
							new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.WRITE_EXTERNAL_STORAGE},
							0);
					permissionDialog.dismiss();
				}

			});
			permissionDialog.show();

		}

	}

	/**
	 * Held as a field so that the dialog's button listeners can dismiss it.
	 */
	Dialog permissionDialog;
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Code 0 comes from checkStoragePermissions. If both permissions are granted, the
			// cached list is loaded. Any denial, or a cancelled request with empty results,
			// refills appList with the six built-in entries and redraws the grid.
			case 0: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length == 2 &&
						grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] ==
						PackageManager.PERMISSION_GRANTED) {
					loadAppList();
				} else {
					appList.clear();
					for(int i=0;i<appNames.length;i++){
						AppInfo app = new AppInfo();
						app.setName(appNames[i]);
						app.setLink(marketLinks[i]);
						appList.add(app);
					}
					updateAppViews();
				}
			}
			break;
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	/**
	 * For each slot that has an entry in appList, loads that entry's local icon file through
	 * Glide, with no disk cache and no animation, and binds the name and click handler. Slots
	 * beyond the list's size are left unchanged. Click handlers read appList when tapped, so later
	 * replacements of the list take effect.
	 */
	private void updateAppViews() {
		for(int i=0;i<appViewHolders.size();i++){
			AppViewHolder holder = appViewHolders.get(i);
			if(i<appList.size()) {
				try {
					final int position = i;
					DrawableRequestBuilder<String> builder = Glide
     				.with	(getApplicationContext())
					.load("file://" +
								appList.get(i).getLocalIconPath());
					builder.dontAnimate();
					builder.diskCacheStrategy(DiskCacheStrategy.NONE);
					builder.listener(new RequestListener<String, GlideDrawable
							>() {

						@Override
						public boolean onException(Exception e, String s, Target<GlideDrawable
								> target, boolean isFirstResource) {
							// On a failed icon load, this slot falls back to the bundled icon,
							// name and link, and appList at this position is overwritten to match.
							AppInfo appInfo = new AppInfo();
							holder.iconView.setImageResource(appIconResIds[position]);
							appInfo.setName(appNames[position]);
							appInfo.setLink(marketLinks[position]);
							appList.set(position, appInfo);
							holder.nameView.setText(appList.get
									(position).getName());
							holder.iconView.setOnClickListener(new View
									.OnClickListener() {
								@Override
								public void onClick(View v) {
							try {
								Uri uri = Uri.parse(appList.get(position).getLink());
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(uri);
								startActivity
										(i);
							} catch (Exception e) {
								e.printStackTrace();
							}
								}
							});
							// Returning true tells Glide the failure was handled, so it does not
							// apply its own error handling to the target.
							return true;
						}

						@Override
						public boolean onResourceReady(GlideDrawable
										 resource,
										 String
												 s,
										 Target<GlideDrawable
												 >
												 target, boolean isFromMemoryCache, boolean
												 isFirstResource) {
							holder.nameView.setText(appList.get(position).getName());
							holder.iconView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										Uri uri = Uri.parse(appList.get(position).getLink());
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData
												(uri);
										startActivity
												(i);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
								// Returning false lets Glide put the loaded drawable into the icon
								// view as usual.
								return false;
							}

					});
					builder.into(holder.iconView);
				} catch (Exception e) {

				}
				// These lines run as soon as the request is queued, before Glide reports back. The
				// slot therefore shows the list's name and a working link while the icon is still
				// loading.
				holder.nameView.setText(appList.get(i).getName());
				final int position=i;
				holder.iconView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Uri uri = Uri.parse(appList.get(position).getLink());
							Intent i = new Intent(Intent
									.ACTION_VIEW);
							i.setData(uri);
							startActivity
									(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	/**
	 * Fills the grid first from the cache, or from the built-in entries when the cache is missing
	 * or empty, and then starts AppListLoader if a network is available. It expects appList to be
	 * non-null, because the fallback branch appends to it. If the cache parses to an empty list,
	 * the slots keep their earlier content.
	 */
	public void loadAppList() {

		try {
			cachedJson = readCacheFile();
		} catch (Exception e){
			e.printStackTrace();
		}

		if(cachedJson!=null && cachedJson.length()>0){
			appList = parseApps(cachedJson);
		}else{
			for(int i=0;i<appNames.length;i++){
				AppInfo app = new AppInfo();
				app.setName(appNames[i]);
				app.setLink(marketLinks[i]);
				appList.add(app);
			}
		}

		updateAppViews();


		if (isNetworkAvailable()) {
			adCallback = new AppListListener() {
				@Override
				public void onLoaded() {
					adLoaded = true;
				}

				@Override
				public void onCacheUpdated() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Rereads the cache on the main thread half a second after the update
							// is reported. It redraws only when the text is non-empty; an
							// unparsable file yields an empty list, which leaves the slots
							// unchanged.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									String updatedJson = null;
									try {
										updatedJson = readCacheFile();
									} catch (Exception e) {
										e.printStackTrace();
									}
									if(updatedJson!=null && updatedJson.length()>0){
										appList = parseApps
												(updatedJson);
										updateAppViews();
									}

								}
							}, 500L);
						}
					});
				}
			};
			appLoader = new AppListLoader(
					getApplicationContext(),
					adCallback);

			appLoader.start();
		}
	}

	/**
	 * Returns the file's lines joined without separators. It never returns null: a missing file or
	 * a read error partway through gives an empty string.
	 */
	public String readCacheFile(){
		StringBuilder content=new StringBuilder();
		File file = new File(cacheFilePath);
		if(file.exists()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file));
				String line;
				while ((line = reader.readLine()) != null) {
					content.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
				if(content.length()>0){
					content.delete(0,content.length());
				}
			}finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return content.toString();
	}

	/**
	 * Pairs the icon view and the name view of one grid slot.
	 */
	private static class AppViewHolder{
		TextView nameView;
		ImageView iconView;
	}

	/**
	 * Starts the intro animation on the start button. A tap replays it through a second animation
	 * whose end opens LaunchPage with a slide transition. It then creates the slot holders and
	 * creates appList before the permission check, because both the load path and the denial path
	 * write to it.
	 */
	public void setupViews() {
		introAnimation = AnimationUtils.loadAnimation(this, R.anim.buttonsanim1);
		findViewById(R.id.start_b).startAnimation(introAnimation);
		startClickAnimation = AnimationUtils.loadAnimation(this, R.anim.buttonsanim1);
		startClickAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Intent intent = new Intent(getApplicationContext(), LaunchPage.class);
				startActivity(intent);
				overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		findViewById(R.id.start_b).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.start_b).startAnimation(startClickAnimation);
			}
		});

		for (int i = 0; i < appImageViewIds.length; i++) {
			AppViewHolder holder = new AppViewHolder();
			holder.iconView = findViewById(appImageViewIds[i]);
			holder.nameView = findViewById(appNameViewIds[i]);
			appViewHolders.add(holder);
		}

		appList = new ArrayList<AppInfo>();

		// The permission request runs only when both read and write permissions are missing. If
		// either one is granted, the list loads directly.
		if (ContextCompat.checkSelfPermission(getApplicationContext(),
				Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			checkStoragePermissions();
		} else {
			loadAppList();
		}

	}

	/**
	 * Expects an object holding a "main_ads" array. Each entry needs a name, an icon link, a store
	 * link and an integer version; the local icon path is optional. Malformed JSON or a missing
	 * required value stops parsing and returns the entries gathered so far, possibly none.
	 */
	private ArrayList<AppInfo> parseApps
			(String json) {
		ArrayList<AppInfo> list = new ArrayList<AppInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.equals(JSONObject.NULL)) {
				return list;
			}
			JSONArray array = jsonObject.getJSONArray("main_ads");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					if (object.equals(JSONObject.NULL)) {
						continue;
					}
					AppInfo appInfo = new AppInfo();

					appInfo.setName(object.getString(appNameKey));
					appInfo.setIconLink(object.getString(appIconLinkKey));
					try {
						String appImagePath = object.getString(localPathForAppIconKey);
						if (appImagePath != null) {
							appInfo.setLocalIconPath(appImagePath);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					appInfo.setLink(object.getString(appPlayStoreLinkKey));
					appInfo.setVersion(object.getInt(versionNumberKey));
					list.add(appInfo);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Returns the ad's icon bitmap, or null when the ad has no icon or the icon has no drawable. A
	 * non-null drawable is cast to BitmapDrawable.
	 */
	private Bitmap getAdBitmap(UnifiedNativeAd ad) {
		NativeAd.Image image = ad.getIcon();
		if (image == null)
			return null;

		Drawable drawable = image.getDrawable();
		if (drawable == null) {
			return null;
		}
		return ((BitmapDrawable) drawable).getBitmap();
	}
	/**
	 * Registers each asset view of the inflated popup with adView. Optional assets are filled in,
	 * or hidden when the ad lacks them, and the close button is wired to dismiss the popup.
	 */
	private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
		// Set the media view.
		MediaView mediaView = adView.findViewById(R.id.ad_media);
		// Images that the SDK adds to the media view keep their aspect ratio through
		// adjustViewBounds.
		mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				if (child instanceof ImageView) {
					ImageView imageView = (ImageView) child;
					imageView.setAdjustViewBounds(true);
				}
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {

			}
		});
		adView.setMediaView(mediaView);

		// Set other ad assets.
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setPriceView(adView.findViewById(R.id.ad_price));
		adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
		adView.setStoreView(adView.findViewById(R.id.ad_store));

		// Removes the ad view, hides the container, clears popupShown and requests a fresh ad. The
		// popup button reappears only when that new ad loads.
		adView.findViewById(R.id.close_ad_popup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupAdPlaceholder.removeAllViews();
				popupContainer.setVisibility(View.GONE);
				popupShown = false;
				loadAd();
			}
		});

		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

		// These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
		// check before trying to display them.
		if (nativeAd.getBody() == null) {
			adView.getBodyView().setVisibility(View.INVISIBLE);
		} else {
			adView.getBodyView().setVisibility(View.VISIBLE);
			((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		}

		if (nativeAd.getCallToAction() == null) {
			adView.getCallToActionView().setVisibility(View.INVISIBLE);
		} else {
			adView.getCallToActionView().setVisibility(View.VISIBLE);
			((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
		}

		// The icon uses GONE rather than INVISIBLE, so its space collapses when the ad has no
		// icon.
		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
		}

		if (nativeAd.getStore() == null) {
			adView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(nativeAd.getStore());
		}

		if (nativeAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView())
					.setRating(nativeAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		// This method tells the Google Mobile Ads SDK that you have finished populating your
		// native ad view with this native ad.
		adView.setNativeAd(nativeAd);

		// Get the video controller for the ad.
		VideoController videoController = nativeAd.getVideoController();

		// The registered callback only forwards onVideoEnd to the default behaviour.
		if (videoController.hasVideoContent()) {
			// Create a new VideoLifecycleCallbacks to receive callbacks about relevant events from
			// VideoController.
			videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
				@Override
				public void onVideoEnd() {
					super.onVideoEnd();
				}
			});
		}
	}
}
