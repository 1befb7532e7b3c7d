/*
 * Composes a photo slideshow frame by frame into offscreen bitmaps and can record a run of them to
 * a video file. Each frame gets a background picked by showStatic, useMultipleFrames or
 * useTripleFrames and the static AnimationSettings mode flags (a scroll in one of four directions,
 * a dissolve, or a fade sequence), then every sprite on top. onDraw calls createFrame and
 * invalidates on every draw; while recording it also calls createSecondFrame, which replays the
 * same animations on separate state and feeds the VideoRecorder. Pauses between transitions come
 * from CountDownTimer callbacks that set Boolean fields and nudge offsets for later frames to
 * read.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;

import best.live_wallpapers.My_photo_live_wallpaper_2014.video.VideoRecorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Both frame builders only read the static AnimationSettings flags and write this view's fields,
 * so a mode change takes effect on the next frame each builder makes, with offsets and alphas
 * resuming from wherever the last use of that mode left them.
 */
class SlideshowView extends View {

	/**
	 * Cast to MyPhotoSettingsActivity by onDraw on every recording draw, so recording needs the
	 * view to be built with that activity; it is also handed to each VideoRecorder.
	 */
	Context context;
	/**
	 * Pool the sprites draw their photos from, read by the constructor and by shuffleSprites; both
	 * pick with random.nextInt(images.size()), so the list must not be empty when either runs with
	 * sprites to fill.
	 */
	ArrayList<Bitmap> images;// My Photos images
	/**
	 * Filled once by the constructor with spriteCount entries and never resized here; the draw
	 * loops and setSpeed index it from 0 to spriteCount - 1.
	 */
	List<FallingPhoto> sprites = new ArrayList<FallingPhoto>();
	/**
	 * Size of every composed frame: each background bitmap and each photo is scaled to width by
	 * height, and the scroll offsets move and wrap in units of these values.
	 */
	int width;
	int height;
	int spriteCount;
	Random random = new Random();
	/**
	 * Passed to every sprite's setDirection right before that sprite is drawn, in both frame
	 * builders, so a change applies on the next frame.
	 */
	boolean animate = true;

	/**
	 * Chosen by onDraw: false draws the preview only, true also encodes frames; startRecording
	 * sets it and a successful finishEncoding clears it.
	 */
	private boolean recording;
	/**
	 * Created anew by each startRecording call and read only on recording draws.
	 */
	private VideoRecorder encoder;
	/**
	 * Counts encoded frames from 0 to 300; it drives both the progress value and the switch to
	 * finishEncoding, and returns to 0 only after finishEncoding succeeds.
	 */
	int frameCount = 0;
	/**
	 * Scaled to width by height at the start of both frame builders on every call, whichever
	 * background is then drawn.
	 */
	Bitmap staticBitmap;

	/**
	 * These flags are boxed. showStatic must be non-null. When it is false, useMultipleFrames must be set
	 * before the first draw, and useTripleFrames too if useMultipleFrames is false. Unboxing a null Boolean
	 * throws NullPointerException.
	 */
	Boolean showStatic;
	Boolean useMultipleFrames;
	Boolean useTripleFrames;

	/**
	 * multipleFrames needs at least two bitmaps and tripleFrames at least three. Those entries are scaled and
	 * read on every frame while their mode is active.
	 */
	Bitmap[] multipleFrames;
	Bitmap[] tripleFrames;

	/**
	 * Paints used only for their alpha when a layer is drawn. Several are shared between branches:
	 * createFrame uses layerPaint1 for photo one in all four two-photo scrolls, for the fading
	 * layer in the first stage of both dissolves and in every stage of both fade sequences, and
	 * layerPaint2 and layerPaint5 appear in several branches too, so an alpha set in one mode
	 * stays on the paint for the next.
	 */
	private Paint layerPaint1;
	private Paint layerPaint2;
	private Paint layerPaint3;
	private Paint layerPaint4;
	private Paint layerPaint5;
	private Paint layerPaint6;
	private Paint layerPaint7;
	private Paint layerPaint8;
	private Paint layerPaint9;
	private Paint layerPaint10;
	private Paint layerPaint11;
	private Paint layerPaint12;
	private Paint layerPaint13;
	private Paint layerPaint14;
	private Paint layerPaint15;
	private Paint layerPaint16;
	private Paint layerPaint17;
	private Paint layerPaint18;
	private Paint layerPaint19;
	private Paint layerPaint20;
	private Paint layerPaint21;
	private Paint layerPaint22;
	private Paint layerPaint23;
	private Paint layerPaint24;
	private Paint layerPaint25;
	private Paint layerPaint26;
	private Paint layerPaint27;
	private Paint layerPaint28;
	private Paint layerPaint29;
	private Paint layerPaint30;
	private Paint layerPaint31;
	/**
	 * Created at the end of the constructor rather than with the others; createSecondFrame uses
	 * them for photos one and two in its two-photo left and right scrolls, for both stages of its
	 * two-photo dissolve and for the first stage of its two-photo fade sequence.
	 */
	Paint layerPaint32;
	Paint layerPaint33;

	/**
	 * Most fadeAlpha fields are the current alpha of one layer, stepped by 10 in horizontal
	 * scrolls, 4 in vertical scrolls, 6 in dissolves and 15 in fade sequences. createFrame uses
	 * fadeAlpha28-39, 43-58 and 60-62; createSecondFrame uses fadeAlpha1-27, 40-42, 59 and 63-65.
	 * fadeAlpha29 and fadeAlpha56 are shared by the two- and three-photo dissolves in createFrame,
	 * and fadeAlpha29 also by its two-photo left scroll.
	 */
	private int fadeAlpha1;
	private int fadeAlpha2;
	private int fadeAlpha3;
	private int fadeAlpha4;
	private int fadeAlpha5;
	private int fadeAlpha6;
	private int fadeAlpha7;
	private int fadeAlpha8;
	private int fadeAlpha9;
	private int fadeAlpha10;
	private int fadeAlpha11;
	private int fadeAlpha12;
	private int fadeAlpha13;
	private int fadeAlpha14;
	private int fadeAlpha15;
	private int fadeAlpha16;
	private int fadeAlpha17;
	private int fadeAlpha18;
	private int fadeAlpha19;
	private int fadeAlpha20;
	private int fadeAlpha21;
	private int fadeAlpha22;
	private int fadeAlpha23;
	private int fadeAlpha24;
	private int fadeAlpha25;
	private int fadeAlpha26;
	private int fadeAlpha27;
	private int fadeAlpha28;
	private int fadeAlpha29;
	private int fadeAlpha30;
	private int fadeAlpha31;
	private int fadeAlpha32;
	private int fadeAlpha33;
	private int fadeAlpha34;
	private int fadeAlpha35;
	private int fadeAlpha36;
	private int fadeAlpha37;
	private int fadeAlpha38;
	private int fadeAlpha39;
	private int fadeAlpha40;
	private int fadeAlpha41;
	private int fadeAlpha42;
	private int fadeAlpha43;
	private int fadeAlpha44;
	private int fadeAlpha45;
	private int fadeAlpha46;
	private int fadeAlpha47;
	private int fadeAlpha48;
	private int fadeAlpha49;
	private int fadeAlpha50;
	private int fadeAlpha51;
	private int fadeAlpha52;
	private int fadeAlpha53;
	private int fadeAlpha54;
	private int fadeAlpha55;
	private int fadeAlpha56;
	private int fadeAlpha57;
	private int fadeAlpha58;
	private int fadeAlpha59;
	private int fadeAlpha60;
	private int fadeAlpha61;
	private int fadeAlpha62;
	private int fadeAlpha63;
	private int fadeAlpha64;
	private int fadeAlpha65;

	/**
	 * Left or top pixel position of each photo, one field per photo per scroll direction:
	 * scrollX1-4 and scrollY1-4 for createFrame's two-photo scrolls, 5-10 for its three-photo
	 * scrolls, and 11-14 and 15-20 for the matching createSecondFrame ones. Fields the constructor
	 * does not set start at 0, which puts that photo on screen.
	 */
	int scrollX1;
	int scrollX2;
	int scrollX3;
	int scrollX4;
	int scrollY1;
	int scrollY2;
	int scrollY3;
	int scrollY4;

	int scrollX5;
	int scrollX6;
	int scrollX7;
	int scrollX8;
	int scrollX9;
	int scrollX10;
	int scrollY5;
	int scrollY6;
	int scrollY7;
	int scrollY8;
	int scrollY9;
	int scrollY10;

	int scrollX11;
	int scrollX12;
	int scrollX13;
	int scrollX14;
	int scrollX15;
	int scrollX16;
	int scrollX17;
	int scrollX18;
	int scrollX19;
	int scrollX20;
	int scrollY11;
	int scrollY12;
	int scrollY13;
	int scrollY14;
	int scrollY15;
	int scrollY16;
	int scrollY17;
	int scrollY18;
	int scrollY19;
	int scrollY20;

	/**
	 * Pause length in milliseconds shared by both builders. Each branch recomputes it before
	 * starting any timer, and each CountDownTimer takes the value at creation, so a change only
	 * affects pauses that start later.
	 */
	int delayMs = 5000;
	/**
	 * While a reset flag is false its scroll holds still; a pause timer's onFinish sets it true
	 * and the next resting position sets it false again. They start false, so every scroll begins
	 * with a full pause before the first movement.
	 */
	Boolean resetX1 = false;
	Boolean resetX2 = false;
	Boolean resetY1 = false;
	Boolean resetY2 = false;
	/**
	 * tickA, tickC and tickF are set in onTick and mark a running wait timer. tickB, tickD and
	 * tickE are set in onFinish and start a transition. tickA and tickB serve both dissolve modes.
	 * tickC and tickD serve the multipleFrames fade sequence; tickF and tickE serve the tripleFrames fade
	 * sequence.
	 */
	Boolean tickA = false;
	Boolean tickB = false;
	Boolean tickC = false;
	Boolean tickD = false;
	/**
	 * Three-photo counterparts of resetX1, resetX2, resetY1 and resetY2 for createFrame: resetX5
	 * for left, resetX8 for right, resetY5 for down and resetY8 for up.
	 */
	Boolean resetX5 = false;
	Boolean resetX8 = false;
	Boolean resetY5 = false;
	Boolean resetY8 = false;
	Boolean tickE = false;
	Boolean tickF = false;
	/**
	 * createSecondFrame's equivalents of the reset and tick flags, all starting false: 1, 2, 3 and
	 * 8 gate its two-photo left, right, down and up scrolls and 9 to 12 the three-photo ones; 5
	 * and 4 are the wait and start flags of the two-photo dissolve, 6 and 7 of its fade sequence,
	 * 16 and 13 of the three-photo dissolve and 14 and 15 of its fade sequence.
	 */
	boolean pendingTimer1;
	boolean pendingTimer2;
	boolean pendingTimer3;
	boolean pendingTimer4;
	boolean pendingTimer5;
	boolean pendingTimer6;
	boolean pendingTimer7;
	boolean pendingTimer8;
	boolean pendingTimer9;
	boolean pendingTimer10;
	boolean pendingTimer11;
	boolean pendingTimer12;
	boolean pendingTimer13;
	boolean pendingTimer14;
	boolean pendingTimer15;
	boolean pendingTimer16;

	/**
	 * Target of every recording made by this view: named once in the constructor and passed to
	 * each new VideoRecorder and to addVideoToGallery, so later recordings use the same path.
	 */
	File videoFile;

	/**
	 * Builds all paints, alphas and offsets, then creates the sprites and names the video file.
	 * images must not be empty when spriteCount is above 0, because random.nextInt(0) throws
	 * IllegalArgumentException.
	 */
	public SlideshowView(Context context, ArrayList<Bitmap> images,
			int screenWidth, int screenHeight, int spriteCount,
			Bitmap staticBitmap, Boolean showStatic) {
		super(context);

		layerPaint1 = new Paint();
		layerPaint2 = new Paint();
		layerPaint3 = new Paint();
		layerPaint4 = new Paint();
		layerPaint5 = new Paint();
		layerPaint6 = new Paint();
		layerPaint7 = new Paint();
		layerPaint8 = new Paint();
		layerPaint9 = new Paint();
		layerPaint10 = new Paint();
		layerPaint11 = new Paint();
		layerPaint12 = new Paint();
		layerPaint13 = new Paint();
		layerPaint14 = new Paint();
		layerPaint15 = new Paint();
		layerPaint16 = new Paint();
		layerPaint17 = new Paint();
		layerPaint18 = new Paint();
		layerPaint19 = new Paint();
		layerPaint20 = new Paint();
		layerPaint21 = new Paint();
		layerPaint22 = new Paint();
		layerPaint23 = new Paint();
		layerPaint24 = new Paint();

		layerPaint25 = new Paint();
		layerPaint26 = new Paint();
		layerPaint27 = new Paint();
		layerPaint28 = new Paint();
		layerPaint29 = new Paint();
		layerPaint30 = new Paint();
		layerPaint31 = new Paint();

		// Dissolve alphas start at 255 and count down by 6; fade-in alphas, here fadeAlpha4-6 and
		// below 17-18 and 32-36, start at 0 and count up by 15 to 255.
		fadeAlpha1 = 255;
		fadeAlpha2 = 255;
		fadeAlpha3 = 255;

		fadeAlpha4 = 0;
		fadeAlpha5 = 0;
		fadeAlpha6 = 0;
		fadeAlpha7 = 255;

		fadeAlpha8 = 255;
		fadeAlpha9 = 255;
		fadeAlpha10 = 255;

		fadeAlpha11 = 255;
		fadeAlpha12 = 255;
		fadeAlpha13 = 255;
		fadeAlpha14 = 255;

		fadeAlpha15 = 255;
		fadeAlpha16 = 255;
		fadeAlpha17 = 0;
		fadeAlpha18 = 0;

		fadeAlpha19 = 255;
		fadeAlpha20 = 255;
		fadeAlpha21 = 255;

		fadeAlpha22 = 255;
		fadeAlpha23 = 255;
		fadeAlpha24 = 255;
		fadeAlpha25 = 255;

		fadeAlpha26 = 255;
		fadeAlpha27 = 255;
		fadeAlpha28 = 255;
		fadeAlpha29 = 255;

		fadeAlpha30 = 255;
		fadeAlpha31 = 255;
		fadeAlpha32 = 0;
		fadeAlpha33 = 0;

		fadeAlpha34 = 0;
		fadeAlpha35 = 0;
		fadeAlpha36 = 0;

		fadeAlpha37 = 255;
		fadeAlpha38 = 255;
		fadeAlpha39 = 255;
		fadeAlpha40 = 255;

		fadeAlpha41 = 255;
		fadeAlpha42 = 255;
		fadeAlpha43 = 255;
		fadeAlpha44 = 255;

		fadeAlpha45 = 255;
		fadeAlpha46 = 255;
		fadeAlpha47 = 255;
		fadeAlpha48 = 255;

		fadeAlpha49 = 255;
		fadeAlpha50 = 255;
		fadeAlpha51 = 255;
		fadeAlpha52 = 255;

		fadeAlpha53 = 255;
		fadeAlpha54 = 255;
		fadeAlpha55 = 255;
		fadeAlpha56 = 255;

		// fadeAlpha57-59 and fadeAlpha61-65 are not paint alphas; they hold codes for which frame
		// the idle dissolve or fade-sequence draw shows on top. A value of -1 means no transition
		// has finished yet, and the idle draw then shows the first frame alone. fadeAlpha60 is a
		// real alpha, used for the third layer of the tripleFrames dissolve.
		fadeAlpha57 = -1;
		fadeAlpha58 = -1;
		fadeAlpha59 = -1;
		fadeAlpha60 = 255;
		fadeAlpha61 = -1;
		// The three-photo fade-sequence codes start at 1, not -1, because their idle draw shows
		// photo one for 1, photo two for 2 and photo three for any other value, so -1 would open
		// on photo three.
		fadeAlpha62 = 1;
		fadeAlpha63 = 1;
		fadeAlpha64 = -1;
		fadeAlpha65 = -1;

		this.context = context;
		this.images = images;
		// Bounds the random index for each sprite; with 3 images every sprite gets image 0, 1 or
		// 2.
		int availableImages = images.size();
		this.width = screenWidth;
		this.height = screenHeight;
		this.spriteCount = spriteCount;
		this.staticBitmap = staticBitmap;

		// In each two-photo scroll photo one starts at 0, on screen, and photo two one screen away
		// on the side it enters from: right for the left scroll, left for the right scroll, above
		// for the down scroll and below for the up scroll.
		scrollX2 = screenWidth;
		scrollX4 = -screenWidth;
		scrollY2 = -screenHeight;
		scrollY4 = screenHeight;
		this.showStatic = showStatic;

		scrollX6 = screenWidth;
		scrollX7 = screenWidth;
		scrollX9 = -screenWidth;
		scrollX10 = -screenWidth;
		scrollY6 = -screenHeight;
		scrollY7 = -screenHeight;
		scrollY9 = screenHeight;
		scrollY10 = screenHeight;

		// Photo three of each three-photo scroll sits two screens out: with width 720, scrollX5,
		// scrollX6 and scrollX7 start at 0, 720 and 1440, and scrollX8, scrollX9 and scrollX10 at
		// 0, -720 and -1440.
		scrollX7 += screenWidth;
		scrollX10 -= screenWidth;
		scrollY7 -= screenHeight;
		scrollY10 += screenHeight;

		scrollX12 = screenWidth;
		scrollX14 = -screenWidth;
		scrollY12 = -screenHeight;
		scrollY14 = screenHeight;
		scrollX16 = screenWidth;
		// The same layout, written directly, for createSecondFrame's three-photo offsets.
		scrollX17 = screenWidth + screenWidth;
		scrollX19 = -screenWidth;
		scrollX20 = -(screenWidth + screenWidth);
		scrollY16 = -screenHeight;
		scrollY17 = -(screenHeight + screenHeight);
		scrollY19 = screenHeight;
		scrollY20 = screenHeight + screenHeight;
		layerPaint32 = new Paint();
		layerPaint33 = new Paint();

		// Create sprites list
		for (int x = 0; x < spriteCount; x++) {
			int imageToLoad = random.nextInt(availableImages);
			Bitmap image = images.get(imageToLoad);
			FallingPhoto sprite = new FallingPhoto(image, screenHeight,
					screenWidth);
			sprites.add(sprite);
		}

		// If mkdirs fails, the result is only printed and construction goes on, with videoFile
		// still naming a file in that directory.
		if (!AppUtils.videoDirectory.exists()) {
			boolean result = AppUtils.videoDirectory.mkdirs();
			System.out.println("Video Directory Create " + result);
		}

		// The name is fixed here from the construction time, not at startRecording.
		videoFile = new File(AppUtils.videoDirectory, createFileName());

	}

	/**
	 * Builds the name from "video_", the current time down to the second and ".mp4";
	 * Locale.ENGLISH keeps the MMM month abbreviation in English on any device, and two names made
	 * in the same second are equal.
	 */
	private String createFileName() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss",
				Locale.ENGLISH);
		Date date = new Date();
		return "video_" + sdf.format(date) + ".mp4";
	}

	/**
	 * This switches to scroll left with the short delay. fadeOut and allAnimations are not
	 * cleared, but moveLeft is tested first in every mode chain, so it still takes effect.
	 */
	private void resetModes() {
		AnimationSettings.moveLeft = true;
		AnimationSettings.moveRight = false;
		AnimationSettings.moveDown = false;
		AnimationSettings.moveUp = false;
		AnimationSettings.delayShort = true;
		AnimationSettings.delayMedium = false;
		AnimationSettings.duration15Sec = false;
	}

	/**
	 * Builds the next preview frame and advances the preview animation state.
	 */
	Bitmap createFrame() {

		// Each call allocates a new ARGB_8888 bitmap and, below, fresh scaled copies of the source
		// bitmaps, so no bitmap is reused between frames and the caller gets one it owns.
		Bitmap bitmapBackground = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Bitmap staticBackgroundBitmap = Bitmap.createScaledBitmap(staticBitmap, width, height, true);
		final Canvas bitmapBackgroundCanvas = new Canvas(bitmapBackground);

		// Exactly one background source is drawn: showStatic first, then multipleFrames, then tripleFrames.
		// With none of them set, only the sprites appear, on the new bitmap's transparent pixels.
		if (showStatic) {
			bitmapBackgroundCanvas.drawBitmap(staticBackgroundBitmap, 0, 0, null);
		}
		else if (useMultipleFrames) {

			// Both photos are rescaled to the frame size on every call, so changes to
			// multipleFrames entries show on the next frame.
			Bitmap bitmapMask1 = Bitmap.createScaledBitmap(multipleFrames[0], width,
					height, true);
			Bitmap bitmapMask2 = Bitmap.createScaledBitmap(multipleFrames[1], width,
					height, true);

			/**
			 * Horizontal scroll from right to left
			 */
			if (AnimationSettings.moveLeft) {
				// Past half a screen left, for example below -360 at width 720, photo one fades:
				// the draw uses the alpha left on the paint, and only then is fadeAlpha28 stored
				// and lowered by 10, so the paint trails the field by one frame. At width 720 that
				// range covers 17 drawn frames, so the field falls only from 255 to 85 before the
				// wrap; out of range, or at 0 or below, it snaps back to 255.
				if (fadeAlpha28 > 0 && scrollX1 < -(bitmapBackgroundCanvas.getWidth() / 2)) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, scrollX1, 0,
							layerPaint1);
					layerPaint1.setAlpha(fadeAlpha28);
					fadeAlpha28 -= 10;
				} else {
					fadeAlpha28 = 255;
					layerPaint1.setAlpha(fadeAlpha28);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, scrollX1, 0,
							layerPaint1);
				}

				if (fadeAlpha29 > 0 && scrollX2 < -(bitmapBackgroundCanvas.getWidth() / 2)) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, scrollX2, 0,
							layerPaint2);
					layerPaint2.setAlpha(fadeAlpha29);
					fadeAlpha29 -= 10;
				} else {
					fadeAlpha29 = 255;
					layerPaint2.setAlpha(fadeAlpha29);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, scrollX2, 0,
							layerPaint2);
				}

			} /**
			 * Horizontal scroll from left to right
			 */
			else if (AnimationSettings.moveRight) {
				// Mirror of the left scroll for rightward motion: photo one fades once its left
				// edge passes half the width, for example above 360 at width 720.
				if (fadeAlpha30 > 0 && scrollX3 > bitmapBackgroundCanvas.getWidth() / 2) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, scrollX3, 0,
							layerPaint1);
					layerPaint1.setAlpha(fadeAlpha30);
					fadeAlpha30 -= 10;
				} else {
					fadeAlpha30 = 255;
					layerPaint1.setAlpha(fadeAlpha30);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, scrollX3, 0,
							layerPaint1);
				}

				if (fadeAlpha31 > 0 && scrollX4 > bitmapBackgroundCanvas.getWidth() / 2) {

					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, scrollX4, 0,
							layerPaint2);
					layerPaint2.setAlpha(fadeAlpha31);
					fadeAlpha31 -= 10;
				} else {
					fadeAlpha31 = 255;
					layerPaint2.setAlpha(fadeAlpha31);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, scrollX4, 0,
							layerPaint2);
				}

			} /**
			 * Vertical scroll downwards
			 */
			else if (AnimationSettings.moveDown) {
				// Vertical scrolls fade by 4 per frame, a gentler slope than the horizontal 10,
				// once a photo's top edge is below half the height.
				if (fadeAlpha49 > 0 && scrollY1 > bitmapBackgroundCanvas.getHeight() / 2) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, scrollY1,
							layerPaint1);
					layerPaint1.setAlpha(fadeAlpha49);
					fadeAlpha49 -= 4;
				} else {
					fadeAlpha49 = 255;
					layerPaint1.setAlpha(fadeAlpha49);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, scrollY1,
							layerPaint1);
				}

				if (fadeAlpha50 > 0 && scrollY2 > bitmapBackgroundCanvas.getHeight() / 2) {

					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, scrollY2,
							layerPaint2);
					layerPaint2.setAlpha(fadeAlpha50);
					fadeAlpha50 -= 4;
				} else {
					fadeAlpha50 = 255;
					layerPaint2.setAlpha(fadeAlpha50);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, scrollY2,
							layerPaint2);
				}

			} else if (AnimationSettings.moveUp) {
				// Here the field is lowered before setAlpha, so the paint matches fadeAlpha51
				// after each frame instead of trailing it by one step as in the other scroll
				// branches.
				if (fadeAlpha51 > 0 && scrollY3 < -(bitmapBackgroundCanvas.getHeight() / 2)) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, scrollY3,
							layerPaint1);
					fadeAlpha51 -= 4;
					layerPaint1.setAlpha(fadeAlpha51);
				} else {
					fadeAlpha51 = 255;
					layerPaint1.setAlpha(fadeAlpha51);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, scrollY3,
							layerPaint1);
				}

				if (fadeAlpha52 > 0 && scrollY4 < -(bitmapBackgroundCanvas.getHeight() / 2)) {

					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, scrollY4,
							layerPaint2);
					fadeAlpha52 -= 4;
					layerPaint2.setAlpha(fadeAlpha52);
				} else {
					fadeAlpha52 = 255;
					layerPaint2.setAlpha(fadeAlpha52);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, scrollY4,
							layerPaint2);
				}

			}
			/**
			 * Both photos change at once with a dissolve
			 */
			else if (AnimationSettings.fadeOut) {

				// The dissolve runs as two stages, each waiting for its own timer: stage one fades
				// photo one off to reveal photo two, stage two fades photo two off to reveal photo
				// one. fadeAlpha29 and fadeAlpha56 tell which stage is due, and fadeAlpha57
				// records which photo is left on top for the idle draw.
				if (tickB) {

					if (fadeAlpha29 > 0) {

						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0,
								layerPaint1);
						layerPaint1.setAlpha(fadeAlpha29);
						fadeAlpha29 -= 6;

					} else if (fadeAlpha29 < 0) {
						// From 255 in steps of 6 the alpha passes 3 and lands on -3, so stage one
						// spans 43 fading frames; this frame ends it by parking fadeAlpha29 at 0,
						// which sends the next tickB run to stage two, and setting code 0, photo
						// two on top.
						tickA = false;
						tickB = false;
						fadeAlpha57 = 0;
						fadeAlpha29 = 0;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
					}

					else if (fadeAlpha56 > 0) {

						// Reached only once fadeAlpha29 sits at 0; photo two now fades off over
						// photo one.
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0,
								layerPaint2);
						layerPaint2.setAlpha(fadeAlpha56);
						fadeAlpha56 -= 6;

					} else if (fadeAlpha56 < 0) {
						// Ends stage two with code 1, photo one on top; with both alphas now 0,
						// the check below restores them within this same frame.
						tickA = false;
						tickB = false;
						fadeAlpha56 = 0;
						fadeAlpha57 = 1;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);

					}

					// Both layers have faded out: restore full opacity
					if (fadeAlpha56 == 0 && fadeAlpha29 == 0) {
						// Restoring both to 255 puts the next transition back at stage one, and
						// the redraw leaves photo one on top, matching code 1.
						tickA = false;
						tickB = false;
						fadeAlpha29 = 255;
						fadeAlpha56 = 255;
						layerPaint2.setAlpha(fadeAlpha56);
						layerPaint1.setAlpha(fadeAlpha29);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0,
								layerPaint2);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0,
								layerPaint1);
					}

				} else {
					// Code 0 leaves photo two over photo one and code 1 photo one over photo two;
					// both layers are drawn opaque, so only the top one is seen.
					if (fadeAlpha57 == 0) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
					} else if (fadeAlpha57 == 1) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
					} else {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
					}
				}

			}

			/**
			 * Photos fade in and out one after another
			 */
			else if (AnimationSettings.allAnimations) {

				// The fade sequence also has two timed stages: photo two fades in over photo one,
				// then photo one fades in over photo two. fadeAlpha32 and fadeAlpha33 track the
				// stages, and fadeAlpha61 remembers which photo is showing.
				if (tickD) {

					// Raised before use, so the first frame of the stage draws photo two at alpha
					// 15 and the 17th at 255.
					if (fadeAlpha32 < 255) {

						fadeAlpha32 += 15;

						layerPaint1.setAlpha(fadeAlpha32);

						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0,
								layerPaint1);

					} else if (fadeAlpha32 == 255) {
						// The == 255 test is hit because 255 is 17 steps of 15. Setting 256 makes
						// both tests above fail on later runs, so the next tickD run goes on to
						// fadeAlpha33.
						tickD = false;
						tickC = false;
						fadeAlpha61 = 1;
						fadeAlpha32 = 256;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);

					}

					else if (fadeAlpha33 < 255) {
						// Stage two, reached only after fadeAlpha32 was set to 256: photo one
						// climbs back in over photo two in the same steps of 15.
						fadeAlpha33 += 15;
						layerPaint1.setAlpha(fadeAlpha33);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0,
								layerPaint1);
					}

					else {

						// Reached on the first tickD frame after fadeAlpha33 hit 255: both alphas
						// go back to 0 and code -1 makes the idle draw show photo one, so the next
						// cycle starts again at stage one.
						tickD = false;
						tickC = false;
						fadeAlpha32 = 0;
						fadeAlpha33 = 0;
						fadeAlpha61 = -1;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
					}

				} else {
					if (fadeAlpha61 == 1) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
					} else {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
					}
				}
			}

			// delayShort is tested before delayMedium, and with neither set the pause is 15000 ms;
			// the value is computed after drawing and before any timer below is created.
			if (AnimationSettings.delayShort) {
				delayMs = 5000;
			} else if (AnimationSettings.delayMedium) {
				delayMs = 10000;
			} else {
				delayMs = 15000;
			}

			/**
			 * Horizontal scroll from right to left
			 */
			if (resetX1 && AnimationSettings.moveLeft) {
				// Movement happens after drawing, so the offset drawn on a frame is always the one
				// left by the previous frame.
				scrollX1 -= 20;
				scrollX2 -= 20;
			}

			// Wrap with snapping: at width 750, photo one goes from 0 to -760 in 38 steps,
			// crossing -750, so it is moved to 750 behind photo two, and photo two, then at -10,
			// is set to exactly 0 so the resting check below matches.
			if (scrollX1 <= -bitmapBackgroundCanvas.getWidth() && resetX1) {
				scrollX1 = width;
				scrollX2 = 0;
			}

			// The same wrap with the roles swapped, reached on the next cycle when photo two is
			// the one leaving.
			if (scrollX2 <= -bitmapBackgroundCanvas.getWidth() && resetX1) {
				scrollX2 = width;
				scrollX1 = 0;
			}

			// A frame has reached the resting position: pause for delayMs
			if ((scrollX1 == 0 || scrollX2 == 0)
					&& AnimationSettings.moveLeft) {
				// A timer starts on each frame where an offset is exactly 0; clearing resetX1
				// stops the movement, and onTick moving the offset to -1 is what stops later
				// frames from starting more timers.
				resetX1 = false;

				// With a 1 ms interval onTick runs repeatedly for the whole pause; after the first
				// run the offsets are no longer 0, so later runs change nothing.
				new CountDownTimer(delayMs, 1)
				{
					@Override
					public void onFinish()
					{

						// Restoring 0 before setting resetX1 means the next frame moves the photo
						// from exactly 0 to -20, past the zero check, so no second pause starts.
						if (scrollX1 == -1) {
							scrollX1 = 0;
						}
						if (scrollX2 == -1) {
							scrollX2 = 0;
						}

						resetX1 = true;

					}
					@Override
					public void onTick(long millisUntilFinished)
					{

						// Parks the resting photo 1 px left during the pause, which keeps it away
						// from the zero check.
						if (scrollX1 == 0) {
							scrollX1 = -1;
						}
						if (scrollX2 == 0) {
							scrollX2 = -1;
						}

					}
				}.start();
			}

			/**
			 * Horizontal scroll from left to right
			 */
			if (resetX2 && AnimationSettings.moveRight) {
				// Rightward scroll moves both photos 20 px per frame after drawing, only while
				// resetX2 is true.
				scrollX3 += 20;
				scrollX4 += 20;
			}

			// With width 720, photo one moves 0, 20, 40 and so on, and on reaching 720 jumps to
			// -720 while photo two is set to exactly 0 to rest.
			if (scrollX3 >= width
					&& resetX2) {
				scrollX3 = -width;
				scrollX4 = 0;
			}

			if (scrollX4 >= width
					&& resetX2) {
				scrollX4 = -width;
				scrollX3 = 0;
			}

			// The pause starts when either photo rests at 0, as in the left scroll, and the timer
			// below parks it at -1 until it finishes.
			if ((scrollX3 == 0 || scrollX4 == 0)
					&& AnimationSettings.moveRight) {
				resetX2 = false;

				new CountDownTimer(delayMs, 1)
				{
					@Override
					public void onFinish()
					{

						if (scrollX3 == -1) {
							scrollX3 = 0;
						}
						if (scrollX4 == -1) {
							scrollX4 = 0;
						}

						resetX2 = true;

					}
					@Override
					public void onTick(long millisUntilFinished)
					{

						if (scrollX3 == 0) {
							scrollX3 = -1;
						}
						if (scrollX4 == 0) {
							scrollX4 = -1;
						}

					}
				}.start();
			}

			/**
			 * Vertical scroll downwards
			 */
			if (resetY1 && AnimationSettings.moveDown) {
				scrollY1 += 20;
				scrollY2 += 20;
			}

			// Downward wrap: the photo that reaches the bottom edge is moved one screen above, to
			// -height, and the other is set to 0.
			if (scrollY1 >= bitmapBackgroundCanvas.getHeight()
					&& resetY1) {
				scrollY1 = -bitmapBackgroundCanvas.getHeight();
				scrollY2 = 0;
			}

			if (scrollY2 >= bitmapBackgroundCanvas.getHeight()
					&& resetY1) {
				scrollY2 = -bitmapBackgroundCanvas.getHeight();
				scrollY1 = 0;
			}

			// This pause is keyed on the photo parked above the screen, not on the one resting at
			// 0; at start scrollY2 is already at -height, so the first frame begins a pause.
			if ((scrollY1 == -bitmapBackgroundCanvas.getHeight() || scrollY2 == -bitmapBackgroundCanvas.getHeight())
					&& AnimationSettings.moveDown) {
				resetY1 = false;

				new CountDownTimer(delayMs, 1)
				{
					@Override
					public void onFinish()
					{

						// Only a photo still parked at -height - 1 is restored; the resting photo
						// at 0 stays untouched for the whole pause.
						if (scrollY1 == -bitmapBackgroundCanvas.getHeight()-1) {
							scrollY1 = -bitmapBackgroundCanvas.getHeight();
						}
						if (scrollY2 == -bitmapBackgroundCanvas.getHeight()-1) {
							scrollY2 = -bitmapBackgroundCanvas.getHeight();
						}

						resetY1 = true;

					}
					@Override
					public void onTick(long millisUntilFinished)
					{

						// Parks the off-screen photo one pixel further up, where it cannot be
						// seen, so the check above stops matching.
						if (scrollY1 == -bitmapBackgroundCanvas.getHeight()) {
							scrollY1 = -bitmapBackgroundCanvas.getHeight()-1;
						}
						if (scrollY2 == -bitmapBackgroundCanvas.getHeight()) {
							scrollY2 = -bitmapBackgroundCanvas.getHeight()-1;
						}

					}
				}.start();
			}

			/**
			 * Vertical scroll upwards
			 */
			if (resetY2 && AnimationSettings.moveUp) {
				// The upward scroll mirrors the downward one: 20 px up per frame while resetY2 is
				// true.
				scrollY3 -= 20;
				scrollY4 -= 20;
			}

			// Wrap: a photo that reaches -height is moved one screen below, to height, and the
			// other snaps to 0.
			if (scrollY3 <= -height
					&& resetY2) {
				scrollY3 = height;
				scrollY4 = 0;
			}

			if (scrollY4 <= -height
					&& resetY2) {
				scrollY4 = height;
				scrollY3 = 0;
			}

			// Keyed on the photo parked below the screen at height, which scrollY4 already is at
			// start; onTick moves it to height + 1 for the pause.
			if ((scrollY3 == height || scrollY4 == height)
					&& AnimationSettings.moveUp) {
				resetY2 = false;

				new CountDownTimer(delayMs, 1)
				{
					@Override
					public void onFinish()
					{
						if (scrollY3 == height+1) {
							scrollY3 = height;
						}
						if (scrollY4 == height+1) {
							scrollY4 = height;
						}
						resetY2 = true;

					}
					@Override
					public void onTick(long millisUntilFinished)
					{

						if (scrollY3 == height) {
							scrollY3 = height+1;
						}
						if (scrollY4 == height) {
							scrollY4 = height+1;
						}

					}
				}.start();
			}

			// A wait timer starts whenever tickA is false. Its onTick sets tickA, so later frames
			// stop starting timers, and its onFinish sets tickB, which starts a dissolve stage.
			// Ending a stage clears both, so on that same frame a new timer starts to time the
			// pause before the next stage.
			if (!tickA && AnimationSettings.fadeOut) {
				new CountDownTimer(delayMs, 1)
				{
					@Override
					public void onFinish() {
						tickB = true;

					}
					@Override
					public void onTick(long millisUntilFinished) {

						tickA = true;

					}
				}.start();
			}

			// Same wait-and-start pattern for the fade sequence: tickC blocks new timers while one
			// runs and tickD starts the next stage.
			if (!tickC && AnimationSettings.allAnimations) {
				new CountDownTimer(delayMs, 1)
				{
					@Override
					public void onFinish() {

						tickD = true;

					}
					@Override
					public void onTick(long millisUntilFinished) {

						tickC = true;

					}
				}.start();
			}
		}

		else if (useTripleFrames) {
			// Three photos, each rescaled to the frame size on every call; all three entries are
			// read in every three-photo mode, including those that show one photo at a time.
			Bitmap bitmapMask1 = Bitmap.createScaledBitmap(tripleFrames[0], width,
					height, true);
			Bitmap bitmapMask2 = Bitmap.createScaledBitmap(tripleFrames[1], width,
					height, true);
			Bitmap bitmapMask3 = Bitmap.createScaledBitmap(tripleFrames[2], width,
					height, true);
			// Each three-photo mode sets delayMs inside its own branch, before its timer is
			// created.
			if (AnimationSettings.moveLeft) {
				// Same half-screen fade as the two-photo scroll, applied to each of the three
				// photos with layerPaint24, 25 and 26.
				if (fadeAlpha37 > 0 && scrollX5 < -(bitmapBackgroundCanvas.getWidth() / 2)) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, scrollX5, 0,
							layerPaint24);
					layerPaint24.setAlpha(fadeAlpha37);
					fadeAlpha37 -= 10;
				} else {
					fadeAlpha37 = 255;
					layerPaint24.setAlpha(fadeAlpha37);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, scrollX5,
							0, layerPaint24);
				}

				if (fadeAlpha38 > 0 && scrollX6 < -(bitmapBackgroundCanvas.getWidth() / 2)) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, scrollX6,
							0, layerPaint25);
					layerPaint25.setAlpha(fadeAlpha38);
					fadeAlpha38 -= 10;
				} else {
					fadeAlpha38 = 255;
					layerPaint25.setAlpha(fadeAlpha38);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, scrollX6,
							0, layerPaint25);
				}

				if (fadeAlpha39 > 0 && scrollX7 < -(bitmapBackgroundCanvas.getWidth() / 2)) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask3, scrollX7,
							0, layerPaint26);
					layerPaint26.setAlpha(fadeAlpha39);
					fadeAlpha39 -= 10;
				} else {
					fadeAlpha39 = 255;
					layerPaint26.setAlpha(fadeAlpha39);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask3, scrollX7,
							0, layerPaint26);
				}

				if (AnimationSettings.delayShort) {
					delayMs = 5000;
				} else if (AnimationSettings.delayMedium) {
					delayMs = 10000;
				} else {
					delayMs = 15000;
				}

				/**
				 * Horizontal scroll from right to left
				 */
				if (resetX5 && AnimationSettings.moveLeft) {
					scrollX5 -= 20;
					scrollX6 -= 20;
					scrollX7 -= 20;
				}

				// Rotation: with width 720, when photo one reaches -720 it moves to 1440, behind
				// photo three, photo two is snapped to 0 and photo three to 720, keeping the three
				// one screen apart.
				if (scrollX5 <= -bitmapBackgroundCanvas.getWidth() && resetX5) {
					scrollX5 = width+width;
					scrollX6 = 0;
					scrollX7 = width;
				}

				if (scrollX6 <= -bitmapBackgroundCanvas.getWidth() && resetX5) {
					scrollX6 = width+width;
					scrollX7 = 0;
					scrollX5 = width;
				}

				if (scrollX7 <= -bitmapBackgroundCanvas.getWidth() && resetX5) {
					scrollX7 = width+width;
					scrollX5 = 0;
					scrollX6 = width;
				}

				// A pause starts when any of the three rests at 0; at start scrollX5 is 0, so the
				// first frame begins one.
				if ((scrollX5 == 0 || scrollX6 == 0 || scrollX7 == 0) && AnimationSettings.moveLeft) {
					resetX5 = false;

					new CountDownTimer(delayMs, 1)
					{
						@Override
						public void onFinish()
						{

							// As in the two-photo version, the parked -1 becomes 0 again before
							// movement resumes, so the next step lands at -20 and clears the zero
							// check.
							if (scrollX5 == -1) {
								scrollX5 = 0;
							}
							if (scrollX6 == -1) {
								scrollX6 = 0;
							}
							if (scrollX7 == -1) {
								scrollX7 = 0;
							}

							resetX5 = true;

						}
						@Override
						public void onTick(long millisUntilFinished)
						{

							if (scrollX5 == 0) {
								scrollX5 = -1;
							}
							if (scrollX6 == 0) {
								scrollX6 = -1;
							}
							if (scrollX7 == 0) {
								scrollX7 = -1;
							}

						}
					}.start();
				}
			} /**
			 * Horizontal scroll from left to right
			 */
			else if (AnimationSettings.moveRight) {
				// The rightward three-photo scroll uses layerPaint1, 2 and 5, paints that other
				// branches also set, while the leftward one has its own layerPaint24-26.
				if (fadeAlpha43 > 0 && scrollX8 > bitmapBackgroundCanvas.getWidth() / 2) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, scrollX8, 0,
							layerPaint1);
					layerPaint1.setAlpha(fadeAlpha43);
					fadeAlpha43 -= 10;
				} else {
					fadeAlpha43 = 255;
					layerPaint1.setAlpha(fadeAlpha43);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, scrollX8, 0,
							layerPaint1);
				}

				if (fadeAlpha44 > 0 && scrollX9 > bitmapBackgroundCanvas.getWidth() / 2) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, scrollX9, 0,
							layerPaint2);
					layerPaint2.setAlpha(fadeAlpha44);
					fadeAlpha44 -= 10;
				} else {
					fadeAlpha44 = 255;
					layerPaint2.setAlpha(fadeAlpha44);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, scrollX9, 0,
							layerPaint2);
				}

				if (fadeAlpha45 > 0 && scrollX10 > bitmapBackgroundCanvas.getWidth() / 2) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask3, scrollX10, 0,
							layerPaint5);
					layerPaint5.setAlpha(fadeAlpha45);
					fadeAlpha45 -= 10;
				} else {
					fadeAlpha45 = 255;
					layerPaint5.setAlpha(fadeAlpha45);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask3, scrollX10, 0,
							layerPaint5);
				}

				if (AnimationSettings.delayShort) {
					delayMs = 5000;
				} else if (AnimationSettings.delayMedium) {
					delayMs = 10000;
				} else {
					delayMs = 15000;
				}

				if (resetX8 && AnimationSettings.moveRight) {
					scrollX8 += 20;
					scrollX9 += 20;
					scrollX10 += 20;
				}

				// With width 720, a photo reaching 720 jumps to -1440, two screens left, the next
				// in line is set to 0 and the third to -720, so the three stay one screen apart.
				if (scrollX8 >= width && resetX8) {
					scrollX8 = -width - width;
					scrollX9 = 0;
					scrollX10 = -width;
				}

				if (scrollX9 >= width && resetX8) {
					scrollX9 = -width - width;
					scrollX10 = 0;
					scrollX8 = -width;
				}

				if (scrollX10 >= width && resetX8) {
					scrollX10 = -width - width;
					scrollX8 = 0;
					scrollX9 = -width;
				}

				// Rests and pauses on whichever photo is at 0; at start that is scrollX8.
				if ((scrollX8 == 0 || scrollX9 == 0 || scrollX10 == 0) && AnimationSettings.moveRight) {
					resetX8 = false;

					new CountDownTimer(delayMs, 1)
					{
						@Override
						public void onFinish()
						{

							if (scrollX8 == -1) {
								scrollX8 = 0;
							}
							if (scrollX9 == -1) {
								scrollX9 = 0;
							}
							if (scrollX10 == -1) {
								scrollX10 = 0;
							}

							resetX8 = true;

						}
						@Override
						public void onTick(long millisUntilFinished)
						{

							if (scrollX8 == 0) {
								scrollX8 = -1;
							}
							if (scrollX9 == 0) {
								scrollX9 = -1;
							}
							if (scrollX10 == 0) {
								scrollX10 = -1;
							}

						}
					}.start();
				}
			} /**
			 * Vertical scroll downwards
			 */
			else if (AnimationSettings.moveDown) {
				// Downward three-photo scroll; the fading uses layerPaint27-29, one per photo.
				if (fadeAlpha53 > 0 && scrollY5 > bitmapBackgroundCanvas.getHeight() / 2) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, scrollY5,
							layerPaint27);
					layerPaint27.setAlpha(fadeAlpha53);
					fadeAlpha53 -= 4;
				} else {
					fadeAlpha53 = 255;
					layerPaint27.setAlpha(fadeAlpha53);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, scrollY5,
							layerPaint27);
				}

				if (fadeAlpha54 > 0 && scrollY6 > bitmapBackgroundCanvas.getHeight() / 2) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, scrollY6,
							layerPaint28);
					layerPaint28.setAlpha(fadeAlpha54);
					fadeAlpha54 -= 4;
				} else {
					fadeAlpha54 = 255;
					layerPaint28.setAlpha(fadeAlpha54);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, scrollY6,
							layerPaint28);
				}

				if (fadeAlpha55 > 0 && scrollY7 > bitmapBackgroundCanvas.getHeight() / 2) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, scrollY7,
							layerPaint29);
					layerPaint29.setAlpha(fadeAlpha55);
					fadeAlpha55 -= 4;
				} else {
					fadeAlpha55 = 255;
					layerPaint29.setAlpha(fadeAlpha55);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, scrollY7,
							layerPaint29);
				}

				if (AnimationSettings.delayShort) {
					delayMs = 5000;
				} else if (AnimationSettings.delayMedium) {
					delayMs = 10000;
				} else {
					delayMs = 15000;
				}

				if (resetY5
						&& AnimationSettings.moveDown) {
					scrollY5 += 20;
					scrollY6 += 20;
					scrollY7 += 20;
				}

				// A photo reaching the bottom is sent two screens up to -2 × height, the next is
				// set to 0 and the third to -height; with height 1280 that is -2560, 0 and -1280.
				if (scrollY5 >= bitmapBackgroundCanvas.getHeight()
						&& resetY5) {
					scrollY5 = -bitmapBackgroundCanvas.getHeight()-bitmapBackgroundCanvas.getHeight();
					scrollY6 = 0;
					scrollY7 = -bitmapBackgroundCanvas.getHeight();
				}

				if (scrollY6 >= bitmapBackgroundCanvas.getHeight()
						&& resetY5) {
					scrollY6 = -bitmapBackgroundCanvas.getHeight()-bitmapBackgroundCanvas.getHeight();
					scrollY7 = 0;
					scrollY5 = -bitmapBackgroundCanvas.getHeight();
				}

				if (scrollY7 >= bitmapBackgroundCanvas.getHeight()
						&& resetY5) {
					scrollY7 = -bitmapBackgroundCanvas.getHeight()-bitmapBackgroundCanvas.getHeight();
					scrollY5 = 0;
					scrollY6 = -bitmapBackgroundCanvas.getHeight();
				}

				// Keyed on the photo parked two screens up, which scrollY7 is at start, so the
				// first frame begins a pause.
				if ((scrollY5 == -bitmapBackgroundCanvas.getHeight()-bitmapBackgroundCanvas.getHeight() || scrollY6 == -bitmapBackgroundCanvas.getHeight()-bitmapBackgroundCanvas.getHeight() || scrollY7 == -bitmapBackgroundCanvas.getHeight()-bitmapBackgroundCanvas.getHeight())
						&& AnimationSettings.moveDown) {
					resetY5 = false;

					new CountDownTimer(delayMs, 1)
					{
						@Override
						public void onFinish()
						{
							// onTick moves the parked photo 10 px down to -2 × height + 10; it is
							// still above the screen, so the shift is not seen, and this restores
							// it before resetY5 lets it move.
							if (scrollY5 == -bitmapBackgroundCanvas.getHeight()-bitmapBackgroundCanvas.getHeight()+10) {
								scrollY5 = -bitmapBackgroundCanvas.getHeight()-bitmapBackgroundCanvas.getHeight();
							}
							if (scrollY6 == -bitmapBackgroundCanvas.getHeight()-bitmapBackgroundCanvas.getHeight()+10) {
								scrollY6 = -bitmapBackgroundCanvas.getHeight()-bitmapBackgroundCanvas.getHeight();
							}
							if (scrollY7 == -bitmapBackgroundCanvas.getHeight()-bitmapBackgroundCanvas.getHeight()+10) {
								scrollY7 = -bitmapBackgroundCanvas.getHeight()-bitmapBackgroundCanvas.getHeight();
							}
							resetY5 = true;

						}
						@Override
						public void onTick(long millisUntilFinished)
						{

							if (scrollY5 == -bitmapBackgroundCanvas.getHeight()-bitmapBackgroundCanvas.getHeight()) {
								scrollY5 = -bitmapBackgroundCanvas.getHeight()-bitmapBackgroundCanvas.getHeight()+10;
							}
							if (scrollY6 == -bitmapBackgroundCanvas.getHeight()-bitmapBackgroundCanvas.getHeight()) {
								scrollY6 = -bitmapBackgroundCanvas.getHeight()-bitmapBackgroundCanvas.getHeight()+10;
							}
							if (scrollY7 == -bitmapBackgroundCanvas.getHeight()-bitmapBackgroundCanvas.getHeight()) {
								scrollY7 = -bitmapBackgroundCanvas.getHeight()-bitmapBackgroundCanvas.getHeight()+10;
							}

						}
					}.start();
				}
			} /**
			 * Vertical scroll upwards
			 */
			else if (AnimationSettings.moveUp) {
				// The upward three-photo scroll shares layerPaint1 and 2 with other branches and
				// layerPaint26 with the leftward three-photo scroll.
				if (fadeAlpha46 > 0 && scrollY8 < -(bitmapBackgroundCanvas.getHeight() / 2)) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, scrollY8,
							layerPaint1);
					layerPaint1.setAlpha(fadeAlpha46);
					fadeAlpha46 -= 4;
				} else {
					fadeAlpha46 = 255;
					layerPaint1.setAlpha(fadeAlpha46);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, scrollY8,
							layerPaint1);
				}

				if (fadeAlpha47 > 0 && scrollY9 < -(bitmapBackgroundCanvas.getHeight() / 2)) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, scrollY9,
							layerPaint2);
					layerPaint2.setAlpha(fadeAlpha47);
					fadeAlpha47 -= 4;
				} else {
					fadeAlpha47 = 255;
					layerPaint2.setAlpha(fadeAlpha47);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, scrollY9,
							layerPaint2);
				}

				if (fadeAlpha48 > 0 && scrollY10 < -(bitmapBackgroundCanvas.getHeight() / 2)) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, scrollY10,
							layerPaint26);
					layerPaint26.setAlpha(fadeAlpha48);
					fadeAlpha48 -= 4;
				} else {
					fadeAlpha48 = 255;
					layerPaint26.setAlpha(fadeAlpha48);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, scrollY10,
							layerPaint26);
				}

				if (AnimationSettings.delayShort) {
					delayMs = 5000;
				} else if (AnimationSettings.delayMedium) {
					delayMs = 10000;
				} else {
					delayMs = 15000;
				}
				if (resetY8
						&& AnimationSettings.moveUp) {
					scrollY8 -= 20;
					scrollY9 -= 20;
					scrollY10 -= 20;
				}

				// A photo reaching -height is sent two screens down to 2 × height, the next is set
				// to 0 and the third to height.
				if (scrollY8 <= -height
						&& resetY8) {
					scrollY8 = height + height;
					scrollY9 = 0;
					scrollY10 = height;
				}

				if (scrollY9 <= -height
						&& resetY8) {
					scrollY9 = height + height;
					scrollY10 = 0;
					scrollY8 = height;
				}

				if (scrollY10 <= -height
						&& resetY8) {
					scrollY10 = height + height;
					scrollY8 = 0;
					scrollY9 = height;
				}

				// Keyed on the photo parked at 2 × height, which scrollY10 is at start; onTick
				// parks it one pixel lower during the pause.
				if ((scrollY8 == height + height || scrollY9 == height + height || scrollY10 == height + height)
						&& AnimationSettings.moveUp) {
					resetY8 = false;

					new CountDownTimer(delayMs, 1)
					{
						@Override
						public void onFinish()
						{
							if (scrollY8 == height + height + 1) {
								scrollY8 = height + height;
							}
							if (scrollY9 == height + height + 1) {
								scrollY9 = height + height;
							}
							if (scrollY10 == height + height + 1) {
								scrollY10 = height + height;
							}
							resetY8 = true;

						}
						@Override
						public void onTick(long millisUntilFinished)
						{

							if (scrollY8 == height + height) {
								scrollY8 = height + height + 1;
							}
							if (scrollY9 == height + height) {
								scrollY9 = height + height + 1;
							}
							if (scrollY10 == height + height) {
								scrollY10 = height + height + 1;
							}

						}
					}.start();
				}
			} /**
			 * Both photos change at once with a dissolve
			 */
			else if (AnimationSettings.fadeOut) {

				if (AnimationSettings.delayShort) {
					delayMs = 5000;
				} else if (AnimationSettings.delayMedium) {
					delayMs = 10000;
				} else {
					delayMs = 15000;
				}

				// Three stages rotate the top photo one, two, three, one, each fading the current
				// top photo off to reveal the next. tickA and tickB, fadeAlpha29 and fadeAlpha56,
				// and layerPaint1 and 2 are the same ones the two-photo dissolve uses, so
				// switching between the two modes continues from where the other left them.
				if (tickB) {

					if (fadeAlpha29 > 0) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0,
								layerPaint1);
						layerPaint1.setAlpha(fadeAlpha29);
						fadeAlpha29 -= 6;

					} else if (fadeAlpha29 < 0) {
						// Stage one ends with code 2, photo two over photo three, the pair stage
						// two starts from.
						tickA = false;
						tickB = false;
						fadeAlpha58 = 2;
						fadeAlpha29 = 0;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
					}

					else if (fadeAlpha56 > 0) {
						// Stage two: with fadeAlpha29 parked at 0, photo two fades off to reveal
						// photo three.
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0,
								layerPaint2);
						layerPaint2.setAlpha(fadeAlpha56);
						fadeAlpha56 -= 6;

					}

					else if (fadeAlpha56 < 0) {
						// Ends stage two with code 3, photo three over photo one.
						tickA = false;
						tickB = false;
						fadeAlpha56 = 0;
						fadeAlpha58 = 3;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0, null);
					}

					else if (fadeAlpha60 > 0) {
						// Stage three: with fadeAlpha29 and fadeAlpha56 both at 0, photo three
						// fades off over photo one through layerPaint5.
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0, layerPaint5);
						layerPaint5.setAlpha(fadeAlpha60);
						fadeAlpha60 -= 6;
					}

					else if (fadeAlpha60 < 0) {
						// Ends stage three with code 1, photo one over photo two; all three alphas
						// are now 0, so the block below resets them in this same frame and the
						// cycle returns to stage one.
						tickA = false;
						tickB = false;
						fadeAlpha58 = 1;
						fadeAlpha60 = 0;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
					}

					// All layers have faded out: restore full opacity
					if (fadeAlpha56 == 0 && fadeAlpha29 == 0 && fadeAlpha60 == 0) {
						tickA = false;
						tickB = false;
						fadeAlpha29 = 255;
						fadeAlpha56 = 255;
						fadeAlpha60 = 255;
						layerPaint2.setAlpha(fadeAlpha56);
						layerPaint1.setAlpha(fadeAlpha29);
						layerPaint5.setAlpha(fadeAlpha60);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0,
								layerPaint2);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0,
								layerPaint1);
					}

				} else {
					// Idle draw by code: 2 puts photo two over photo three, 3 photo three over
					// photo one, and 1 photo one over photo two, each pair drawn opaque.
					if (fadeAlpha58 == 0) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
					} else if (fadeAlpha58 == 1) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
					} else if (fadeAlpha58 == 2) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
					} else if (fadeAlpha58 == 3) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0, null);
					} else {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
					}
				}

				// Same wait timer as the two-photo dissolve, using the same tickA and tickB.
				if (!tickA && AnimationSettings.fadeOut) {
					new CountDownTimer(delayMs, 1)
					{
						@Override
						public void onFinish() {
							tickB = true;

						}
						@Override
						public void onTick(long millisUntilFinished) {

							tickA = true;

						}
					}.start();
				}
			} /**
			 * Photos fade in and out one after another
			 */
			else if (AnimationSettings.allAnimations) {

				if (AnimationSettings.delayShort) {
					delayMs = 5000;
				} else if (AnimationSettings.delayMedium) {
					delayMs = 10000;
				} else {
					delayMs = 15000;
				}

				// Three timed stages, each fading the next photo in over the current one: two over
				// one, three over two, then one over three. fadeAlpha34-36 track the stages and
				// fadeAlpha62 is the code the idle draw reads.
				if (tickE) {

					if (fadeAlpha34 < 255) {
						fadeAlpha34 += 15;
						layerPaint1.setAlpha(fadeAlpha34);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0,
								layerPaint1);

					} else if (fadeAlpha34 == 255) {
						// Setting 256 closes stage one; the next tickE run skips both fadeAlpha34
						// tests and starts stage two.
						tickF = false;
						tickE = false;
						fadeAlpha62 = 2;
						fadeAlpha34 = 256;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
					}

					else if (fadeAlpha35 < 255) {
						fadeAlpha35 += 15;
						layerPaint1.setAlpha(fadeAlpha35);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0,
								layerPaint1);
					}

					else if (fadeAlpha35 == 255) {
						// Closes stage two with code 3; fadeAlpha35 at 256 is the condition for
						// stage three below.
						tickF = false;
						tickE = false;
						fadeAlpha62 = 3;
						fadeAlpha35 = 256;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0, null);
					}

					else if (fadeAlpha35 == 256 && fadeAlpha36 < 255) {
						// Stage three: photo one fades in over photo three.
						fadeAlpha36 += 15;
						layerPaint1.setAlpha(fadeAlpha36);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0,
								layerPaint1);
					}

					else {

						// Reached on the first tickE frame after fadeAlpha36 hits 255; it resets
						// all three alphas to 0 and shows photo one with code 1, ready for stage
						// one.
						tickF = false;
						tickE = false;
						fadeAlpha62 = 1;
						fadeAlpha36 = 0;
						fadeAlpha35 = 0;
						fadeAlpha34 = 0;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
					}

				} else {

					if (fadeAlpha62 == 1) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
					} else if (fadeAlpha62 == 2) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
					} else {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0, null);
					}

				}

				if (!tickF && AnimationSettings.allAnimations) {
					new CountDownTimer(delayMs, 1)
					{
						@Override
						public void onFinish() {

							tickE = true;

						}
						@Override
						public void onTick(long millisUntilFinished) {

							tickF = true;

						}
					}.start();
				}
			}
		}

		// Sprites are drawn after the background, in list order, onto the same canvas.
		for (int x = 0; x < spriteCount; x++) {
			FallingPhoto fp = sprites.get(x);
			fp.setDirection(animate);
			fp.draw(bitmapBackgroundCanvas);
		}

		// The caller owns the returned bitmap; onDraw draws it once and does not keep it.
		return bitmapBackground;
	}

	/**
	 * Builds the next frame for the video encoder, using its own animation state.
	 */
	Bitmap createSecondFrame() {

		// Called only from onDraw while recording, right after createFrame, so both builders
		// advance once per recording draw; it allocates its own new bitmap and scaled copies on
		// each call, like createFrame.
		Bitmap bitmapBackground = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Bitmap staticBackgroundBitmap = Bitmap.createScaledBitmap(staticBitmap, width, height, true);
		final Canvas bitmapBackgroundCanvas = new Canvas(bitmapBackground);

		if (showStatic) {

			bitmapBackgroundCanvas.drawBitmap(staticBackgroundBitmap, 0, 0, null);

		} else if (useMultipleFrames) {

			Bitmap bitmapMask1 = Bitmap.createScaledBitmap(multipleFrames[0], width,
					height, true);
			Bitmap bitmapMask2 = Bitmap.createScaledBitmap(multipleFrames[1], width,
					height, true);

			// These checks run in the opposite order from createFrame. With no delay flag set, the
			// encoder pauses 5000 ms while the preview pauses 15000 ms. The value is set once here
			// for every multipleFrames mode, and it is shared with createFrame through delayMs.
			if (AnimationSettings.duration15Sec) {
				delayMs = 15000;
			} else if (AnimationSettings.delayMedium){
				delayMs = 10000;
			} else {
				delayMs = 5000;
			}

			// This uses the same scroll, fade and pause logic as createFrame's multipleFrames branch, on
			// the encoder's own offsets, alphas, paints and pendingTimer flags.
			if (AnimationSettings.moveLeft) {

				if (fadeAlpha7 > 0 && scrollX11 < -(bitmapBackgroundCanvas.getWidth() / 2)) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, scrollX11, 0,
							layerPaint32);
					layerPaint32.setAlpha(fadeAlpha7);
					fadeAlpha7 -= 10;
				} else {
					fadeAlpha7 = 255;
					layerPaint32.setAlpha(fadeAlpha7);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, scrollX11, 0,
							layerPaint32);
				}

				if (fadeAlpha8 > 0 && scrollX12 < -(bitmapBackgroundCanvas.getWidth() / 2)) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, scrollX12, 0,
							layerPaint33);
					layerPaint33.setAlpha(fadeAlpha8);
					fadeAlpha8 -= 10;
				} else {
					fadeAlpha8 = 255;
					layerPaint33.setAlpha(fadeAlpha8);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, scrollX12, 0,
							layerPaint33);
				}

				// pendingTimer1 plays the role of resetX1 here.
				if (pendingTimer1 && AnimationSettings.moveLeft) {
					scrollX11 -= 20;
					scrollX12 -= 20;
				}

				if (scrollX11 <= -bitmapBackgroundCanvas.getWidth() && pendingTimer1) {
					scrollX11 = width;
					scrollX12 = 0;
				}

				if (scrollX12 <= -bitmapBackgroundCanvas.getWidth() && pendingTimer1) {
					scrollX12 = width;
					scrollX11 = 0;
				}

				if ((scrollX11 == 0 || scrollX12 == 0) && AnimationSettings.moveLeft) {
					pendingTimer1 = false;

					new CountDownTimer(delayMs, 1)
					{
						@Override
						public void onFinish()
						{
							if (scrollX11 == -1) {
								scrollX11 = 0;
							}
							if (scrollX12 == -1) {
								scrollX12 = 0;
							}
							pendingTimer1 = true;
						}
						@Override
						public void onTick(long millisUntilFinished)
						{
							if (scrollX11 == 0) {
								scrollX11 = -1;
							}
							if (scrollX12 == 0) {
								scrollX12 = -1;
							}
						}
					}.start();
				}

			} else if (AnimationSettings.moveRight) {

				if (fadeAlpha9 > 0 && scrollX13 > bitmapBackgroundCanvas.getWidth() / 2) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, scrollX13, 0,
							layerPaint32);
					layerPaint32.setAlpha(fadeAlpha9);
					fadeAlpha9 -= 10;
				} else {
					fadeAlpha9 = 255;
					layerPaint32.setAlpha(fadeAlpha9);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, scrollX13, 0,
							layerPaint32);
				}

				if (fadeAlpha10 > 0 && scrollX14 > bitmapBackgroundCanvas.getWidth() / 2) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, scrollX14, 0,
							layerPaint33);
					layerPaint33.setAlpha(fadeAlpha10);
					fadeAlpha10 -= 10;
				} else {
					fadeAlpha10 = 255;
					layerPaint33.setAlpha(fadeAlpha10);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, scrollX14, 0,
							layerPaint33);
				}

				if (pendingTimer2 && AnimationSettings.moveRight) {
					scrollX13 += 20;
					scrollX14 += 20;
				}

				if (scrollX13 >= width && pendingTimer2) {
					scrollX13 = -width;
					scrollX14 = 0;
				}

				if (scrollX14 >= width && pendingTimer2) {
					scrollX14 = -width;
					scrollX13 = 0;
				}

				if ((scrollX13 == 0 || scrollX14 == 0) && AnimationSettings.moveRight) {
					pendingTimer2 = false;

					new CountDownTimer(delayMs, 1)
					{
						@Override
						public void onFinish()
						{
							if (scrollX13 == -1) {
								scrollX13 = 0;
							}
							if (scrollX14 == -1) {
								scrollX14 = 0;
							}
							pendingTimer2 = true;
						}
						@Override
						public void onTick(long millisUntilFinished)
						{
							if (scrollX13 == 0) {
								scrollX13 = -1;
							}
							if (scrollX14 == 0) {
								scrollX14 = -1;
							}
						}
					}.start();
				}

			} else if (AnimationSettings.moveDown) {

				if (fadeAlpha11 > 0 && scrollY11 > bitmapBackgroundCanvas.getHeight() / 2) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, scrollY11,
							layerPaint30);
					layerPaint30.setAlpha(fadeAlpha11);
					fadeAlpha11 -= 4;
				} else {
					fadeAlpha11 = 255;
					layerPaint30.setAlpha(fadeAlpha11);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, scrollY11,
							layerPaint30);
				}

				if (fadeAlpha12 > 0 && scrollY12 > bitmapBackgroundCanvas.getHeight() / 2) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, scrollY12,
							layerPaint31);
					layerPaint31.setAlpha(fadeAlpha12);
					fadeAlpha12 -= 4;
				} else {
					fadeAlpha12 = 255;
					layerPaint31.setAlpha(fadeAlpha12);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, scrollY12,
							layerPaint31);
				}

				if (pendingTimer3 && AnimationSettings.moveDown) {
					scrollY11 += 20;
					scrollY12 += 20;
				}

				if (scrollY11 >= bitmapBackgroundCanvas.getHeight() && pendingTimer3) {
					scrollY11 = -bitmapBackgroundCanvas.getHeight();
					scrollY12 = 0;
				}

				if (scrollY12 >= bitmapBackgroundCanvas.getHeight() && pendingTimer3) {
					scrollY12 = -bitmapBackgroundCanvas.getHeight();
					scrollY11 = 0;
				}

				if ((scrollY11 == -bitmapBackgroundCanvas.getHeight() || scrollY12 == -bitmapBackgroundCanvas.getHeight())
						&& AnimationSettings.moveDown) {
					pendingTimer3 = false;

					new CountDownTimer(delayMs, 1)
					{
						@Override
						public void onFinish()
						{
							if (scrollY11 == -bitmapBackgroundCanvas.getHeight()-1) {
								scrollY11 = -bitmapBackgroundCanvas.getHeight();
							}
							if (scrollY12 == -bitmapBackgroundCanvas.getHeight()-1) {
								scrollY12 = -bitmapBackgroundCanvas.getHeight();
							}
							pendingTimer3 = true;
						}
						@Override
						public void onTick(long millisUntilFinished)
						{
							if (scrollY11 == -bitmapBackgroundCanvas.getHeight()) {
								scrollY11 = -bitmapBackgroundCanvas.getHeight()-1;
							}
							if (scrollY12 == -bitmapBackgroundCanvas.getHeight()) {
								scrollY12 = -bitmapBackgroundCanvas.getHeight()-1;
							}
						}
					}.start();
				}

			} else if (AnimationSettings.moveUp) {

				if (fadeAlpha13 > 0 && scrollY13 < -(bitmapBackgroundCanvas.getHeight() / 2)) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, scrollY13,
							layerPaint3);
					fadeAlpha13 -= 4;
					layerPaint3.setAlpha(fadeAlpha13);
				} else {
					fadeAlpha13 = 255;
					layerPaint3.setAlpha(fadeAlpha13);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, scrollY13,
							layerPaint3);
				}

				if (fadeAlpha14 > 0 && scrollY14 < -(bitmapBackgroundCanvas.getHeight() / 2)) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, scrollY14,
							layerPaint4);
					fadeAlpha14 -= 4;
					layerPaint4.setAlpha(fadeAlpha14);
				} else {
					fadeAlpha14 = 255;
					layerPaint4.setAlpha(fadeAlpha14);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, scrollY14,
							layerPaint4);
				}

				// The upward two-photo scroll is gated by pendingTimer8, not pendingTimer4, which
				// belongs to the dissolve below.
				if (pendingTimer8 && AnimationSettings.moveUp) {
					scrollY13 -= 20;
					scrollY14 -= 20;
				}

				if (scrollY13 <= -height && pendingTimer8) {
					scrollY13 = height;
					scrollY14 = 0;
				}

				if (scrollY14 <= -height && pendingTimer8) {
					scrollY14 = height;
					scrollY13 = 0;
				}

				if ((scrollY13 == height || scrollY14 == height) && AnimationSettings.moveUp) {
					pendingTimer8 = false;

					new CountDownTimer(delayMs, 1)
					{
						@Override
						public void onFinish()
						{
							if (scrollY13 == height + 1) {
								scrollY13 = height;
							}
							if (scrollY14 == height + 1) {
								scrollY14 = height;
							}
							pendingTimer8 = true;
						}
						@Override
						public void onTick(long millisUntilFinished)
						{
							if (scrollY13 == height) {
								scrollY13 = height + 1;
							}
							if (scrollY14 == height) {
								scrollY14 = height + 1;
							}
						}
					}.start();
				}

			} /**
			 * Both photos change at once with a dissolve
			 */
			else if (AnimationSettings.fadeOut) {

				// pendingTimer4 starts a dissolve stage and pendingTimer5 marks a running wait
				// timer; the stages and the code in fadeAlpha65 follow createFrame's two-photo
				// dissolve, on fadeAlpha15 and 16.
				if (pendingTimer4) {

					if (fadeAlpha15 > 0) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0,
								layerPaint32);
						layerPaint32.setAlpha(fadeAlpha15);
						fadeAlpha15 -= 6;
					} else if (fadeAlpha15 < 0) {
						pendingTimer5 = false;
						pendingTimer4 = false;
						fadeAlpha65 = 0;
						fadeAlpha15 = 0;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
					} else if (fadeAlpha16 > 0) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0,
								layerPaint33);
						layerPaint33.setAlpha(fadeAlpha16);
						fadeAlpha16 -= 6;
					} else if (fadeAlpha16 < 0) {
						pendingTimer5 = false;
						pendingTimer4 = false;
						fadeAlpha16 = 0;
						fadeAlpha65 = 1;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
					}

					// Both layers have faded out: restore full opacity
					if (fadeAlpha16 == 0 && fadeAlpha15 == 0) {
						pendingTimer5 = false;
						pendingTimer4 = false;
						fadeAlpha15 = 255;
						fadeAlpha16 = 255;
						layerPaint33.setAlpha(fadeAlpha16);
						layerPaint32.setAlpha(fadeAlpha15);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0,
								layerPaint33);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0,
								layerPaint32);
					}

				} else {
					if (fadeAlpha65 == 0) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
					} else if (fadeAlpha65 == 1) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
					} else {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
					}
				}

				if (!pendingTimer5 && AnimationSettings.fadeOut) {
					new CountDownTimer(delayMs, 1)
					{
						@Override
						public void onFinish() {
							pendingTimer4 = true;
						}
						@Override
						public void onTick(long millisUntilFinished) {
							pendingTimer5 = true;
						}
					}.start();
				}

			} /**
			 * Photos fade in and out one after another
			 */
			else if (AnimationSettings.allAnimations) {

				// pendingTimer7 starts a fade stage and pendingTimer6 marks the wait; fadeAlpha17
				// and 18 and the code in fadeAlpha64 follow createFrame's two-photo sequence.
				if (pendingTimer7) {

					if (fadeAlpha17 < 255) {
						fadeAlpha17 += 15;
						layerPaint32.setAlpha(fadeAlpha17);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0,
								layerPaint32);
					} else if (fadeAlpha17 == 255) {
						pendingTimer7 = false;
						pendingTimer6 = false;
						fadeAlpha64 = 1;
						fadeAlpha17 = 256;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
					} else if (fadeAlpha18 < 255) {
						fadeAlpha18 += 15;
						// layerPaint2 is also set by createFrame, which runs just before this on
						// each recording draw; setAlpha comes before the draw here, so this layer
						// is drawn at fadeAlpha18 whatever createFrame left on the paint.
						layerPaint2.setAlpha(fadeAlpha18);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0,
								layerPaint2);
					} else {
						pendingTimer7 = false;
						pendingTimer6 = false;
						fadeAlpha17 = 0;
						fadeAlpha18 = 0;
						fadeAlpha64 = -1;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
					}

				} else if (fadeAlpha64 == 1) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
				} else {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
				}

				if (!pendingTimer6 && AnimationSettings.allAnimations) {
					new CountDownTimer(delayMs, 1)
					{
						@Override
						public void onFinish() {
							pendingTimer7 = true;
						}
						@Override
						public void onTick(long millisUntilFinished) {
							pendingTimer6 = true;
						}
					}.start();
				}
			}

		} else if (useTripleFrames) {

			Bitmap bitmapMask1 = Bitmap.createScaledBitmap(tripleFrames[0], width,
					height, true);
			Bitmap bitmapMask2 = Bitmap.createScaledBitmap(tripleFrames[1], width,
					height, true);
			Bitmap bitmapMask3 = Bitmap.createScaledBitmap(tripleFrames[2], width,
					height, true);

			// This mirrors createFrame's tripleFrames branch, using offsets 15-20, fadeAlpha19-27 and
			// fadeAlpha40-42, and pendingTimer9-16.
			if (AnimationSettings.moveLeft) {

				if (fadeAlpha40 > 0 && scrollX15 < -(bitmapBackgroundCanvas.getWidth() / 2)) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, scrollX15, 0,
							layerPaint12);
					layerPaint12.setAlpha(fadeAlpha40);
					fadeAlpha40 -= 10;
				} else {
					fadeAlpha40 = 255;
					layerPaint12.setAlpha(fadeAlpha40);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, scrollX15, 0,
							layerPaint12);
				}

				if (fadeAlpha41 > 0 && scrollX16 < -(bitmapBackgroundCanvas.getWidth() / 2)) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, scrollX16, 0,
							layerPaint13);
					layerPaint13.setAlpha(fadeAlpha41);
					fadeAlpha41 -= 10;
				} else {
					fadeAlpha41 = 255;
					layerPaint13.setAlpha(fadeAlpha41);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, scrollX16, 0,
							layerPaint13);
				}

				if (fadeAlpha42 > 0 && scrollX17 < -(bitmapBackgroundCanvas.getWidth() / 2)) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask3, scrollX17, 0,
							layerPaint14);
					layerPaint14.setAlpha(fadeAlpha42);
					fadeAlpha42 -= 10;
				} else {
					fadeAlpha42 = 255;
					layerPaint14.setAlpha(fadeAlpha42);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask3, scrollX17, 0,
							layerPaint14);
				}

				// These three-photo branches test delayShort first, as createFrame does, while the
				// two-photo part of this method tests duration15Sec first; with no delay flag set,
				// three-photo pauses here last 15000 ms.
				if (AnimationSettings.delayShort) {
					delayMs = 5000;
				} else if (AnimationSettings.delayMedium) {
					delayMs = 10000;
				} else {
					delayMs = 15000;
				}

				if (pendingTimer9 && AnimationSettings.moveLeft) {
					scrollX15 -= 20;
					scrollX16 -= 20;
					scrollX17 -= 20;
				}

				if (scrollX15 <= -bitmapBackgroundCanvas.getWidth() && pendingTimer9) {
					scrollX15 = width + width;
					scrollX16 = 0;
					scrollX17 = width;
				}

				if (scrollX16 <= -bitmapBackgroundCanvas.getWidth() && pendingTimer9) {
					scrollX16 = width + width;
					scrollX17 = 0;
					scrollX15 = width;
				}

				if (scrollX17 <= -bitmapBackgroundCanvas.getWidth() && pendingTimer9) {
					scrollX17 = width + width;
					scrollX15 = 0;
					scrollX16 = width;
				}

				if ((scrollX15 == 0 || scrollX16 == 0 || scrollX17 == 0) && AnimationSettings.moveLeft) {
					pendingTimer9 = false;

					new CountDownTimer(delayMs, 1)
					{
						@Override
						public void onFinish()
						{
							if (scrollX15 == -1) {
								scrollX15 = 0;
							}
							if (scrollX16 == -1) {
								scrollX16 = 0;
							}
							if (scrollX17 == -1) {
								scrollX17 = 0;
							}
							pendingTimer9 = true;
						}
						@Override
						public void onTick(long millisUntilFinished)
						{
							if (scrollX15 == 0) {
								scrollX15 = -1;
							}
							if (scrollX16 == 0) {
								scrollX16 = -1;
							}
							if (scrollX17 == 0) {
								scrollX17 = -1;
							}
						}
					}.start();
				}

			} else if (AnimationSettings.moveRight) {

				if (fadeAlpha19 > 0 && scrollX18 > bitmapBackgroundCanvas.getWidth() / 2) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, scrollX18, 0,
							layerPaint15);
					layerPaint15.setAlpha(fadeAlpha19);
					fadeAlpha19 -= 10;
				} else {
					fadeAlpha19 = 255;
					layerPaint15.setAlpha(fadeAlpha19);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, scrollX18, 0,
							layerPaint15);
				}

				if (fadeAlpha20 > 0 && scrollX19 > bitmapBackgroundCanvas.getWidth() / 2) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, scrollX19, 0,
							layerPaint16);
					layerPaint16.setAlpha(fadeAlpha20);
					fadeAlpha20 -= 10;
				} else {
					fadeAlpha20 = 255;
					layerPaint16.setAlpha(fadeAlpha20);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, scrollX19, 0,
							layerPaint16);
				}

				if (fadeAlpha21 > 0 && scrollX20 > bitmapBackgroundCanvas.getWidth() / 2) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask3, scrollX20, 0,
							layerPaint17);
					layerPaint17.setAlpha(fadeAlpha21);
					fadeAlpha21 -= 10;
				} else {
					fadeAlpha21 = 255;
					layerPaint17.setAlpha(fadeAlpha21);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask3, scrollX20, 0,
							layerPaint17);
				}

				if (AnimationSettings.delayShort) {
					delayMs = 5000;
				} else if (AnimationSettings.delayMedium) {
					delayMs = 10000;
				} else {
					delayMs = 15000;
				}

				if (pendingTimer10 && AnimationSettings.moveRight) {
					scrollX18 += 20;
					scrollX19 += 20;
					scrollX20 += 20;
				}

				if (scrollX18 >= width && pendingTimer10) {
					scrollX18 = -width - width;
					scrollX19 = 0;
					scrollX20 = -width;
				}

				if (scrollX19 >= width && pendingTimer10) {
					scrollX19 = -width - width;
					scrollX20 = 0;
					scrollX18 = -width;
				}

				if (scrollX20 >= width && pendingTimer10) {
					scrollX20 = -width - width;
					scrollX18 = 0;
					scrollX19 = -width;
				}

				if ((scrollX18 == 0 || scrollX19 == 0 || scrollX20 == 0) && AnimationSettings.moveRight) {
					pendingTimer10 = false;

					new CountDownTimer(delayMs, 1)
					{
						@Override
						public void onFinish()
						{
							if (scrollX18 == -1) {
								scrollX18 = 0;
							}
							if (scrollX19 == -1) {
								scrollX19 = 0;
							}
							if (scrollX20 == -1) {
								scrollX20 = 0;
							}
							pendingTimer10 = true;
						}
						@Override
						public void onTick(long millisUntilFinished)
						{
							if (scrollX18 == 0) {
								scrollX18 = -1;
							}
							if (scrollX19 == 0) {
								scrollX19 = -1;
							}
							if (scrollX20 == 0) {
								scrollX20 = -1;
							}
						}
					}.start();
				}

			} else if (AnimationSettings.moveDown) {

				if (fadeAlpha22 > 0 && scrollY15 > bitmapBackgroundCanvas.getHeight() / 2) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, scrollY15,
							layerPaint18);
					layerPaint18.setAlpha(fadeAlpha22);
					fadeAlpha22 -= 4;
				} else {
					fadeAlpha22 = 255;
					layerPaint18.setAlpha(fadeAlpha22);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, scrollY15,
							layerPaint18);
				}

				if (fadeAlpha23 > 0 && scrollY16 > bitmapBackgroundCanvas.getHeight() / 2) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, scrollY16,
							layerPaint19);
					layerPaint19.setAlpha(fadeAlpha23);
					fadeAlpha23 -= 4;
				} else {
					fadeAlpha23 = 255;
					layerPaint19.setAlpha(fadeAlpha23);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, scrollY16,
							layerPaint19);
				}

				if (fadeAlpha24 > 0 && scrollY17 > bitmapBackgroundCanvas.getHeight() / 2) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, scrollY17,
							layerPaint20);
					layerPaint20.setAlpha(fadeAlpha24);
					fadeAlpha24 -= 4;
				} else {
					fadeAlpha24 = 255;
					layerPaint20.setAlpha(fadeAlpha24);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, scrollY17,
							layerPaint20);
				}

				if (AnimationSettings.delayShort) {
					delayMs = 5000;
				} else if (AnimationSettings.delayMedium) {
					delayMs = 10000;
				} else {
					delayMs = 15000;
				}

				if (pendingTimer11 && AnimationSettings.moveDown) {
					scrollY15 += 20;
					scrollY16 += 20;
					scrollY17 += 20;
				}

				if (scrollY15 >= bitmapBackgroundCanvas.getHeight() && pendingTimer11) {
					// Same rotation as createFrame's downward three-photo scroll, written as -(h +
					// h): with height 1280, -2560, 0 and -1280.
					scrollY15 = -(bitmapBackgroundCanvas.getHeight() + bitmapBackgroundCanvas.getHeight());
					scrollY16 = 0;
					scrollY17 = -bitmapBackgroundCanvas.getHeight();
				}

				if (scrollY16 >= bitmapBackgroundCanvas.getHeight() && pendingTimer11) {
					scrollY16 = -(bitmapBackgroundCanvas.getHeight() + bitmapBackgroundCanvas.getHeight());
					scrollY17 = 0;
					scrollY15 = -bitmapBackgroundCanvas.getHeight();
				}

				if (scrollY17 >= bitmapBackgroundCanvas.getHeight() && pendingTimer11) {
					scrollY17 = -(bitmapBackgroundCanvas.getHeight() + bitmapBackgroundCanvas.getHeight());
					scrollY15 = 0;
					scrollY16 = -bitmapBackgroundCanvas.getHeight();
				}

				if (scrollY15 == -(bitmapBackgroundCanvas.getHeight() + bitmapBackgroundCanvas.getHeight())
						|| scrollY16 == -(bitmapBackgroundCanvas.getHeight() + bitmapBackgroundCanvas.getHeight())
						|| scrollY17 == -(bitmapBackgroundCanvas.getHeight() + bitmapBackgroundCanvas.getHeight()) && AnimationSettings.moveDown) {
					pendingTimer11 = false;

					new CountDownTimer(delayMs, 1)
					{
						@Override
						public void onFinish()
						{
							// -(2 × height - 10) equals -2 × height + 10, the same 10 px park
							// createFrame uses, undone here before pendingTimer11 lets the photos
							// move.
							if (scrollY15 == -(bitmapBackgroundCanvas.getHeight() + bitmapBackgroundCanvas.getHeight() - 10)) {
								scrollY15 = -(bitmapBackgroundCanvas.getHeight() + bitmapBackgroundCanvas.getHeight());
							}
							if (scrollY16 == -(bitmapBackgroundCanvas.getHeight() + bitmapBackgroundCanvas.getHeight() - 10)) {
								scrollY16 = -(bitmapBackgroundCanvas.getHeight() + bitmapBackgroundCanvas.getHeight());
							}
							if (scrollY17 == -(bitmapBackgroundCanvas.getHeight() + bitmapBackgroundCanvas.getHeight() - 10)) {
								scrollY17 = -(bitmapBackgroundCanvas.getHeight() + bitmapBackgroundCanvas.getHeight());
							}
							pendingTimer11 = true;
						}
						@Override
						public void onTick(long millisUntilFinished)
						{
							if (scrollY15 == -(bitmapBackgroundCanvas.getHeight() + bitmapBackgroundCanvas.getHeight())) {
								scrollY15 = -(bitmapBackgroundCanvas.getHeight() + bitmapBackgroundCanvas.getHeight() - 10);
							}
							if (scrollY16 == -(bitmapBackgroundCanvas.getHeight() + bitmapBackgroundCanvas.getHeight())) {
								scrollY16 = -(bitmapBackgroundCanvas.getHeight() + bitmapBackgroundCanvas.getHeight() - 10);
							}
							if (scrollY17 == -(bitmapBackgroundCanvas.getHeight() + bitmapBackgroundCanvas.getHeight())) {
								scrollY17 = -(bitmapBackgroundCanvas.getHeight() + bitmapBackgroundCanvas.getHeight() - 10);
							}
						}
					}.start();
				}

			} else if (AnimationSettings.moveUp) {

				// Here delayMs is set before drawing rather than after as in the other three-photo
				// scrolls of this method; either way it is set before the timer below is created.
				if (AnimationSettings.delayShort) {
					delayMs = 5000;
				} else if (AnimationSettings.delayMedium) {
					delayMs = 10000;
				} else {
					delayMs = 15000;
				}

				if (fadeAlpha25 > 0 && scrollY18 < -(bitmapBackgroundCanvas.getHeight() / 2)) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, scrollY18,
							layerPaint21);
					layerPaint21.setAlpha(fadeAlpha25);
					fadeAlpha25 -= 4;
				} else {
					fadeAlpha25 = 255;
					layerPaint21.setAlpha(fadeAlpha25);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, scrollY18,
							layerPaint21);
				}

				if (fadeAlpha26 > 0 && scrollY19 < -(bitmapBackgroundCanvas.getHeight() / 2)) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, scrollY19,
							layerPaint22);
					layerPaint22.setAlpha(fadeAlpha26);
					fadeAlpha26 -= 4;
				} else {
					fadeAlpha26 = 255;
					layerPaint22.setAlpha(fadeAlpha26);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, scrollY19,
							layerPaint22);
				}

				if (fadeAlpha27 > 0 && scrollY20 < -(bitmapBackgroundCanvas.getHeight() / 2)) {
					bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, scrollY20,
							layerPaint23);
					layerPaint23.setAlpha(fadeAlpha27);
					fadeAlpha27 -= 4;
				} else {
					fadeAlpha27 = 255;
					layerPaint23.setAlpha(fadeAlpha27);
					bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, scrollY20,
							layerPaint23);
				}

				if (pendingTimer12 && AnimationSettings.moveUp) {
					scrollY18 -= 20;
					scrollY19 -= 20;
					scrollY20 -= 20;
				}

				if (scrollY18 <= -height && pendingTimer12) {
					scrollY18 = height + height;
					scrollY19 = 0;
					scrollY20 = height;
				}

				if (scrollY19 <= -height && pendingTimer12) {
					scrollY19 = height + height;
					scrollY20 = 0;
					scrollY18 = height;
				}

				if (scrollY20 <= -height && pendingTimer12) {
					scrollY20 = height + height;
					scrollY18 = 0;
					scrollY19 = height;
				}

				if ((scrollY18 == height + height || scrollY19 == height + height || scrollY20 == height + height)
						&& AnimationSettings.moveUp) {
					pendingTimer12 = false;

					new CountDownTimer(delayMs, 1)
					{
						@Override
						public void onFinish()
						{
							if (scrollY18 == height + height + 1) {
								scrollY18 = height + height;
							}
							if (scrollY19 == height + height + 1) {
								scrollY19 = height + height;
							}
							if (scrollY20 == height + height + 1) {
								scrollY20 = height + height;
							}
							pendingTimer12 = true;
						}
						@Override
						public void onTick(long millisUntilFinished)
						{
							if (scrollY18 == height + height) {
								scrollY18 = height + height + 1;
							}
							if (scrollY19 == height + height) {
								scrollY19 = height + height + 1;
							}
							if (scrollY20 == height + height) {
								scrollY20 = height + height + 1;
							}
						}
					}.start();
				}

			} /**
			 * Both photos change at once with a dissolve
			 */
			else if (AnimationSettings.fadeOut) {

				if (AnimationSettings.delayShort) {
					delayMs = 5000;
				} else if (AnimationSettings.delayMedium) {
					delayMs = 10000;
				} else {
					delayMs = 15000;
				}

				// Three-stage dissolve like createFrame's, on its own alphas fadeAlpha1-3, paints
				// layerPaint6-8 and code fadeAlpha59; pendingTimer13 starts a stage and
				// pendingTimer16 marks the wait.
				if (pendingTimer13) {

					if (fadeAlpha1 > 0) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0,
								layerPaint6);
						layerPaint6.setAlpha(fadeAlpha1);
						fadeAlpha1 -= 6;
					} else if (fadeAlpha1 < 0) {
						pendingTimer16 = false;
						pendingTimer13 = false;
						fadeAlpha59 = 2;
						fadeAlpha1 = 0;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
					} else if (fadeAlpha2 > 0) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0,
								layerPaint7);
						layerPaint7.setAlpha(fadeAlpha2);
						fadeAlpha2 -= 6;
					} else if (fadeAlpha2 < 0) {
						pendingTimer16 = false;
						pendingTimer13 = false;
						fadeAlpha2 = 0;
						fadeAlpha59 = 3;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0, null);
					} else if (fadeAlpha3 > 0) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0,
								layerPaint8);
						layerPaint8.setAlpha(fadeAlpha3);
						fadeAlpha3 -= 6;
					} else if (fadeAlpha3 < 0) {
						pendingTimer16 = false;
						pendingTimer13 = false;
						fadeAlpha59 = 1;
						fadeAlpha3 = 0;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
					}

					// All layers have faded out: restore full opacity
					if (fadeAlpha1 == 0 && fadeAlpha2 == 0 && fadeAlpha3 == 0) {
						pendingTimer16 = false;
						pendingTimer13 = false;
						fadeAlpha1 = 255;
						fadeAlpha2 = 255;
						fadeAlpha3 = 255;
						layerPaint7.setAlpha(fadeAlpha1);
						layerPaint6.setAlpha(fadeAlpha2);
						layerPaint8.setAlpha(fadeAlpha3);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0,
								layerPaint7);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0,
								layerPaint6);
					}

				} else {
					if (fadeAlpha59 == 0) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
					} else if (fadeAlpha59 == 1) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
					} else if (fadeAlpha59 == 2) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
					} else if (fadeAlpha59 == 3) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0, null);
					} else {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
					}
				}

				if (!pendingTimer16 && AnimationSettings.fadeOut) {
					new CountDownTimer(delayMs, 1)
					{
						@Override
						public void onFinish() {
							pendingTimer13 = true;
						}
						@Override
						public void onTick(long millisUntilFinished) {
							pendingTimer16 = true;
						}
					}.start();
				}

			} /**
			 * Photos fade in and out one after another
			 */
			else if (AnimationSettings.allAnimations) {

				if (AnimationSettings.delayShort) {
					delayMs = 5000;
				} else if (AnimationSettings.delayMedium) {
					delayMs = 10000;
				} else {
					delayMs = 15000;
				}

				// Three-stage fade sequence on fadeAlpha5, then 6, then 4, with layerPaint10, 11
				// and 9 and code fadeAlpha63; pendingTimer15 starts a stage and pendingTimer14
				// marks the wait.
				if (pendingTimer15) {

					if (fadeAlpha5 < 255) {
						fadeAlpha5 += 15;
						layerPaint10.setAlpha(fadeAlpha5);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0,
								layerPaint10);
					} else if (fadeAlpha5 == 255) {
						pendingTimer14 = false;
						pendingTimer15 = false;
						fadeAlpha63 = 2;
						fadeAlpha5 = 256;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
					} else if (fadeAlpha6 < 255) {
						fadeAlpha6 += 15;
						layerPaint11.setAlpha(fadeAlpha6);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0,
								layerPaint11);
					} else if (fadeAlpha6 == 255) {
						pendingTimer14 = false;
						pendingTimer15 = false;
						fadeAlpha63 = 3;
						fadeAlpha6 = 256;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0, null);
					} else if (fadeAlpha6 == 256 && fadeAlpha4 < 255) {
						// Stage three: photo one fades in over photo three; it begins only after
						// fadeAlpha6 was set to 256.
						fadeAlpha4 += 15;
						layerPaint9.setAlpha(fadeAlpha4);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0, null);
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0,
								layerPaint9);
					} else {
						pendingTimer15 = false;
						pendingTimer14 = false;
						fadeAlpha63 = 1;
						fadeAlpha4 = 0;
						fadeAlpha5 = 0;
						fadeAlpha6 = 0;
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
					}

				} else {
					if (fadeAlpha63 == 1) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask1, 0, 0, null);
					} else if (fadeAlpha63 == 2) {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask2, 0, 0, null);
					} else {
						bitmapBackgroundCanvas.drawBitmap(bitmapMask3, 0, 0, null);
					}
				}

				if (!pendingTimer14 && AnimationSettings.allAnimations) {
					new CountDownTimer(delayMs, 1)
					{
						@Override
						public void onFinish() {
							pendingTimer15 = true;
						}
						@Override
						public void onTick(long millisUntilFinished) {
							pendingTimer14 = true;
						}
					}.start();
				}
			}
		}

		// On a recording draw this loop runs after createFrame's, so each sprite gets setDirection
		// and draw twice per onDraw, once for each frame.
		for (int x = 0; x < spriteCount; x++) {
			FallingPhoto fp = sprites.get(x);
			fp.setDirection(animate);
			fp.draw(bitmapBackgroundCanvas);
		}

		return bitmapBackground;
	}

	/**
	 * Takes effect on the next frame of both builders; true overrides both frames modes.
	 */
	public void setShowStatic(Boolean showStatic) {
		this.showStatic = showStatic;
	}

	/**
	 * Assigns each of the first 100 sprites a new random image.
	 */
	void shuffleSprites() {
		// Needs at least 100 sprites, since sprites.get(x) throws IndexOutOfBoundsException past
		// the end, and a non-empty images list for random.nextInt.
		final int numberToShuffle = 100;
		for (int x = 0; x < numberToShuffle; x++) {
			FallingPhoto fp = sprites.get(x);
			// Each sprite picks independently, so one image can land on many sprites; sprites past
			// the 100th keep their images.
			fp.rescale(images.get(random.nextInt(images.size())));
		}
	}

	/**
	 * Draws the current preview frame; while recording, also encodes
	 * 300 frames into the video file and reports the progress.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Preview path: one frame per draw, and invalidate asks for the next, which keeps the
		// animation running.
		if (!recording) {
			Bitmap frame = createFrame();
			canvas.drawBitmap(frame, 0, 0, null);
			invalidate();

		} else if (frameCount < 300) {
			((MyPhotoSettingsActivity) context).showCreatingVideo();
			// createFrame runs first and goes to the screen, createSecondFrame second and goes to
			// the encoder; each advances its own offsets and alphas once per draw.
			Bitmap frame = createFrame();
			Bitmap secondFrame = createSecondFrame();
			canvas.drawBitmap(frame, 0, 0, null);
			// Progress in percent of 300: frameCount 150 gives 0.5 × 100 = 50, and the last
			// encoded frame, 299, gives 99.67, cut to 99 by the int cast.
			int value = (int)(((float)frameCount / 300.0f) * 100.0f);
			((MyPhotoSettingsActivity) context).setProgressValue(value);
			encoder.encodeFrame(secondFrame);
			// Counting after encoding keeps frameCount equal to the number of frames already
			// passed to the encoder; at 300 the next draw takes the branch below.
			frameCount++;
			invalidate();

		} else if (frameCount == 300){
			// This runs on the draw after the 300th frame. If finishEncoding returns false,
			// recording stays on and the next draw asks again, while the encoder still ends
			// the stream.
			boolean isSuccess = encoder.finishEncoding();
			if (isSuccess){
				recording = false;
				((MyPhotoSettingsActivity) context).addVideoToGallery(videoFile);
				// Reset only on success, so the next recording counts from 0 again.
				frameCount = 0;
			}
		}

		// Every path ends here, so the view keeps redrawing after recording ends too; no frame is
		// composed on the draw that calls finishEncoding.
		invalidate();
	}

	public void startRecording() {

		// Does not touch frameCount, which is 0 before the first recording and after each
		// successful one; calling this while a recording is running replaces encoder mid-count.
		recording = true;

		// A new VideoRecorder is made on each call, always for videoFile at
		// AnimationSettings.wallpaperWidth × wallpaperHeight. The frames passed to it are width × height
		// bitmaps from createSecondFrame.
		encoder = new VideoRecorder(context, videoFile, AnimationSettings.wallpaperWidth, AnimationSettings.wallpaperHeight, 15f, 2000);
		invalidate();
	}

	/**
	 * The new bitmap is rescaled on the next frame and each frame after it.
	 */
	public void setStaticBitmap(Bitmap staticBitmap) {
		this.staticBitmap = staticBitmap;
	}

	/**
	 * This also resets the mode to scroll left with the short delay. The other frames flag is left
	 * as it is, and useMultipleFrames is tested first when drawing.
	 */
	public void setUseTripleFrames(Boolean useTripleFrames) {
		this.useTripleFrames = useTripleFrames;
		resetModes();
	}

	/**
	 * Calls resetModes too, so changing either frames mode moves the shared AnimationSettings
	 * flags back to the leftward scroll with a short delay.
	 */
	public void setUseMultipleFrames(Boolean useMultipleFrames) {
		this.useMultipleFrames = useMultipleFrames;
		resetModes();
	}

	/**
	 * The array is held as passed, not copied, and its first three entries are rescaled on every
	 * three-photo frame, so later changes to them appear on the next frame.
	 */
	public void setTripleFrames(Bitmap[] tripleFrames) {
		this.tripleFrames = tripleFrames;
	}

	public void setMultipleFrames(Bitmap[] multipleFrames) {
		this.multipleFrames = multipleFrames;
	}

	/**
	 * The view then holds newImages itself; sprites keep their current bitmaps until
	 * shuffleSprites picks from the new list.
	 */
	void setImages(ArrayList<Bitmap> newImages) {

		this.images = new ArrayList<Bitmap>();

		this.images = newImages;
	}

	void setAnimate(boolean animate) {

		this.animate = animate;
	}

	/**
	 * Only 10, 20 and 40 change anything: 10 passes 4.5, 20 passes 3.0 and 40 passes 1.5 to every
	 * sprite's randomizeSpeed, and any other value leaves all sprites as they are.
	 */
	void setSpeed(int speed) {

		for (int x = 0; x < spriteCount; x++) {
			FallingPhoto fp = sprites.get(x);
			switch (speed) {
			case 10:
				fp.randomizeSpeed(4.5f);
				break;
			case 20:
				fp.randomizeSpeed(3.0f);
				break;
			case 40:
				fp.randomizeSpeed(1.5f);
				break;
			}

		}
	}
}
