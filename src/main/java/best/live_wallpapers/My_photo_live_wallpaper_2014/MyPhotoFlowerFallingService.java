/*
 * Runs a live wallpaper whose engine repaints the surface on a Handler loop: a background layer
 * comes first, then either randomly chosen falling sprite images or, when the sprite type is 16,
 * layers of raindrop and sparkle images. The background mode comes from the "array_size"
 * preference: 1 draws one Base64-stored picture, while 2 or 3 draw stored pictures that scroll or
 * cross-fade as the static flags in AnimationSettings select. onSurfaceCreated measures the
 * canvas, lays out the scroll offsets and sends the first message; drawFrame then queues the next
 * one frameDelay milliseconds later, and onSurfaceDestroyed and onDestroy remove pending messages.
 * A preference listener changes speed, count, sprite type and pictures while running, and
 * onSurfaceChanged clears and rebuilds the sprite lists. CountDownTimers flip shared flags so each
 * picture rests for durationMs between moves or fades.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Random;

/**
 * The service itself only hands out engines; all drawing state lives in the inner engine class,
 * one new instance per onCreateEngine call.
 */
public class MyPhotoFlowerFallingService extends WallpaperService {

	/**
	 * Holds the engine most recently returned by onCreateEngine, so earlier engines are no longer
	 * referenced here once a new one is made; onDestroy clears it.
	 */
	private FlowerWallpaperEngine engine;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public Engine onCreateEngine() {
		engine = new FlowerWallpaperEngine();
		return engine;
	}

	@Override
	public void onDestroy() {
		engine = null;
		super.onDestroy();
	}

	/**
	 * Each engine owns its own bitmaps, sprite lists, offsets and timers, and listens for
	 * default-preference changes from onCreate until onDestroy. Of its gesture callbacks only
	 * onDown keeps state, the last touch-down point.
	 */
	private class FlowerWallpaperEngine extends Engine implements
			GestureDetector.OnGestureListener, SharedPreferences.OnSharedPreferenceChangeListener {

		/**
		 * FloatingImage sprites used in raindrop mode (flowerType 16); filled with 100 entries,
		 * each built from one of the first two staticDropBitmaps.
		 */
		private ArrayList<FloatingImage> staticDropList; 
		
		/**
		 * Rebuilt by onSurfaceChanged from drawableIds in array order, so index i holds the bitmap
		 * for drawableIds[i]; the raindrop setup reads it and so needs onSurfaceChanged to have
		 * run first.
		 */
		private ArrayList<Bitmap> staticDropBitmaps;

		/**
		 * Order matters: the raindrop setup picks index 0 or 1 at random, so only the first two
		 * entries become static drops there.
		 */
		int drawableIds[] = {
			R.drawable.raindrops_wallpaper_rainimage1,
			R.drawable.staticraindrop_small,
			R.drawable.staticraindrop_big,
		};
		
		private ArrayList<FallingPhoto> flowerList; // Set of flowers to display.
		/**
		 * FadingPhoto sprites for raindrop mode; 100 are built sharing one decoded bitmap, and
		 * drawFrame draws at most the first 50.
		 */
		private ArrayList<FadingPhoto> raindropList;
		/**
		 * Six FallingDrop sprites, updated and drawn on every frame in raindrop mode.
		 */
		private ArrayList<FallingDrop> sparkleList;

		/**
		 * Both start at -1, meaning no touch yet, and are passed to moveToward for sprites whose
		 * getFinished() is true.
		 */
		private float touchX, touchY; // Location that the screen was last
										// touched.
		private int frameDelay;
		/**
		 * Set from the locked canvas in onSurfaceCreated and zero until then; background scaling
		 * and sprite construction use these, not the display metrics.
		 */
		private int screenWidth, screenHeight;
		/**
		 * Values 0 to 15 select a sprite set in pickFlowerBitmap and the flip setting; 16 switches
		 * drawFrame to the raindrop layers.
		 */
		private int flowerType; // Indicates the color of flowers.
		private Random random;
		/**
		 * Base64 text of the single-picture background from "sai_background", decoded by
		 * loadBackground; it stays null unless onCreate saw mode 1 or that key changes later.
		 */
		private String backgroundName;
		private Bitmap backgroundBitmap;
		/**
		 * Scratch fields overwritten by every pickFlowerBitmap call; onSurfaceDestroyed recycles
		 * whatever they hold at that moment.
		 */
		private Bitmap flowerBitmapA, flowerBitmapB, flowerBitmapC;

		/**
		 * Target sprite count from "flowers_number"; drawFrame draws min(flowerCount,
		 * flowerList.size()) sprites so a mismatch between the two does not index past the list.
		 */
		private int flowerCount;
		private boolean flipEnabled; // Indicates if flowers change direction.

		/**
		 * durationMs is how long a picture rests between scroll or fade steps (5000, 10000 or
		 * 15000 ms). sequenceIndex picks which stacked pair the fade-out mode shows while idle,
		 * with -1 showing only the first picture. imageMode is 1, 2 or 3 for one, two or three
		 * background pictures.
		 */
		private int durationMs = 5000, sequenceIndex = -1, imageMode = -1;
		/**
		 * Shared by several branches of drawFrame, so an alpha set in one mode carries into the
		 * next frame and into other modes that draw with the same paint.
		 */
		private Paint paintFirst = new Paint(), paintSecond = new Paint();

		/**
		 * backgroundA and B hold the two-picture set, C, D and E the three-picture set; the
		 * constructor fills them with bundled pictures sized to the display, and user pictures
		 * scaled to the canvas replace them in modes 2 and 3.
		 */
		private Bitmap backgroundA, backgroundB, backgroundC, backgroundD,
				backgroundE;

		/**
		 * Decoded user pictures before scaling: keys "sai_multiple_img 00" and "01" fill
		 * sequenceA, keys "sai_multiple_img 10" to "12" fill sequenceB.
		 */
		private Bitmap[] sequenceA = new Bitmap[2];
		private Bitmap[] sequenceB = new Bitmap[3];
		
		/**
		 * Counts frames in raindrop mode from 0 up to 100 and then restarts, ramping how many
		 * FadingPhoto sprites drawFrame shows.
		 */
		int dropFrame = 0;

		// Alpha values and offsets for the two-image animations.
		private int alphaLeftA = 255, alphaLeftB = 255;
		/**
		 * Fade levels for the two-picture scrolls, lowered while a picture is past the middle of
		 * the screen and reset to 255 otherwise. alphaLeftB and alphaCenterB also carry the
		 * fade-out mode's stages, so the two modes share them.
		 */
		private int alphaRightA = 255, alphaRightB = 255;
		private int alphaCenterB = 255;
		/**
		 * Cross-fade levels climb from 0 in steps of 15; 15 times 17 is exactly 255, so the == 255
		 * tests are reached, and the value 256 marks a finished stage.
		 */
		private int alphaFadeA = 0, alphaFadeB = 0, alphaFadeC = 0,
				alphaFadeD = 0, alphaFadeE = 0;
		private int alphaUpA = 255, alphaUpB = 255;
		private int alphaDownA = 255, alphaDownB = 255;
		/**
		 * Scroll gates, false while a picture rests. They start false, so the first frame at a
		 * rest position starts a wait timer instead of moving, and that timer's onFinish opens the
		 * gate.
		 */
		private Boolean leftScrollActive = false, rightScrollActive = false,
				upScrollActive = false, downScrollActive = false;
		/**
		 * Fade-out handshake: cycleActiveA goes true on the wait timer's first tick so no further
		 * timers start, and cycleActiveB goes true when the wait ends, letting drawFrame run the
		 * next fade stage; both are cleared when a stage ends.
		 */
		private Boolean cycleActiveA = false, cycleActiveB = false;
		/**
		 * Same handshake for the cross-fade mode: fadeActiveA and fadeCycleActive for two
		 * pictures, fadeActiveB and fadeCycleFlag for three.
		 */
		private Boolean fadeActiveA = false, fadeCycleActive = false;
		private Boolean fadeCycleFlag = false, fadeActiveB = false;
		private int fadeDirection = -1; // Image shown while the two-image fade waits.
		private int fadeImageIndex = 1; // Image shown while the three-image fade waits.
		/**
		 * Scroll positions in pixels for the two-picture modes. The Up fields grow by 20 per
		 * frame, moving pictures downward under AnimationSettings.moveDown, while the Down fields
		 * shrink, moving them upward under moveUp.
		 */
		private int offsetLeftA = 0, offsetLeftB = 0;
		private int offsetRightA = 0, offsetRightB = 0;
		private int offsetUpA = 0, offsetUpB = 0;
		private int offsetDownA = 0, offsetDownB = 0;

		// Alpha values, paints and offsets for the three-image animations.
		private int offsetLeft3A = 0, offsetLeft3B = 0, offsetLeft3C = 0;
		/**
		 * Three-picture positions; onSurfaceCreated places the second and third pictures one and
		 * two screen lengths from the first, in the direction each scroll moves.
		 */
		private int offsetRight3A = 0, offsetRight3B = 0, offsetRight3C = 0;
		private int offsetUp3A = 0, offsetUp3B = 0, offsetUp3C = 0;
		private int offsetDown3A = 0, offsetDown3B = 0, offsetDown3C = 0;
		/**
		 * Paint for the third stage of the three-picture fade-out, where E fades over C.
		 */
		private Paint paintAlphaC = new Paint();
		/**
		 * Scroll gates for the three-picture modes, with the same rest-then-move role as the
		 * two-picture gates.
		 */
		private Boolean flagScrollLeft3 = false, flagScrollRight3 = false,
				flagScrollUp3 = false, flagScrollDown3 = false;
		/**
		 * Fade levels for each picture in each three-picture scroll direction, lowered while a
		 * picture is past mid-screen.
		 */
		private int alphaA3 = 255, alphaB3 = 255, alphaC3 = 255;
		private int alphaD3 = 255, alphaE3 = 255, alphaF3 = 255;
		private int alphaJ3 = 255, alphaK3 = 255, alphaL3 = 255;
		private int alphaG3 = 255, alphaH3 = 255, alphaI3 = 255;
		/**
		 * Level for the three-picture fade-out's third stage.
		 */
		private int alphaCycleC = 255;
		/**
		 * Paints for the leftward, rightward and downward three-picture scrolls; the upward branch
		 * draws with paintFirst, paintSecond and paintLeft3C instead.
		 */
		private Paint paintLeft3A = new Paint(), paintLeft3B = new Paint(),
				paintLeft3C = new Paint();
		private Paint paintRight3A = new Paint(), paintRight3B = new Paint(),
				paintRight3C = new Paint();
		private Paint paintUp3A = new Paint(), paintUp3B = new Paint(),
				paintUp3C = new Paint();

		/**
		 * Frame loop driver: message 0 runs drawFrame, and drawFrame queues the next message 0, so
		 * a single chain of messages runs until removeMessages(0) clears it. A Handler built with
		 * no Looper argument runs on the thread that created the engine.
		 */
		@SuppressLint("HandlerLeak")
		private Handler frameHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					try {
						drawFrame();
					} catch (NullPointerException npe) {
						drawFrame();
					}
				}
			}
		};

		/**
		 * Loads bg1 to bg6 scaled to the display metrics so every background field holds a picture
		 * before any surface exists. backgroundBitmap is later replaced by loadBackground; A to E
		 * are replaced only in modes 2 and 3.
		 */
		FlowerWallpaperEngine() {
			super();
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int width = metrics.widthPixels;
			int height= metrics.heightPixels;
			backgroundBitmap = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(), R.drawable.bg1), width,
					height, true);
			backgroundA = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(), R.drawable.bg2), width,
					height, true);
			backgroundB = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(), R.drawable.bg3), width,
					height, true);
			backgroundC = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(), R.drawable.bg4), width,
					height, true);
			backgroundD = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(), R.drawable.bg5), width,
					height, true);
			backgroundE = Bitmap.createScaledBitmap(BitmapFactory
					.decodeResource(getResources(), R.drawable.bg6), width,
					height, true);
		}

		/**
		 * Builds the empty sprite lists, reads the preferences and registers this engine as their
		 * listener; sprites themselves are created only once a surface size is known, in
		 * onSurfaceChanged.
		 */
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			String speedPref, countPref;

			flowerList = new ArrayList<FallingPhoto>();
			raindropList = new ArrayList<FadingPhoto>();
			staticDropList = new ArrayList<FloatingImage>();
			sparkleList = new ArrayList<FallingDrop>();
			staticDropBitmaps = new ArrayList<Bitmap>();
			// Initial flower bitmaps; pickFlowerBitmap overwrites them according to flowerType.
			flowerBitmapA = BitmapFactory.decodeResource(getResources(),
					R.drawable.sai_flower1);
			flowerBitmapB = BitmapFactory.decodeResource(getResources(),
					R.drawable.sai_flower2);
			flowerBitmapC = BitmapFactory.decodeResource(getResources(),
					R.drawable.sai_flower5);
			Paint paint = new Paint();
			paint.setAntiAlias(true);

			random = new Random();

			touchX = -1;
			touchY = -1;

			// The listener registered here is removed again in onDestroy.
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(MyPhotoFlowerFallingService.this);
			sharedPreferences.registerOnSharedPreferenceChangeListener(this);
			// Load values from preferences file. If one of the values has not
			// been set,
			// preferences will be loaded with the default value.
			speedPref = sharedPreferences.getString("flowers_falling_speed",
					"20");
			// Speed and count are stored as text and parsed with Integer.parseInt, which throws
			// NumberFormatException on non-numeric text. frameDelay is the milliseconds between
			// frames: the default 20 allows at most 50 frames per second.
			countPref = sharedPreferences.getString("flowers_number", "50");

			// Setup internal parameters from loaded preferences.
			if (speedPref != null)
				frameDelay = Integer.parseInt(speedPref);
			if (countPref != null)
				flowerCount = Integer.parseInt(countPref);

			// Sprite type: 0 to 15 choose a sprite set, 16 selects raindrop mode.
			flowerType = sharedPreferences.getInt("flowers_color", 0);
			sharedPreferences.getBoolean("Animation_btn", true);
			// array_size selects the background mode: 1 uses one stored picture, 2 and 3 use that
			// many stored pictures, and a value outside 1 to 3 leaves only the black fill in
			// drawFrame.
			int bitmaps = sharedPreferences.getInt("array_size", 1);
			imageMode = bitmaps;
			
			// The listed values set flipEnabled, which drawFrame passes to each unfinished
			// sprite's setDirection; a value not listed, such as 16, keeps the current setting,
			// false on a new engine.
			switch (flowerType) {
			case 0: // fall through
			case 2:
			case 3:
			case 4:
			case 5:
			case 8:
			case 9:
			case 10:
			case 12:
			case 13:
				flipEnabled = true;
				break;
			case 1:
			case 6:
			case 7:
			case 11:
			case 14:
			case 15:
				flipEnabled = false;
				break;
			}

			// Picture keys are built by appending the index: mode 2 reads "sai_multiple_img 00"
			// and "sai_multiple_img 01", mode 3 reads "sai_multiple_img 10" to "sai_multiple_img
			// 12". The decoded pictures are scaled later in onSurfaceCreated, once the canvas size
			// is known.
			if (bitmaps == 1) {
				backgroundName = sharedPreferences.getString("sai_background",
						"0");
			} else if (bitmaps == 2) {
				for (int i = 0; i < 2; i++) {
					sequenceA[i] = decodeBase64Bitmap(sharedPreferences
							.getString("sai_multiple_img 0" + i, null));
				}
			} else if (bitmaps == 3) {
				for (int i = 0; i < 3; i++) {
					sequenceB[i] = decodeBase64Bitmap(sharedPreferences
							.getString("sai_multiple_img 1" + i, null));
				}
			}

			setTouchEventsEnabled(true);
		}

		/**
		 * Stops the frame chain and the listener, then returns the offsets of the active scroll
		 * direction to their starting layout and recomputes durationMs from AnimationSettings.
		 */
		@Override
		public void onDestroy() {
			frameHandler.removeMessages(0);
			PreferenceManager.getDefaultSharedPreferences(
					MyPhotoFlowerFallingService.this)
					.unregisterOnSharedPreferenceChangeListener(this);
			// Starting layouts: a leftward pair puts A at 0 and B one screen to the right;
			// rightward and downward pairs put B one screen before A; an upward pair puts B one
			// screen below. The moveDown flag drives the offsetUp fields and moveUp the offsetDown
			// fields.
			if (AnimationSettings.moveLeft == true && imageMode == 2) {
				offsetLeftA = 0;
				offsetLeftB = screenWidth;
			} else if (AnimationSettings.moveRight == true && imageMode == 2) {
				offsetRightA = 0;
				offsetRightB = -screenWidth;
			} else if (AnimationSettings.moveDown == true && imageMode == 2) {
				offsetUpA = 0;
				offsetUpB = -screenHeight;
			} else if (AnimationSettings.moveUp == true && imageMode == 2) {
				offsetDownA = 0;
				offsetDownB = screenHeight;
			}
			// Three-picture layouts put the second and third pictures one and two screens away;
			// the left and right cases leave the first picture's offset as it is.
			if (AnimationSettings.moveLeft == true && imageMode == 3) {
				offsetLeft3B = screenWidth;
				offsetLeft3C = screenWidth + screenWidth;
			} else if (AnimationSettings.moveRight == true && imageMode == 3) {
				offsetRight3B = -screenWidth;
				offsetRight3C = -(screenWidth + screenWidth);
			} else if (AnimationSettings.moveDown == true && imageMode == 3) {
				offsetUp3A = 0;
				offsetUp3B = -screenHeight;
				offsetUp3C = -screenHeight - screenHeight;
			} else if (AnimationSettings.moveUp == true && imageMode == 3) {
				offsetDown3A = 0;
				offsetDown3B = screenHeight;
				offsetDown3C = screenHeight + screenHeight;
			}

			// Same ladder drawFrame uses on each frame: short gives 5000 ms, medium 10000 ms,
			// anything else 15000 ms.
			if (AnimationSettings.delayShort == true) {
				durationMs = 5000;
			} else if (AnimationSettings.delayMedium == true) {
				durationMs = 10000;
			} else {
				durationMs = 15000;
			}

			super.onDestroy();
		}

		/**
		 * Records the touch-down point that drawFrame passes to moveToward; returning true claims
		 * the gesture.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			touchX = e.getX();
			touchY = e.getY();
			return true;
		}

		/**
		 * The remaining gesture callbacks keep no state, and the boolean ones return false,
		 * reporting the event as not handled.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		/**
		 * Only passes the offsets to the base class, so home-screen paging does not shift the
		 * background.
		 */
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		/**
		 * Applies one changed key per call; keys not listed in the switch are ignored, and a
		 * String switch on a null key throws NullPointerException.
		 */
		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String tag) {

			String speedPref, countPref;
			switch (tag) {
			case "flowers_falling_speed":
				// The defaults here, 40 and 100, differ from onCreate's 20 and 50 and apply only
				// when the key is absent. A new delay takes effect when drawFrame queues its next
				// message.
				speedPref = sharedPreferences.getString(tag, "40");
				if (speedPref != null)
					frameDelay = Integer.parseInt(speedPref);
				break;
			case "flowers_number":
				countPref = sharedPreferences.getString(tag, "100");
				// qty stays 0 if no text is returned, which would shrink the list by the whole
				// current count.
				int qty = 0;
				if (countPref != null)
					qty = Integer.parseInt(countPref);
				try {
					// Grows or shrinks the list by the difference rather than rebuilding it: going
					// from 50 to 80 appends 30 new sprites, going from 50 to 20 removes the last
					// 30.
					if (qty > flowerCount) {
						for (int i = 0; i < qty - flowerCount; i++) {
							// Add number of flowers.
							flowerList.add(new FallingPhoto(pickFlowerBitmap(),
									screenHeight, screenWidth));
						}
					} else if (qty < flowerCount) {
						// Remove flowers from the list.
						for (int i = 0; i < flowerCount - qty; i++) {
							// remove(size() - 1) on an empty list, as in raindrop mode where
							// flowerList is not filled, throws IndexOutOfBoundsException, which
							// the catch below logs.
							FallingPhoto f = flowerList.remove(flowerList.size() - 1);
							System.out.println(" removed " + f);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The finally block stores the new count even when the list change failed, so
					// flowerCount follows the preference and drawFrame's min() bound limits what
					// is drawn.
					flowerCount = qty;
				}

				break;
			case "flowers_color":
				// Rebuilds sprites only when the stored value differs from flowerType and is below
				// 16. Every other case, including an unchanged value or one of 16 and above, takes
				// the else branch and switches to raindrop mode.
				if (sharedPreferences.getInt(tag, 0) != flowerType
						&& sharedPreferences.getInt(tag, 0) < 16) {
					flowerType = sharedPreferences.getInt(tag, 0);
					switch (flowerType) {
					case 0: // fall through
					case 2:
					case 3:
					case 4:
					case 5:
					case 8:
					case 9:
					case 10:
					case 12:
					case 13:
						flipEnabled = true;
						break;
					case 1:
					case 6:
					case 7:
					case 11:
					case 14:
					case 15:
						flipEnabled = false;
						break;
					}
					// Recreate any existing falling objects with new bitmaps, and add those the
					// raindrop layers left out.
					for (int i = 0; i < flowerList.size(); i++) {
						// Each pickFlowerBitmap call decodes the three bitmaps of the new type
						// again, so rescaling 50 sprites costs 150 decodes.
						flowerList.get(i).rescale(pickFlowerBitmap());
					}
					for (int i = flowerList.size(); i < flowerCount; i++) {
						flowerList.add(new FallingPhoto(pickFlowerBitmap(), screenHeight, screenWidth));
					}
				}
				else 
				{
					// 16 makes drawFrame skip flowerList and draw the three raindrop lists
					// instead; flipEnabled and flowerList are left as they were.
					flowerType = 16;
					Bitmap raindropBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.raindrops_wallpaper_rainimage1 );
					raindropList.clear();
					sparkleList.clear();
					staticDropList.clear();

					// All 100 FadingPhoto sprites share the single bitmap decoded just above.
					for (int i = 0; i < 100; i++) 
					{
						raindropList.add(new FadingPhoto(raindropBitmap, screenWidth, screenHeight));
					}

					// falling sparkle
					for (int i = 0; i < 6; i++) 
					{
						// Each FallingDrop is built from the resources and the screen size, with
						// "0" as its last argument.
						sparkleList.add(new FallingDrop(getResources(),screenWidth, screenHeight,"0"));
					}

					// flake added
					for (int i = 0; i < 100; i++) 
					{
						// nextInt(2) + 1 gives 1 or 2, so after the -1 the index is 0 or 1 of
						// staticDropBitmaps; this needs onSurfaceChanged to have filled that list.
						// A fresh Random is made for each sprite rather than using the engine's
						// random.
						int dropIndex = new Random().nextInt(2) + 1;
						Bitmap bitmap = staticDropBitmaps.get(dropIndex - 1);
						staticDropList.add(new FloatingImage(bitmap, screenHeight,screenWidth));
					}
				}
				break;
			case "sai_background":
				// Switches to single-picture mode and reloads the picture at once at the current
				// screen size.
				imageMode = 1;
				backgroundName = sharedPreferences.getString(tag, "0");
				loadBackground(backgroundName);
				break;
			// Only the first key of the pair is handled here; a change to "sai_multiple_img 01"
			// alone matches no case. When this case runs, both pictures are decoded again and
			// scaled to the screen.
			case "sai_multiple_img 00":
				// The old pair is recycled before being replaced; the check looks only at
				// backgroundA and then recycles both.
				if (backgroundA != null && !backgroundA.isRecycled()) {
					backgroundA.recycle();
					backgroundA = null;
					backgroundB.recycle();
					backgroundB = null;
				}
				for (int i = 0; i < 2; i++) {
					sequenceA[i] = decodeBase64Bitmap(sharedPreferences
							.getString("sai_multiple_img 0" + i, null));
				}
				backgroundA = Bitmap.createScaledBitmap(sequenceA[0],
						screenWidth, screenHeight, true);
				backgroundB = Bitmap.createScaledBitmap(sequenceA[1],
						screenWidth, screenHeight, true);
				imageMode = 2;
				break;
			case "sai_multiple_img 10":
				// Same sequence for the three-picture set, triggered by the first key
				// "sai_multiple_img 10".
				if (backgroundC != null && !backgroundC.isRecycled()) {
					backgroundC.recycle();
					backgroundC = null;
					backgroundD.recycle();
					backgroundD = null;
					backgroundE.recycle();
					backgroundE = null;
				}
				for (int i = 0; i < 3; i++) {
					sequenceB[i] = decodeBase64Bitmap(sharedPreferences
							.getString("sai_multiple_img 1" + i, null));
				}
				backgroundC = Bitmap.createScaledBitmap(sequenceB[0],
						screenWidth, screenHeight, true);
				backgroundD = Bitmap.createScaledBitmap(sequenceB[1],
						screenWidth, screenHeight, true);
				backgroundE = Bitmap.createScaledBitmap(sequenceB[2],
						screenWidth, screenHeight, true);
				imageMode = 3;
				break;
			}

		}

		/**
		 * Clears all four sprite lists and rebuilds the set that flowerType selects. Sizes come
		 * from screenWidth and screenHeight measured in onSurfaceCreated, not from the width and
		 * height passed in here.
		 */
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			// Remove old flowers and add new ones.
			flowerList.clear();
			raindropList.clear();
			sparkleList.clear();
			staticDropList.clear();
			
			// Decoded once per call and shared by all 100 FadingPhoto sprites built below.
			Bitmap dropBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.raindrops_wallpaper_rainimage1 );

			// Reloads the single-picture background at screen size; it falls back to bg1 if the
			// stored text does not decode.
			loadBackground(backgroundName);

			// Each call loads the drawableIds bitmaps anew, in order.
			staticDropBitmaps.clear();
			for (int bitmapResourceId : drawableIds) 
			{
				Bitmap staticDropBitmap = BitmapFactory.decodeResource(
						getResources(), bitmapResourceId);
				staticDropBitmaps.add(staticDropBitmap);
			}

			
			
			// Types 0 to 15 get flowerCount FallingPhoto sprites; type 16 gets 100 FadingPhoto, 6
			// FallingDrop and 100 FloatingImage sprites.
			if(flowerType  < 16)
			{
				for (int i = 0; i < flowerCount; i++) {
					flowerList.add(new FallingPhoto(pickFlowerBitmap(), screenHeight,
							screenWidth));
				}
			}
			else
			{
				
				for (int i = 0; i < 100; i++) 
				{
					raindropList.add(new FadingPhoto(dropBitmap, screenWidth, screenHeight));
				}
				
				// falling sparkle
				for (int i = 0; i < 6; i++) 
				{
					sparkleList.add(new FallingDrop(getResources(),screenWidth, screenHeight,"0"));
				}
				
				// flake added
				for (int i = 0; i < 100; i++) 
				{
					int dropIndex = new Random().nextInt(2) + 1;
					Bitmap bitmap = staticDropBitmaps.get(dropIndex - 1);
					staticDropList.add(new FloatingImage(bitmap, screenHeight,screenWidth));
				}
			}
			
			
			
			super.onSurfaceChanged(holder, format, width, height);
		}

		/**
		 * Locks the canvas only to measure it, scales the backgrounds to that size, lays out the
		 * scroll offsets and then starts the frame chain.
		 */
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			try {
				// lockCanvas can return null; getHeight then throws, the catch below logs it and
				// no frame message is sent.
				Canvas canvas = holder.lockCanvas();

				screenHeight = canvas.getHeight();
				screenWidth = canvas.getWidth();
				System.out.println("Width = " + screenWidth + ", Height = "
						+ screenHeight);
				loadBackground(backgroundName);
				// Modes 2 and 3 rescale the decoded user pictures; in mode 1, A to E keep the
				// display-sized bundled pictures from the constructor.
				if (imageMode == 2) {
					backgroundA = Bitmap.createScaledBitmap(sequenceA[0],
							screenWidth, screenHeight, true);
					backgroundB = Bitmap.createScaledBitmap(sequenceA[1],
							screenWidth, screenHeight, true);
				} else if (imageMode == 3) {
					backgroundC = Bitmap.createScaledBitmap(sequenceB[0],
							screenWidth, screenHeight, true);
					backgroundD = Bitmap.createScaledBitmap(sequenceB[1],
							screenWidth, screenHeight, true);
					backgroundE = Bitmap.createScaledBitmap(sequenceB[2],
							screenWidth, screenHeight, true);
				}

				// Places the second and third pictures one and two screen lengths from the first,
				// on the side each scroll moves toward; for a 1080-pixel width the leftward triple
				// starts at 0, 1080 and 2160. The first pictures' offsets keep their current
				// values.
				offsetLeftB = screenWidth;
				offsetRightB = -screenWidth;
				offsetUpB = -screenHeight;
				offsetDownB = screenHeight;
				offsetLeft3B = screenWidth;
				offsetLeft3C = screenWidth + screenWidth;
				offsetRight3B = -screenWidth;
				offsetRight3C = -(screenWidth + screenWidth);
				offsetUp3B = -screenHeight;
				offsetUp3C = -(screenHeight + screenHeight);
				offsetDown3B = screenHeight;
				offsetDown3C = screenHeight + screenHeight;

				// The measuring canvas is posted with nothing drawn; the message sent next runs
				// the first drawFrame.
				holder.unlockCanvasAndPost(canvas);
				frameHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Removes pending frame messages before recycling, so no queued drawFrame draws with the
		 * bitmaps freed below. Only the single background and the three flower fields are
		 * recycled; loadBackground and pickFlowerBitmap make new ones when a surface returns.
		 */
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// Stop animation handler.
			frameHandler.removeMessages(0);

			// Recycle our bitmaps to free up memory.
			if (backgroundBitmap != null) {
				backgroundBitmap.recycle();
				backgroundBitmap = null;
			}
			if (flowerBitmapA != null) {
				flowerBitmapA.recycle();
				flowerBitmapA = null;
			}
			if (flowerBitmapB != null) {
				flowerBitmapB.recycle();
				flowerBitmapB = null;
			}
			if (flowerBitmapC != null) {
				flowerBitmapC.recycle();
				flowerBitmapC = null;
			}
			super.onSurfaceDestroyed(holder);
		}

		/**
		 * Updates and redraws the screen periodically to implement animation.
		 */
		private void drawFrame() {
			// Each frame clears to black, draws the background for imageMode, advances offsets and
			// starts wait timers, draws the sprite or raindrop layers, posts the canvas and only
			// then queues the next frame. Any exception goes to the outer catch and skips that
			// queueing, so the loop stops until onSurfaceCreated sends a new message.
			try {
				// Draw each frame.
				SurfaceHolder surfaceHolder = getSurfaceHolder();
				Canvas canvas = surfaceHolder.lockCanvas();

				canvas.drawRGB(0, 0, 0); // Reset canvas to black.
				// Mode 1 draws the single picture; when it is null, only the black fill remains
				// beneath the sprites.
				if (backgroundBitmap != null && imageMode == 1) {
					canvas.drawBitmap(backgroundBitmap, 0, 0, null);
				} else if (imageMode == 2) {

					// Leftward pair: a picture past the left half of the screen is drawn with its
					// paint and loses 10 alpha per frame; the alpha set after drawing takes effect
					// on the next frame. From 255 the level reaches -5 after 26 frames and is then
					// reset to 255.
					if (AnimationSettings.moveLeft == true) {
						if (alphaLeftA > 0
								&& offsetLeftA < -(screenWidth / 2)) {
							canvas.drawBitmap(backgroundA, offsetLeftA, 0,
									paintFirst);
							paintFirst.setAlpha(alphaLeftA);
							alphaLeftA = alphaLeftA - 10;
						} else {
							alphaLeftA = 255;
							paintFirst.setAlpha(alphaLeftA);
							canvas.drawBitmap(backgroundA, offsetLeftA, 0,
									paintFirst);
						}
						if (alphaLeftB > 0
								&& offsetLeftB < -(screenWidth / 2)) {
							canvas.drawBitmap(backgroundB, offsetLeftB, 0,
									paintSecond);
							paintSecond.setAlpha(alphaLeftB);
							alphaLeftB = alphaLeftB - 10;
						} else {
							alphaLeftB = 255;
							paintSecond.setAlpha(alphaLeftB);
							canvas.drawBitmap(backgroundB, offsetLeftB, 0,
									paintSecond);
						}
					}

					else if (AnimationSettings.moveRight == true) {
						// Rightward pair mirrors this: a picture fades once its offset passes the
						// right half of the canvas.
						if (alphaRightA > 0
								&& offsetRightA > (canvas.getWidth() / 2)) {
							canvas.drawBitmap(backgroundA, offsetRightA, 0,
									paintFirst);
							paintFirst.setAlpha(alphaRightA);
							alphaRightA = alphaRightA - 10;
						} else {
							alphaRightA = 255;
							paintFirst.setAlpha(alphaRightA);
							canvas.drawBitmap(backgroundA, offsetRightA, 0,
									paintFirst);
						}
						if (alphaRightB > 0
								&& offsetRightB > (canvas.getWidth() / 2)) {
							canvas.drawBitmap(backgroundB, offsetRightB, 0,
									paintSecond);
							paintSecond.setAlpha(alphaRightB);
							alphaRightB = alphaRightB - 10;
						} else {
							alphaRightB = 255;
							paintSecond.setAlpha(alphaRightB);
							canvas.drawBitmap(backgroundB, offsetRightB, 0,
									paintSecond);
						}
					}

					else if (AnimationSettings.moveDown == true) {
						// moveDown scrolls the offsetUp pictures downward and fades a picture by 4
						// per frame once it is past the lower half.
						if (alphaUpA > 0 && offsetUpA > (screenHeight / 2)) {
							canvas.drawBitmap(backgroundA, 0, offsetUpA,
									paintFirst);
							paintFirst.setAlpha(alphaUpA);
							alphaUpA = alphaUpA - 4;
						} else {
							alphaUpA = 255;
							paintFirst.setAlpha(alphaUpA);
							canvas.drawBitmap(backgroundA, 0, offsetUpA,
									paintFirst);
						}
						if (alphaUpB > 0 && offsetUpB > (screenHeight / 2)) {
							canvas.drawBitmap(backgroundB, 0, offsetUpB,
									paintSecond);
							paintSecond.setAlpha(alphaUpB);
							alphaUpB = alphaUpB - 4;
						} else {
							alphaUpB = 255;
							paintSecond.setAlpha(alphaUpB);
							canvas.drawBitmap(backgroundB, 0, offsetUpB,
									paintSecond);
						}
					}

					else if (AnimationSettings.moveUp == true) {
						// moveUp scrolls the offsetDown pictures upward and fades a picture by 4
						// per frame once it is above minus half the height.
						if (alphaDownA > 0
								&& offsetDownA < -(screenHeight / 2)) {
							canvas.drawBitmap(backgroundA, 0, offsetDownA,
									paintFirst);
							alphaDownA = alphaDownA - 4;
							paintFirst.setAlpha(alphaDownA);
						} else {
							alphaDownA = 255;
							paintFirst.setAlpha(alphaDownA);
							canvas.drawBitmap(backgroundA, 0, offsetDownA,
									paintFirst);
						}
						if (alphaDownB > 0
								&& offsetDownB < -(screenHeight / 2)) {
							canvas.drawBitmap(backgroundB, 0, offsetDownB,
									paintSecond);
							alphaDownB = alphaDownB - 4;
							paintSecond.setAlpha(alphaDownB);
						} else {
							alphaDownB = 255;
							paintSecond.setAlpha(alphaDownB);
							canvas.drawBitmap(backgroundB, 0, offsetDownB,
									paintSecond);
						}
					}

					else if (AnimationSettings.fadeOut == true) {
						// Fade-out mode runs two stages, each started when the wait timer sets
						// cycleActiveB: stage one draws B and fades A over it, stage two draws A
						// and fades B over it. Between stages sequenceIndex chooses the stacking
						// so the revealed picture stays on top.
						if (cycleActiveB) {
							if (alphaLeftB > 0) {
								canvas.drawBitmap(backgroundB, 0, 0, null);
								canvas.drawBitmap(backgroundA, 0, 0, paintFirst);
								paintFirst.setAlpha(alphaLeftB);
								// 255 minus 6 per frame skips 0: after 43 frames the level is -3,
								// which the < 0 test below catches and pins to 0 to mark stage one
								// done.
								alphaLeftB = alphaLeftB - 6;
							} else {
								if (alphaLeftB < 0) {
									cycleActiveB = false;
									cycleActiveA = false;
									// sequenceIndex 0 stacks B over A for the idle frames that
									// follow.
									sequenceIndex = 0;
									alphaLeftB = 0;
									canvas.drawBitmap(backgroundA, 0, 0, null);
									canvas.drawBitmap(backgroundB, 0, 0, null);
								} else {
									if (alphaCenterB > 0) {
										canvas.drawBitmap(backgroundA, 0, 0,
												null);
										canvas.drawBitmap(backgroundB, 0, 0,
												paintSecond);
										paintSecond.setAlpha(alphaCenterB);
										alphaCenterB = alphaCenterB - 6;
									} else {
										if (alphaCenterB < 0) {
											cycleActiveB = false;
											cycleActiveA = false;
											alphaCenterB = 0;
											// sequenceIndex 1 stacks A over B, showing A again.
											sequenceIndex = 1;
											canvas.drawBitmap(backgroundB, 0, 0,
													null);
											canvas.drawBitmap(backgroundA, 0, 0,
													null);
										}
									}
								}

								// Both levels at 0 means both stages finished, so they return to
								// 255 and the cycle starts over after the next wait.
								if (alphaCenterB == 0 && alphaLeftB == 0) {
									cycleActiveB = false;
									cycleActiveA = false;
									alphaLeftB = 255;
									alphaCenterB = 255;
									paintSecond.setAlpha(alphaCenterB);
									paintFirst.setAlpha(alphaLeftB);
									canvas.drawBitmap(backgroundB, 0, 0,
											paintSecond);
									canvas.drawBitmap(backgroundA, 0, 0,
											paintFirst);
								}
							}
						} else {
							// Idle frames: the index chosen at the last stage end decides which
							// picture is on top; -1, the starting value, shows only A.
							if (sequenceIndex == 0) {
								canvas.drawBitmap(backgroundA, 0, 0, null);
								canvas.drawBitmap(backgroundB, 0, 0, null);
							} else if (sequenceIndex == 1) {
								canvas.drawBitmap(backgroundB, 0, 0, null);
								canvas.drawBitmap(backgroundA, 0, 0, null);
							} else {
								canvas.drawBitmap(backgroundA, 0, 0, null);
							}
						}
					}

					else if (AnimationSettings.allAnimations == true) {
						// Cross-fade mode: stage one raises alphaFadeA by 15 and draws B over A
						// with it; at exactly 255 the level is set to 256 to mark the stage done
						// and B is shown. Stage two raises alphaFadeB the same way to bring A back
						// over B, then both return to 0 and fadeDirection goes back to -1.
						if (fadeCycleActive) {
							if (alphaFadeA < 255) {
								alphaFadeA += 15;
								paintFirst.setAlpha(alphaFadeA);
								canvas.drawBitmap(backgroundA, 0, 0, null);
								canvas.drawBitmap(backgroundB, 0, 0, paintFirst);
							} else {
								if (alphaFadeA == 255) {
									fadeCycleActive = false;
									fadeActiveA = false;
									fadeDirection = 1;
									alphaFadeA = 256;
									canvas.drawBitmap(backgroundB, 0, 0, null);
								} else {
									if (alphaFadeB < 255) {
										alphaFadeB += 15;
										paintFirst.setAlpha(alphaFadeB);
										canvas.drawBitmap(backgroundB, 0, 0,
												null);
										canvas.drawBitmap(backgroundA, 0, 0,
												paintFirst);
									} else {
										fadeCycleActive = false;
										fadeActiveA = false;
										alphaFadeA = 0;
										alphaFadeB = 0;
										fadeDirection = -1;
										canvas.drawBitmap(backgroundA, 0, 0,
												null);
									}
								}
							}
						} else {
							// While waiting, fadeDirection 1 shows B and any other value shows A.
							if (fadeDirection == 1) {
								canvas.drawBitmap(backgroundB, 0, 0, null);
							} else
								canvas.drawBitmap(backgroundA, 0, 0, null);
						}
					}

					else {
						// With no animation flag set, B is drawn last and so covers A.
						canvas.drawBitmap(backgroundA, 0, 0, null);
						canvas.drawBitmap(backgroundB, 0, 0, null);
					}

					// Read on each frame so a new delay setting applies to the next timer started.
					if (AnimationSettings.delayShort == true) {
						durationMs = 5000;
					} else if (AnimationSettings.delayMedium == true) {
						durationMs = 10000;
					} else {
						durationMs = 15000;
					}

					// Leftward pair scroll: both pictures move 20 pixels per frame while the gate
					// is open. When one reaches minus a full width it jumps one screen to the
					// right and the other is pinned at 0; with a 1080-pixel width that takes 54
					// frames per picture.
					if (leftScrollActive && AnimationSettings.moveLeft) {
						offsetLeftA -= 20;
						offsetLeftB -= 20;
					}

					if (offsetLeftA <= -screenWidth && leftScrollActive) {
						offsetLeftA = screenWidth;
						offsetLeftB = 0;
					}
					if (offsetLeftB <= -screenWidth && leftScrollActive) {
						offsetLeftB = screenWidth;
						offsetLeftA = 0;
					}
					// A picture at 0 is at rest: the gate closes and a durationMs timer starts.
					// Its ticks move a 0 offset to -1 so later frames do not start another timer;
					// onFinish moves it back to 0 and reopens the gate, and the next frame moves
					// it past 0 to -20.
					if ((offsetLeftA == 0 || offsetLeftB == 0)
							&& AnimationSettings.moveLeft) {
						leftScrollActive = false;
						new CountDownTimer(durationMs, 1) {
							public void onTick(long millisUntilTick) {
								if (offsetLeftA == 0) {
									offsetLeftA = -1;
								}
								if (offsetLeftB == 0) {
									offsetLeftB = -1;
								}
							}

							public void onFinish() {
								if (offsetLeftA == -1) {
									offsetLeftA = 0;
								}
								if (offsetLeftB == -1) {
									offsetLeftB = 0;
								}
								leftScrollActive = true;
							}
						}.start();
					}

					// Rightward pair: offsets grow by 20, and a picture reaching the canvas width
					// jumps to minus one screen width without moving the other. For a 1080-pixel
					// width, A starts at 0 and B at -1080; after 54 frames A reaches 1080 and
					// jumps to -1080 as B reaches 0.
					if (rightScrollActive && AnimationSettings.moveRight) {
						offsetRightA += 20;
						offsetRightB += 20;
					}

					if (offsetRightA >= canvas.getWidth()
							&& AnimationSettings.moveRight) {
						offsetRightA = -screenWidth;
					}
					if (offsetRightB >= canvas.getWidth()
							&& AnimationSettings.moveRight) {
						offsetRightB = -screenWidth;
					}
					// Rest works as for the leftward pair, with -1 as the resting marker.
					if ((offsetRightA == 0 || offsetRightB == 0)
							&& AnimationSettings.moveRight) {
						rightScrollActive = false;
						new CountDownTimer(durationMs, 1) {
							public void onTick(long millisUntilTick) {
								if (offsetRightA == 0) {
									offsetRightA = -1;
								}
								if (offsetRightB == 0) {
									offsetRightB = -1;
								}
							}

							public void onFinish() {
								if (offsetRightA == -1) {
									offsetRightA = 0;
								}
								if (offsetRightB == -1) {
									offsetRightB = 0;
								}
								rightScrollActive = true;
							}
						}.start();
					}

					// Downward pair: offsets grow by 20 and the picture reaching the screen height
					// wraps to minus one height while the other is pinned at 0. Rest starts when
					// an offset equals minus the height, and the timer marks it by moving it 10
					// pixels further up, restoring it on finish.
					if (upScrollActive && AnimationSettings.moveDown) {
						offsetUpA += 20;
						offsetUpB += 20;
					}

					if (offsetUpA >= screenHeight
							&& AnimationSettings.moveDown) {
						offsetUpA = -screenHeight;
						offsetUpB = 0;
					}
					if (offsetUpB >= screenHeight
							& AnimationSettings.moveDown) {
						offsetUpB = -screenHeight;
						offsetUpA = 0;
					}
					if ((offsetUpA == -screenHeight || offsetUpB == -screenHeight)
							&& AnimationSettings.moveDown) {
						upScrollActive = false;
						new CountDownTimer(durationMs, 1) {
							public void onTick(long millisUntilTick) {
								if (offsetUpA == -screenHeight) {
									offsetUpA = -screenHeight - 10;
								}
								if (offsetUpB == -screenHeight) {
									offsetUpB = -screenHeight - 10;
								}
							}

							public void onFinish() {
								if (offsetUpA == -screenHeight - 10) {
									offsetUpA = -screenHeight;
								}
								if (offsetUpB == -screenHeight - 10) {
									offsetUpB = -screenHeight;
								}
								upScrollActive = true;
							}
						}.start();
					}

					// Upward pair: offsets shrink by 20, a picture passing minus one height wraps
					// to plus one height, and rest starts when an offset equals the height, marked
					// by +1 during the wait.
					if (downScrollActive && AnimationSettings.moveUp) {
						offsetDownA -= 20;
						offsetDownB -= 20;
					}

					if (offsetDownA <= -screenHeight && downScrollActive) {
						offsetDownA = screenHeight;
						offsetDownB = 0;
					}
					if (offsetDownB <= -screenHeight && downScrollActive) {
						offsetDownB = screenHeight;
						offsetDownA = 0;
					}
					if ((offsetDownA == screenHeight || offsetDownB == screenHeight)
							&& AnimationSettings.moveUp) {
						downScrollActive = false;
						new CountDownTimer(durationMs, 1) {
							public void onTick(long millisUntilTick) {
								if (offsetDownA == screenHeight) {
									offsetDownA = screenHeight + 1;
								}
								if (offsetDownB == screenHeight) {
									offsetDownB = screenHeight + 1;
								}
							}

							public void onFinish() {
								if (offsetDownA == screenHeight + 1) {
									offsetDownA = screenHeight;
								}
								if (offsetDownB == screenHeight + 1) {
									offsetDownB = screenHeight;
								}
								downScrollActive = true;
							}
						}.start();
					}

					// Starts the wait before the next fade-out stage: the first tick sets
					// cycleActiveA so later frames skip this block, and onFinish sets
					// cycleActiveB, which lets the stage run.
					if (!cycleActiveA && AnimationSettings.fadeOut) {
						new CountDownTimer(durationMs, 1) {// time interval
															// between using seq
							public void onTick(long millisUntilTick) {
								cycleActiveA = true;
							}

							public void onFinish() {
								cycleActiveB = true;
							}
						}.start();
					}

					// Same wait for the cross-fade mode, using fadeActiveA and fadeCycleActive.
					if (!fadeActiveA && AnimationSettings.allAnimations) {
						new CountDownTimer(durationMs, 1) {
							public void onTick(long millisUntilTick) {
								fadeActiveA = true;
							}

							public void onFinish() {
								fadeCycleActive = true;
							}
						}.start();
					}

				}

				else if (imageMode == 3) {

					// Three-picture modes work on C, D and E with their own offsets, alphas and
					// paints. Leftward: each picture fades by 10 per frame while it is left of
					// minus half the width.
					if (AnimationSettings.moveLeft == true) {
						if (alphaA3 > 0
								&& offsetLeft3A < -(canvas.getWidth() / 2)) {
							canvas.drawBitmap(backgroundC, offsetLeft3A, 0, paintLeft3A);
							paintLeft3A.setAlpha(alphaA3);
							alphaA3 = alphaA3 - 10;
						} else {
							alphaA3 = 255;
							paintLeft3A.setAlpha(alphaA3);
							canvas.drawBitmap(backgroundC, offsetLeft3A, 0,
									paintLeft3A);
						}
						if (alphaB3 > 0
								&& offsetLeft3B < -(canvas.getWidth() / 2)) {
							canvas.drawBitmap(backgroundD, offsetLeft3B, 0,
									paintLeft3B);
							paintLeft3B.setAlpha(alphaB3);
							alphaB3 = alphaB3 - 10;
						} else {
							alphaB3 = 255;
							paintLeft3B.setAlpha(alphaB3);
							canvas.drawBitmap(backgroundD, offsetLeft3B, 0,
									paintLeft3B);
						}
						if (alphaC3 > 0
								&& offsetLeft3C < -(canvas.getWidth() / 2)) {
							canvas.drawBitmap(backgroundE, offsetLeft3C, 0,
									paintLeft3C);
							paintLeft3C.setAlpha(alphaC3);
							alphaC3 = alphaC3 - 10;
						} else {
							alphaC3 = 255;
							paintLeft3C.setAlpha(alphaC3);
							canvas.drawBitmap(backgroundE, offsetLeft3C, 0,
									paintLeft3C);
						}

						if (AnimationSettings.delayShort == true) {
							durationMs = 5000;
						} else if (AnimationSettings.delayMedium == true) {
							durationMs = 10000;
						} else {
							durationMs = 15000;
						}

						// All three move 20 pixels per frame. When one passes minus a full width
						// it goes two screens to the right, the next in order is pinned at 0 and
						// the last at one screen; for a 1080 width starting at 0, 1080 and 2160,
						// after 54 frames the offsets become 2160, 0 and 1080.
						if (flagScrollLeft3 && AnimationSettings.moveLeft) {
							offsetLeft3A -= 20;
							offsetLeft3B -= 20;
							offsetLeft3C -= 20;
						}

						if (offsetLeft3A <= -screenWidth && flagScrollLeft3) {
							offsetLeft3A = screenWidth + screenWidth;
							offsetLeft3B = 0;
							offsetLeft3C = screenWidth;
						}
						if (offsetLeft3B <= -screenWidth && flagScrollLeft3) {
							offsetLeft3B = screenWidth + screenWidth;
							offsetLeft3C = 0;
							offsetLeft3A = screenWidth;
						}
						if (offsetLeft3C <= -screenWidth && flagScrollLeft3) {
							offsetLeft3C = screenWidth + screenWidth;
							offsetLeft3A = 0;
							offsetLeft3B = screenWidth;
						}
						// Rest follows the pair version: a 0 offset is marked as -1 during the
						// wait and returns to 0 when the wait ends.
						if ((offsetLeft3A == 0 || offsetLeft3B == 0 || offsetLeft3C == 0)
								&& AnimationSettings.moveLeft) {
							flagScrollLeft3 = false;
							new CountDownTimer(durationMs, 1) {
								public void onTick(long millisUntilTick) {
									if (offsetLeft3A == 0) {
										offsetLeft3A = -1;
									}
									if (offsetLeft3B == 0) {
										offsetLeft3B = -1;
									}
									if (offsetLeft3C == 0) {
										offsetLeft3C = -1;
									}
								}

								public void onFinish() {
									if (offsetLeft3A == -1) {
										offsetLeft3A = 0;
									}
									if (offsetLeft3B == -1) {
										offsetLeft3B = 0;
									}
									if (offsetLeft3C == -1) {
										offsetLeft3C = 0;
									}
									flagScrollLeft3 = true;
								}
							}.start();
						}
					}

					else if (AnimationSettings.moveRight == true) {
						// Rightward triple mirrors the leftward one: pictures fade past the right
						// half, move +20, and a picture reaching the width wraps two screens left
						// with the next at 0 and the last one screen left.
						if (alphaD3 > 0
								&& offsetRight3A > (canvas.getWidth() / 2)) {
							canvas.drawBitmap(backgroundC, offsetRight3A, 0,
									paintRight3A);
							paintRight3A.setAlpha(alphaD3);
							alphaD3 = alphaD3 - 10;
						} else {
							alphaD3 = 255;
							paintRight3A.setAlpha(alphaD3);
							canvas.drawBitmap(backgroundC, offsetRight3A, 0,
									paintRight3A);
						}
						if (alphaE3 > 0
								&& offsetRight3B > (canvas.getWidth() / 2)) {
							canvas.drawBitmap(backgroundD, offsetRight3B, 0,
									paintRight3B);
							paintRight3B.setAlpha(alphaE3);
							alphaE3 = alphaE3 - 10;
						} else {
							alphaE3 = 255;
							paintRight3B.setAlpha(alphaE3);
							canvas.drawBitmap(backgroundD, offsetRight3B, 0,
									paintRight3B);
						}
						if (alphaF3 > 0
								&& offsetRight3C > (canvas.getWidth() / 2)) {
							canvas.drawBitmap(backgroundE, offsetRight3C, 0,
									paintRight3C);
							paintRight3C.setAlpha(alphaF3);
							alphaF3 = alphaF3 - 10;
						} else {
							alphaF3 = 255;
							paintRight3C.setAlpha(alphaF3);
							canvas.drawBitmap(backgroundE, offsetRight3C, 0,
									paintRight3C);
						}

						if (AnimationSettings.delayShort == true) {
							durationMs = 5000;
						} else if (AnimationSettings.delayMedium == true) {
							durationMs = 10000;
						} else {
							durationMs = 15000;
						}

						if (flagScrollRight3 && AnimationSettings.moveRight) {
							offsetRight3B += 20;
							offsetRight3A += 20;
							offsetRight3C += 20;
						}

						if (offsetRight3A >= screenWidth && flagScrollRight3) {
							offsetRight3A = -(screenWidth + screenWidth);
							offsetRight3B = 0;
							offsetRight3C = -screenWidth;
						}
						if (offsetRight3B >= screenWidth && flagScrollRight3) {
							offsetRight3B = -(screenWidth + screenWidth);
							offsetRight3C = 0;
							offsetRight3A = -screenWidth;
						}
						if (offsetRight3C >= screenWidth && flagScrollRight3) {
							offsetRight3C = -(screenWidth + screenWidth);
							offsetRight3A = 0;
							offsetRight3B = -screenWidth;
						}
						if ((offsetRight3A == 0 || offsetRight3B == 0 || offsetRight3C == 0)
								&& AnimationSettings.moveRight) {
							flagScrollRight3 = false;
							new CountDownTimer(durationMs, 1) {
								public void onTick(long millisUntilTick) {
									if (offsetRight3A == 0) {
										offsetRight3A = -1;
									}
									if (offsetRight3B == 0) {
										offsetRight3B = -1;
									}
									if (offsetRight3C == 0) {
										offsetRight3C = -1;
									}
								}

								public void onFinish() {
									if (offsetRight3A == -1) {
										offsetRight3A = 0;
									}
									if (offsetRight3B == -1) {
										offsetRight3B = 0;
									}
									if (offsetRight3C == -1) {
										offsetRight3C = 0;
									}
									flagScrollRight3 = true;
								}
							}.start();
						}
					} 

					else if (AnimationSettings.moveDown == true) {
						// Downward triple moves the offsetUp3 pictures +20 per frame, fades each
						// by 4 below half the height, and wraps a picture reaching the height to
						// two heights above the screen.
						if (alphaG3 > 0
								&& offsetUp3A > (screenHeight / 2)) {
							canvas.drawBitmap(backgroundC, 0, offsetUp3A,
									paintUp3A);
							paintUp3A.setAlpha(alphaG3);
							alphaG3 = alphaG3 - 4;
						} else {
							alphaG3 = 255;
							paintUp3A.setAlpha(alphaG3);
							canvas.drawBitmap(backgroundC, 0, offsetUp3A,
									paintUp3A);
						}
						if (alphaH3 > 0
								&& offsetUp3B > (screenHeight / 2)) {
							canvas.drawBitmap(backgroundD, 0, offsetUp3B,
									paintUp3B);
							paintUp3B.setAlpha(alphaH3);
							alphaH3 = alphaH3 - 4;
						} else {
							alphaH3 = 255;
							paintUp3B.setAlpha(alphaH3);
							canvas.drawBitmap(backgroundD, 0, offsetUp3B,
									paintUp3B);
						}
						if (alphaI3 > 0
								&& offsetUp3C > (screenHeight / 2)) {
							canvas.drawBitmap(backgroundE, 0, offsetUp3C,
									paintUp3C);
							paintUp3C.setAlpha(alphaI3);
							alphaI3 = alphaI3 - 4;
						} else {
							alphaI3 = 255;
							paintUp3C.setAlpha(alphaI3);
							canvas.drawBitmap(backgroundE, 0, offsetUp3C,
									paintUp3C);
						}

						if (AnimationSettings.delayShort == true) {
							durationMs = 5000;
						} else if (AnimationSettings.delayMedium == true) {
							durationMs = 10000;
						} else {
							durationMs = 15000;
						}

						if (flagScrollUp3 && AnimationSettings.moveDown) {
							offsetUp3A += 20;
							offsetUp3B += 20;
							offsetUp3C += 20;
						}

						if (offsetUp3A >= screenHeight && flagScrollUp3) {
							offsetUp3A = -screenHeight - screenHeight;
							offsetUp3B = 0;
							offsetUp3C = -screenHeight;
						}
						if (offsetUp3B >= screenHeight && flagScrollUp3) {
							offsetUp3B = -screenHeight - screenHeight;
							offsetUp3C = 0;
							offsetUp3A = -screenHeight;
						}
						if (offsetUp3C >= screenHeight && flagScrollUp3) {
							offsetUp3C = -screenHeight - screenHeight;
							offsetUp3A = 0;
							offsetUp3B = -screenHeight;
						}
						// Rest starts when an offset equals minus two heights; during the wait it
						// is moved 10 pixels toward the screen, to -(2h - 10), and returned on
						// finish.
						if (offsetUp3A == -(screenHeight + screenHeight)
								|| offsetUp3B == -(screenHeight + screenHeight)
								|| offsetUp3C == -(screenHeight + screenHeight)
								&& AnimationSettings.moveDown) {
							flagScrollUp3 = false;
							new CountDownTimer(durationMs, 1) {
								public void onTick(long millisUntilTick) {
									if (offsetUp3A == -(screenHeight + screenHeight)) {
										offsetUp3A = -(screenHeight + screenHeight - 10);
									}
									if (offsetUp3B == -(screenHeight + screenHeight)) {
										offsetUp3B = -(screenHeight + screenHeight - 10);
									}
									if (offsetUp3C == -(screenHeight + screenHeight)) {
										offsetUp3C = -(screenHeight + screenHeight - 10);
									}
								}

								public void onFinish() {
									if (offsetUp3A == -(screenHeight + screenHeight - 10)) {
										offsetUp3A = -(screenHeight + screenHeight);
									}
									if (offsetUp3B == -(screenHeight + screenHeight - 10)) {
										offsetUp3B = -(screenHeight + screenHeight);
									}
									if (offsetUp3C == -(screenHeight + screenHeight - 10)) {
										offsetUp3C = -(screenHeight + screenHeight);
									}
									flagScrollUp3 = true;
								}
							}.start();
						}
					} 

					else if (AnimationSettings.moveUp == true) {
						// Upward triple draws with paintFirst, paintSecond and paintLeft3C, so its
						// alpha changes also reach the modes that share those paints.
						if (alphaJ3 > 0 && offsetDown3A < -(canvas.getHeight() / 2)) {
							canvas.drawBitmap(backgroundC, 0, offsetDown3A, paintFirst);
							paintFirst.setAlpha(alphaJ3);
							alphaJ3 = alphaJ3 - 4;
						} else {
							alphaJ3 = 255;
							paintFirst.setAlpha(alphaJ3);
							canvas.drawBitmap(backgroundC, 0, offsetDown3A, paintFirst);
						}
						if (alphaK3 > 0
								&& offsetDown3B < -(canvas.getHeight() / 2)) {
							canvas.drawBitmap(backgroundD, 0, offsetDown3B,paintSecond);
							paintSecond.setAlpha(alphaK3);
							alphaK3 = alphaK3 - 4;
						} else {
							alphaK3 = 255;
							paintSecond.setAlpha(alphaK3);
							canvas.drawBitmap(backgroundD, 0, offsetDown3B,paintSecond);
						}
						if (alphaL3 > 0
								&& offsetDown3C < -(canvas.getHeight() / 2)) {
							canvas.drawBitmap(backgroundE, 0, offsetDown3C,paintLeft3C);
							paintLeft3C.setAlpha(alphaL3);
							alphaL3 = alphaL3 - 4;
						} else {
							alphaL3 = 255;
							paintLeft3C.setAlpha(alphaL3);
							canvas.drawBitmap(backgroundE, 0, offsetDown3C,paintLeft3C);
						}

						if (AnimationSettings.delayShort == true) {
							durationMs = 5000;
						} else if (AnimationSettings.delayMedium == true) {
							durationMs = 10000;
						} else {
							durationMs = 15000;
						}

						// Offsets shrink by 20 and a picture passing minus one height wraps to two
						// heights below; rest begins at two heights and is marked by +1 during the
						// wait.
						if (flagScrollDown3 && AnimationSettings.moveUp) {
							offsetDown3A -= 20;
							offsetDown3B -= 20;
							offsetDown3C -= 20;
						}

						if (offsetDown3A <= -screenHeight && flagScrollDown3) {
							offsetDown3A = screenHeight + screenHeight;
							offsetDown3B = 0;
							offsetDown3C = screenHeight;
						}
						if (offsetDown3B <= -screenHeight && flagScrollDown3) {
							offsetDown3B = screenHeight + screenHeight;
							offsetDown3C = 0;
							offsetDown3A = screenHeight;
						}
						if (offsetDown3C <= -screenHeight && flagScrollDown3) {
							offsetDown3C = screenHeight + screenHeight;
							offsetDown3A = 0;
							offsetDown3B = screenHeight;
						}
						if ((offsetDown3A == screenHeight + screenHeight
								|| offsetDown3B == screenHeight + screenHeight || offsetDown3C == screenHeight
								+ screenHeight)
								&& AnimationSettings.moveUp) {
							flagScrollDown3 = false;
							new CountDownTimer(durationMs, 1) {
								public void onTick(long millisUntilTick) {
									if (offsetDown3A == screenHeight
											+ screenHeight) {
										offsetDown3A = screenHeight
												+ screenHeight + 1;
									}
									if (offsetDown3B == screenHeight
											+ screenHeight) {
										offsetDown3B = screenHeight
												+ screenHeight + 1;
									}
									if (offsetDown3C == screenHeight
											+ screenHeight) {
										offsetDown3C = screenHeight
												+ screenHeight + 1;
									}
								}

								public void onFinish() {
									if (offsetDown3A == screenHeight
											+ screenHeight + 1) {
										offsetDown3A = screenHeight
												+ screenHeight;
									}
									if (offsetDown3B == screenHeight
											+ screenHeight + 1) {
										offsetDown3B = screenHeight
												+ screenHeight;
									}
									if (offsetDown3C == screenHeight
											+ screenHeight + 1) {
										offsetDown3C = screenHeight
												+ screenHeight;
									}
									flagScrollDown3 = true;
								}
							}.start();
						}
					}

					else if (AnimationSettings.fadeOut == true) {
						// Three-picture fade-out runs three stages, each after a wait: C fades off
						// D (sequenceIndex 2 then keeps D on top), D fades off E (index 3 keeps E
						// on top), and E fades off C (index 1 keeps C on top). Each level goes
						// from 255 down by 6 to -3 and is then pinned at 0 to end its stage.
						if (cycleActiveB) {
							if (alphaLeftB > 0) {
								canvas.drawBitmap(backgroundD, 0, 0, null);
								canvas.drawBitmap(backgroundC, 0, 0, paintFirst);
								paintFirst.setAlpha(alphaLeftB);
								alphaLeftB = alphaLeftB - 6;
							} 
							else {
								if (alphaLeftB < 0) {
									cycleActiveB = false;
									cycleActiveA = false;
									sequenceIndex = 2;
									alphaLeftB = 0;
									canvas.drawBitmap(backgroundE, 0, 0, null);
									canvas.drawBitmap(backgroundD, 0, 0, null);
								} 
								else {
									if (alphaCenterB > 0) {
										canvas.drawBitmap(backgroundE, 0, 0,null);
										canvas.drawBitmap(backgroundD, 0, 0,paintSecond);
										paintSecond.setAlpha(alphaCenterB);
										alphaCenterB = alphaCenterB - 6;
									} else if (alphaCenterB < 0) {
										cycleActiveB = false;
										cycleActiveA = false;
										alphaCenterB = 0;
										sequenceIndex = 3;
										canvas.drawBitmap(backgroundC, 0, 0,null);
										canvas.drawBitmap(backgroundE, 0, 0,null);
									} else if (alphaCycleC > 0) {
										canvas.drawBitmap(backgroundC, 0, 0,null);
										canvas.drawBitmap(backgroundE, 0, 0,paintAlphaC);
										paintAlphaC.setAlpha(alphaCycleC);
										alphaCycleC = alphaCycleC - 6;
									} else if (alphaCycleC < 0) {
										cycleActiveB = false;
										cycleActiveA = false;
										sequenceIndex = 1;
										alphaCycleC = 0;
										canvas.drawBitmap(backgroundD, 0, 0,null);
										canvas.drawBitmap(backgroundC, 0, 0,null);
									}
								}
							}

							// All three levels at 0 ends the cycle: they return to 255 and the
							// next wait restarts from stage one.
							if (alphaCenterB == 0 && alphaLeftB == 0 && alphaCycleC == 0) {
								cycleActiveB = false;
								cycleActiveA = false;
								alphaLeftB = 255;
								alphaCenterB = 255;
								alphaCycleC = 255;
								paintSecond.setAlpha(alphaCenterB);
								paintFirst.setAlpha(alphaLeftB);
								paintAlphaC.setAlpha(alphaCycleC);
								canvas.drawBitmap(backgroundD, 0, 0,paintSecond);
								canvas.drawBitmap(backgroundC, 0, 0,paintFirst);
							}

						} else {
							// Idle frames draw the pair chosen at the last stage end; an index
							// other than 0 to 3, such as the starting -1, shows only C.
							if (sequenceIndex == 0) {
								canvas.drawBitmap(backgroundC, 0, 0, null);
								canvas.drawBitmap(backgroundD, 0, 0, null);
							} else if (sequenceIndex == 1) {
								canvas.drawBitmap(backgroundD, 0, 0, null);
								canvas.drawBitmap(backgroundC, 0, 0, null);
							} else if (sequenceIndex == 2) {
								canvas.drawBitmap(backgroundE, 0, 0, null);
								canvas.drawBitmap(backgroundD, 0, 0, null);
							} else if (sequenceIndex == 3) {
								canvas.drawBitmap(backgroundC, 0, 0, null);
								canvas.drawBitmap(backgroundE, 0, 0, null);
							} else {
								canvas.drawBitmap(backgroundC, 0, 0, null);
							}
						}

						if (!cycleActiveA && AnimationSettings.fadeOut) {
							new CountDownTimer(durationMs, 1) {// time interval
																// between
																// using seq
								public void onTick(long millisUntilTick) {
									cycleActiveA = true;
								}

								public void onFinish() {
									cycleActiveB = true;
								}
							}.start();
						}

					} 
					
					else if (AnimationSettings.allAnimations == true) {
						// Three-picture cross-fade: D fades in over C, then E over D, then C over
						// E, each by 15 per frame up to exactly 255 in 17 frames. A level of 256
						// marks a stage done and fadeImageIndex 2, 3 or 1 picks the picture shown
						// while waiting; the last stage resets all three levels to 0.
						if (fadeCycleFlag) {
							if (alphaFadeC < 255) {
								alphaFadeC += 15;
								paintFirst.setAlpha(alphaFadeC);
								canvas.drawBitmap(backgroundC, 0, 0, null);
								canvas.drawBitmap(backgroundD, 0, 0, paintFirst);
							} else {
								if (alphaFadeC == 255) {
									fadeActiveB = false;
									fadeCycleFlag = false;
									fadeImageIndex = 2;
									alphaFadeC = 256;
									canvas.drawBitmap(backgroundD, 0, 0, null);
								} else {
									if (alphaFadeD < 255) {
										alphaFadeD += 15;
										paintFirst.setAlpha(alphaFadeD);
										canvas.drawBitmap(backgroundD, 0, 0,null);
										canvas.drawBitmap(backgroundE, 0, 0,paintFirst);
									} else {
										if (alphaFadeD == 255) {
											fadeActiveB = false;
											fadeCycleFlag = false;
											fadeImageIndex = 3;
											alphaFadeD = 256;
											canvas.drawBitmap(backgroundE, 0, 0,null);
										} else {
											// The third stage runs only after the second has been
											// marked with 256.
											if (alphaFadeD == 256 && alphaFadeE < 255) {
												alphaFadeE += 15;
												paintFirst.setAlpha(alphaFadeE);
												canvas.drawBitmap(backgroundE, 0, 0,null);
												canvas.drawBitmap(backgroundC, 0, 0,paintFirst);
											} else {
												fadeActiveB = false;
												fadeCycleFlag = false;
												fadeImageIndex = 1;
												alphaFadeE = 0;
												alphaFadeD = 0;
												alphaFadeC = 0;
												canvas.drawBitmap(backgroundC, 0, 0,null);
											}
										}
									}
								}
							}
						} else {
							if (fadeImageIndex == 1) {
								canvas.drawBitmap(backgroundC, 0, 0, null);
							} else if (fadeImageIndex == 2) {
								canvas.drawBitmap(backgroundD, 0, 0, null);
							} else
								canvas.drawBitmap(backgroundE, 0, 0, null);
						}

						// Starts the wait between cross-fade stages, as in the two-picture mode.
						if (!fadeActiveB && AnimationSettings.allAnimations) {
							new CountDownTimer(durationMs, 1) {
								public void onTick(long millisUntilTick) {
									fadeActiveB = true;
								}

								public void onFinish() {
									fadeCycleFlag = true;
								}
							}.start();
						}
					}
				}

				// Types below 16 draw FallingPhoto sprites; 16 draws the raindrop layers instead.
				if(flowerType  < 16)
				{
					// Draw the current flower set.
					int end = Math.min(flowerCount,
							flowerList.size()); // Ensure we don't exceed flower
												// list size.
					for (int i = 0; i < end; i++) {
						FallingPhoto flower = flowerList.get(i);
						// A sprite reporting getFinished() is moved toward the last touch point,
						// or toward (-1, -1) before any touch; the others get the current flip
						// setting, and every sprite in range is then drawn.
						if (flower.getFinished()) {
							flower.moveToward(touchX, touchY);
						} else {
							flower.setDirection(flipEnabled);
						}
						flower.draw(canvas);
					}
				}
				else
				{
					// draw photo blobs
					int raindropSize  = Math.min(50, dropFrame);
					// The visible drop count follows dropFrame: with dropFrame 20 the first 20
					// drops are drawn, from 50 to 100 the first 50, and then the count restarts at
					// 0. Only indexes below 50 of the 100-entry list are read.
					for (int i = 0; i < raindropSize; i++) 
					{
						FadingPhoto raindrop = raindropList.get(i);
						raindrop.update();
						raindrop.draw(canvas);
					}
					
					// dropFrame is raised after drawing and runs 0 to 100, so the frame after 100
					// draws no drops.
					dropFrame++;
					if(dropFrame > 100)
					{
						dropFrame = 0;
					}
					
					
					//draw sparkle
					for (int i = 0; i < sparkleList.size(); i++) 
					{
						// Each sparkle and each static drop is updated and then drawn on every
						// frame.
						FallingDrop sparkle = sparkleList.get(i);
						sparkle.update();
						sparkle.draw(canvas);
					}

					// draw snowflake
					for (int i = 0; i < staticDropList.size(); i++) 
					{
						FloatingImage staticDrop = staticDropList.get(i);
						staticDrop.update();
						staticDrop.draw( canvas );
					}
					
				}

				surfaceHolder.unlockCanvasAndPost(canvas);

				// The next frame is queued only after a successful post; a frameDelay of 20 ms
				// spaces frames at least 20 ms apart, at most 50 per second.
				frameHandler.sendEmptyMessageDelayed(0, frameDelay);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Decodes a Base64-encoded bitmap string (stored in the preferences)
		 * into an actual bitmap.
		 * 
		 * @param bitmapStr the Base64-encoded image data
		 * @return the recreated bitmap, or null if it could not be decoded
		 */
		Bitmap decodeBase64Bitmap(String bitmapStr) {
			// Base64.decode with flag 0 uses the default alphabet. decodeByteArray returns null
			// for bytes that are not an image, and any exception, such as IllegalArgumentException
			// for bad Base64 text, also gives null, which loadBackground replaces with bg1.
			try {
				byte[] bytes = Base64.decode(bitmapStr, 0);
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} catch (Exception ex) {
				ex.getMessage();
				return null;
			}
		}

		/**
		 * Randomly selects a flower bitmap of the currently selected
		 * type. Used for setting up each individual flower's appearance.
		 * 
		 * @return the selected bitmap
		 */
		Bitmap pickFlowerBitmap() {
			// Decodes the three bitmaps of the current type on every call, replacing the three
			// fields, and returns one of them at random. A type outside 0 to 16 keeps whatever the
			// fields last held.
			switch (flowerType) {
			case 0:
				flowerBitmapA = BitmapFactory.decodeResource(getResources(),
						R.drawable.love_green);
				flowerBitmapB = BitmapFactory.decodeResource(getResources(),
						R.drawable.love_red);
				flowerBitmapC = BitmapFactory.decodeResource(getResources(),
						R.drawable.love_violet);
				break;
			case 1:
				flowerBitmapA = BitmapFactory.decodeResource(getResources(),
						R.drawable.heart_bubble1);
				flowerBitmapB = BitmapFactory.decodeResource(getResources(),
						R.drawable.heart_bubble2);
				flowerBitmapC = BitmapFactory.decodeResource(getResources(),
						R.drawable.heart_bubble3);
				break;
			case 2:
				flowerBitmapA = BitmapFactory.decodeResource(getResources(),
						R.drawable.heartframe_dd1);
				flowerBitmapB = BitmapFactory.decodeResource(getResources(),
						R.drawable.heartframe_dd2);
				flowerBitmapC = BitmapFactory.decodeResource(getResources(),
						R.drawable.heartframe_dd3);
				break;
			case 3:
				flowerBitmapA = BitmapFactory.decodeResource(getResources(),
						R.drawable.circle_orange);
				flowerBitmapB = BitmapFactory.decodeResource(getResources(),
						R.drawable.circle_pink);
				flowerBitmapC = BitmapFactory.decodeResource(getResources(),
						R.drawable.circle_violet);
				break;
			case 4:
				flowerBitmapA = BitmapFactory.decodeResource(getResources(),
						R.drawable.sai_flower1);
				flowerBitmapB = BitmapFactory.decodeResource(getResources(),
						R.drawable.sai_flower2);
				flowerBitmapC = BitmapFactory.decodeResource(getResources(),
						R.drawable.sai_flower5);
				break;
			case 5:
				flowerBitmapA = BitmapFactory.decodeResource(getResources(),
						R.drawable.fw_2);
				flowerBitmapB = BitmapFactory.decodeResource(getResources(),
						R.drawable.fw_6);
				flowerBitmapC = BitmapFactory.decodeResource(getResources(),
						R.drawable.fw_8);
				break;
			case 6:
				flowerBitmapA = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_b1);
				flowerBitmapB = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_b2);
				flowerBitmapC = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_b3);
				break;
			case 7:
				flowerBitmapA = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_bub1);
				flowerBitmapB = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_bub2);
				flowerBitmapC = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_bub3);
				break;
			case 8:
				flowerBitmapA = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_dand1);
				flowerBitmapB = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_dand2);
				flowerBitmapC = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_dand3);
				break;
			case 9:
				flowerBitmapA = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_fet1);
				flowerBitmapB = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_fet2);
				flowerBitmapC = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_fet3);
				break;
			case 10:
				flowerBitmapA = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_lef1);
				flowerBitmapB = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_lef2);
				flowerBitmapC = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_lef3);
				break;
			case 11:
				flowerBitmapA = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_lov1);
				flowerBitmapB = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_lov2);
				flowerBitmapC = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_lov3);
				break;
			case 12:
				flowerBitmapA = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_str1);
				flowerBitmapB = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_str2);
				flowerBitmapC = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_str3);
				break;
			case 13:
				flowerBitmapA = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_snw1);
				flowerBitmapB = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_snw2);
				flowerBitmapC = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_pa_snw3);
				break;
			case 14:
				flowerBitmapA = BitmapFactory.decodeResource(getResources(),
						R.drawable.round_bubble1);
				flowerBitmapB = BitmapFactory.decodeResource(getResources(),
						R.drawable.round_bubble4);
				flowerBitmapC = BitmapFactory.decodeResource(getResources(),
						R.drawable.round_bubble3);
				break;
			case 15:
				flowerBitmapA = BitmapFactory.decodeResource(getResources(),
						R.drawable.default_bubble1);
				flowerBitmapB = BitmapFactory.decodeResource(getResources(),
						R.drawable.default_bubble2);
				flowerBitmapC = BitmapFactory.decodeResource(getResources(),
						R.drawable.default_bubble3);
				break;
			case 16:
				flowerBitmapA = BitmapFactory.decodeResource(getResources(),
						R.drawable.raindrops_wallpaper_rainimage1);
				flowerBitmapB = BitmapFactory.decodeResource(getResources(),
						R.drawable.staticraindrop_small);
				flowerBitmapC = BitmapFactory.decodeResource(getResources(),
						R.drawable.staticraindrop_big);
				
				break;
			}

			// Pick one of the bitmaps and return it.
			int choice = 1 + random.nextInt(3);
			// 1 + nextInt(3) gives 1, 2 or 3 with equal chance; the default label shares case 2
			// and is not reached.
			switch (choice) {
			case 1:
				return flowerBitmapA;
			case 2:
			default:
				return flowerBitmapB;
			case 3:
				return flowerBitmapC;
			}
		}

		/**
		 * Helper function that recycles the old background and loads a new
		 * one scaled to the screen. If the image cannot be decoded, the
		 * default bg1 background will be loaded.
		 * 
		 * @param bgStr the Base64-encoded background image
		 */
		private void loadBackground(String bgStr) {
			// Called from onSurfaceCreated, onSurfaceChanged and the "sai_background" change. The
			// scale uses the measured screenWidth and screenHeight, and the old bitmap is recycled
			// before the new one exists, so backgroundBitmap is null in between.
			if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
				backgroundBitmap.recycle();
				backgroundBitmap = null;
			}
			Bitmap dehashedBitmap = decodeBase64Bitmap(bgStr);
			// Attempt to load background, or use base background instead.
			backgroundBitmap = Bitmap.createScaledBitmap(
					(dehashedBitmap == null) ? BitmapFactory.decodeResource(
							getResources(), R.drawable.bg1) : dehashedBitmap,
					screenWidth, screenHeight, true);
		}

	}
}
