/*
 * Builds the frames of a photo animation. Each call renders into a new imageWidth by viewHeight
 * ARGB bitmap one of three things: a single scaled background (rain mode), two photos (multiple
 * mode) or three photos (triple mode), which are slid or cross-faded as the static
 * AnimationSettings flags select. Three particle lists are then drawn on top. onDraw calls
 * getBitmap on each pass and calls invalidate to request the next pass. After startRecording,
 * onDraw also builds a frame with getRecordingBitmap and sends it to a VideoRecorder until 300
 * frames are sent, then polls finishEncoding and hands videoFile to the hosting activity. Pauses
 * and fade starts come from CountDownTimers whose callbacks flip boolean fields and nudge offsets
 * that the next frame reads, so frame building and those callbacks share state; the image array
 * for a mode must be set before a frame is built with that mode on.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import best.live_wallpapers.My_photo_live_wallpaper_2014.video.VideoRecorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * View that draws the photo animation frame by frame into an offscreen bitmap. While recording, it
 * also feeds a second copy of the animation to the video recorder. Every mode keeps two
 * independent sets of state. The plain fields drive the on-screen frames from getBitmap. The rec*
 * and *2 fields, fadeAlphaA to fadeAlphaF and fadeActiveA to fadeActiveD drive
 * getRecordingBitmap. Mode precedence is rainType, then multipleType, then tripleType.
 */
public class PhotoAnimationView extends View {
    /**
     * Cast to MyPhotoSettingsActivity by onDraw while recording and passed to each new
     * VideoRecorder, so recording needs a view created from that activity.
     */
    Context context;
    /**
     * Rain-mode background. It is rescaled to imageWidth by viewHeight on every frame build but
     * drawn only when rainType is true.
     */
    Bitmap image;
    /**
     * Grows by one FadingPhoto per frame build while it holds fewer than 101 entries, but only its
     * first 50 entries are updated and drawn. Both frame builders add to and draw from it, so
     * preview and recorded frames share these objects.
     */
    private ArrayList<FadingPhoto> fallingObjects = new ArrayList<FadingPhoto>();
    /**
     * Its growth check reads fallingObjects.size() just after that list was grown in the same
     * call, so it gains one entry per build until fallingObjects reaches 101 and ends at 100
     * entries, one fewer. Only its first 50 entries are updated and drawn.
     */
    private ArrayList<FloatingImage> floatingObjects = new ArrayList<FloatingImage>();
    /**
     * Holds at most six entries. One is added on builds whose frameIndex is a multiple of 5, and
     * all of them are updated and drawn on each build.
     */
    private ArrayList<FallingDrop> sparkles = new ArrayList<FallingDrop>();
    /**
     * Width of every frame bitmap and of each scaled photo. Because frames are created at this
     * width, canvas.getWidth() in the builders equals it, and it is the distance a horizontal
     * slide covers before a photo wraps.
     */
    int imageWidth;
    /**
     * Height of every frame bitmap and scaled photo, so canvas.getHeight() in the builders equals
     * it; vertical slides wrap after covering this distance.
     */
    int viewHeight;
    /**
     * On-screen offsets of the first photo in multiple mode, one field per direction. The matching
     * X2/Y2 fields start one full width or height away, so the two photos sit edge to edge, e.g.
     * leftX1 = 0 and leftX2 = imageWidth.
     */
    int leftX1 = 0;
    int rightX1 = 0;
    int downY1 = 0;
    int upY1 = 0;
    /**
     * Recording copies of the multiple-mode offsets. Only getRecordingBitmap advances them, so the
     * video runs its own slide apart from the preview.
     */
    int recLeftX1 = 0;
    int recRightX1 = 0;
    int recDownY1 = 0;
    int recUpY1 = 0;
    /**
     * Recording copies of the first-photo offsets for triple mode; their X2/X3 and Y2/Y3 partners
     * start one and two sizes away, like the on-screen set.
     */
    int recTripleLeftX1 = 0;
    int recTripleRightX1 = 0;
    int recTripleDownY1 = 0;
    int recTripleUpY1 = 0;

    /**
     * On-screen first-photo offsets for triple mode. Photo 2 and photo 3 start one and two widths
     * or heights further along, so the three photos form a strip.
     */
    int tripleLeftX1 = 0;
    int tripleRightX1 = 0;
    int tripleDownY1 = 0;
    int tripleUpY1 = 0;

    /**
     * Recording triple-mode fade levels. A, B and C count down from 255 by 6 for the three fadeOut
     * stages, while D, E and F count up from 0 by 15 for the three allAnimations crossfades.
     */
    private int fadeAlphaA = 255;
    private int fadeAlphaB = 255;
    private int fadeAlphaC = 255;
    private int fadeAlphaD = 0;
    private int fadeAlphaE = 0;
    private int fadeAlphaF = 0;

    /**
     * On-screen triple-mode slide gates: while one is true, its offsets advance 20 px per frame.
     * They start false, are cleared when a photo lands at its rest position, and are set again by
     * the pause timer's onFinish, so motion begins only after the first pause.
     */
    Boolean tripleLeftWrap = false;
    Boolean tripleRightWrap = false;
    Boolean tripleDownWrap = false;
    Boolean tripleUpWrap = false;
    /**
     * On-screen multiple-mode allAnimations flags. rainFadeTick records that a pause timer has
     * ticked; rainFadeActive turns true when that timer finishes and keeps a crossfade stage
     * running until the stage clears both.
     */
    Boolean rainFadeActive = false;
    Boolean rainFadeTick = false;
    /**
     * Same pair of roles for the on-screen triple-mode crossfades.
     */
    Boolean tripleFadeActive = false;
    Boolean tripleFadeTick = false;
    /**
     * Recording multiple-mode flags. recFadeTick and recFadeActive drive the fadeOut stages, and
     * recRainActive and recRainFadeActive drive the allAnimations crossfades, with the same
     * timer-ticked and timer-finished roles as the on-screen pairs.
     */
    boolean recFadeTick = false;
    boolean recFadeActive = false;
    boolean recRainActive = false;
    boolean recRainFadeActive;
    /**
     * Recording triple-mode flags. D and B mark that the fadeOut and allAnimations pause timers
     * have ticked; A and C turn true when those timers finish and keep the current stage running.
     */
    boolean fadeActiveA = false;
    boolean fadeActiveB = false;
    boolean fadeActiveC = false;
    boolean fadeActiveD = false;
    /**
     * Paints whose alpha the recording triple-mode fades set: A to C pair with fadeAlphaA to C,
     * and D to F with fadeAlphaD to F.
     */
    private Paint fadePaintA = new Paint();
    private Paint fadePaintB = new Paint();
    private Paint fadePaintC = new Paint();
    private Paint fadePaintD = new Paint();
    private Paint fadePaintE = new Paint();
    private Paint fadePaintF = new Paint();
    /**
     * Recording multiple-mode fadeOut paints; recFadePaintA also carries the first recording
     * allAnimations crossfade.
     */
    Paint recFadePaintA = new Paint();
    Paint recFadePaintB = new Paint();
    /**
     * Recording multiple-mode fadeOut levels, counting down from 255 by 6. recFadeState records
     * which photo stays on top between fades, with -1 meaning only the first photo is drawn.
     */
    private int recFadeAlphaA = 255;
    private int recFadeAlphaB = 255;
    private int recFadeState = -1;
    /**
     * Paint for the third on-screen triple fadeOut stage, driven by recFadeAlphaE.
     */
    private Paint recFadePaintC = new Paint();

    /**
     * Mode flags checked after rainType, so rain mode wins when several are set. They are set
     * through setMultipleType and setTripleType, which also reset the motion settings.
     */
    private Boolean multipleType = false;
    private Boolean tripleType = false;
    private Boolean multLeftWrap = false;
    private Boolean multRightWrap = false;
    private Boolean multDownWrap = false;
    private Boolean multUpWrap = false;
    /**
     * On-screen fade timer flags, shared by multiple and triple mode. fadeCycleWait is set on the
     * timer's first tick so later builds stop starting timers, and fadeCycleDone is set on finish
     * to begin the next fade stage.
     */
    private Boolean fadeCycleWait = false;
    private Boolean fadeCycleDone = false;
    /**
     * Recording multiple-mode slide gates for left, right and down, working like the on-screen
     * gates; the upward gate is recRightWrap2.
     */
    private boolean recLeftWrap = false;
    private boolean recRightWrap = false;
    private boolean recDownWrap = false;
    private boolean recRightWrap2 = false;
    /**
     * Recording triple-mode slide gates, one per direction. They are separate from the on-screen
     * gates, so the video pauses on its own timers.
     */
    private boolean tripleLeftWrap2 = false;
    private boolean tripleRightWrap2 = false;
    private boolean tripleDownWrap2 = false;
    private boolean tripleUpWrap2 = false;
    /**
     * On-screen fade paints. G and H serve the first two fadeOut stages in both multiple and
     * triple mode, and G also carries the on-screen allAnimations crossfades; H is also set by the
     * second recording multiple-mode crossfade.
     */
    private Paint fadePaintG = new Paint();
    private Paint fadePaintH = new Paint();
    /**
     * Pause length in ms for slide rests and fade timers, shared by both builders. It is -1 until
     * a builder assigns 5000, 10000 or 15000 from delayShort, delayMedium or neither. The
     * on-screen triple fade branches read it without assigning it, so they use whatever value the
     * last assignment left.
     */
    int cycleDelayMs = -1;
    /**
     * On-screen fadeOut state between fades: 0 leaves photo 2 on top and 1 leaves photo 1 on top.
     * In triple mode, 2 puts photo 2 over photo 3 and 3 puts photo 3 over photo 1. The initial -1
     * draws photo 1 alone.
     */
    int fadeStateA = -1;
    /**
     * On-screen fadeOut levels for the first two stages, counting down from 255 by 6 and shared by
     * multiple and triple mode.
     */
    int fadeAlphaG = 255;
    int fadeAlphaH = 255;
    private int fadeAlphaI = 0;
    private int fadeAlphaJ = 0;
    private int fadeAlphaK = 0;
    private int fadeAlphaL = 0;
    private int fadeAlphaM = 0;
    /**
     * recFadeAlphaC and recFadeAlphaD are the recording multiple-mode crossfade levels;
     * recFadeAlphaE is the third on-screen triple fadeOut level, counting down from 255.
     */
    private int recFadeAlphaC = 0;
    private int recFadeAlphaD = 0;
    private int recFadeAlphaE = 255;
    /**
     * Crossfade results. fadeStateB picks the on-screen multiple photo (1 shows photo 2, otherwise
     * photo 1), and fadeStateC picks the on-screen triple photo (1 or 2, otherwise photo 3).
     * fadeStateD and fadeStateE are the recording triple fadeOut and crossfade states, and
     * recFadeStateB the recording multiple crossfade state.
     */
    private int fadeStateB = -1;
    private int fadeStateC = 1;
    private int recFadeStateB = -1;
    private int fadeStateD = -1;
    private int fadeStateE = 1;

    /**
     * Particle source photos. Index 0 feeds each FadingPhoto and floating images pick index 0 or 1
     * at random, so the list needs at least two entries.
     */
    private ArrayList<Bitmap> bitmaps;
    int rightX2;
    int leftX2;
    int downY2;
    int upY2;
    /**
     * Frame counter shared by both builders and wrapped to 0 at 1000. While recording it advances
     * twice per onDraw pass; sparkles are added when it is a multiple of 5.
     */
    private int frameIndex;
    /**
     * Photo arrays, held as given. Triple mode reads three entries and multiple mode reads two, on
     * each build.
     */
    Bitmap[] tripleImages;
    Bitmap[] multipleImages;
    /**
     * Boxed flag that both builders unbox, so it must not be null.
     */
    private Boolean rainType;
    int recLeftX2;
    int recRightX2;
    int recDownY2;
    int recUpY2;
    int tripleLeftX2;
    int tripleLeftX3;
    int tripleRightX2;
    int tripleRightX3;
    int tripleDownY2;
    int tripleDownY3;
    int tripleUpY2;
    int tripleUpY3;
    int recTripleLeftX2;
    int recTripleLeftX3;
    int recTripleRightX2;
    int recTripleRightX3;
    int recTripleDownY2;
    int recTripleDownY3;
    int recTripleUpY2;
    int recTripleUpY3;
    /**
     * When true, onDraw encodes frames; onDraw clears it once finishEncoding reports done.
     */
    private boolean recording;
    private File videoFile;
    /**
     * Frames sent to the encoder in the current recording, from 0 to 300; at 300, onDraw is
     * waiting for finishEncoding.
     */
    private int recordedFrames;
    /**
     * Replaced by each startRecording. onDraw calls encodeFrame 300 times, then finishEncoding
     * until it returns true.
     */
    private VideoRecorder recorder;

    /**
     * Stores the inputs and places each direction's photos at their starting offsets: photo 1 at
     * 0, photo 2 one size away and photo 3 two sizes away, on the side each photo will come in
     * from. With imageWidth 720, the left set starts at 0, 720 and 1440 and the right set at 0,
     * -720 and -1440. It then makes sure the video directory exists and fixes the output file
     * name.
     */
    public PhotoAnimationView(Context context, ArrayList<Bitmap> bitmaps, int imageWidth, int viewHeight, Bitmap image, Boolean rainType) {
        super(context);
        this.bitmaps = bitmaps;
        this.context = context;
        recording = false;
        this.image = image;
        this.imageWidth = imageWidth;
        this.viewHeight = viewHeight;
        this.rainType = rainType;
        leftX2 = imageWidth;
        rightX2 = -imageWidth;
        downY2 = -viewHeight;
        upY2 = viewHeight;

        recLeftX2 = imageWidth;
        recRightX2 = -imageWidth;
        recDownY2 = -viewHeight;
        recUpY2 = viewHeight;

        tripleLeftX2 = imageWidth;
        tripleLeftX3 = imageWidth + imageWidth;
        tripleRightX2 = -imageWidth;
        tripleRightX3 = -(imageWidth + imageWidth);
        tripleDownY2 = -viewHeight;
        tripleDownY3 = -(viewHeight + viewHeight);
        tripleUpY2 = viewHeight;
        tripleUpY3 = viewHeight + viewHeight;

        recTripleLeftX2 = imageWidth;
        recTripleLeftX3 = imageWidth + imageWidth;
        recTripleRightX2 = -imageWidth;
        recTripleRightX3 = -(imageWidth + imageWidth);
        recTripleDownY2 = -viewHeight;
        recTripleDownY3 = -(viewHeight + viewHeight);
        recTripleUpY2 = viewHeight;
        recTripleUpY3 = viewHeight + viewHeight;

        // The mkdirs result is only logged; construction goes on even if the directory could not
        // be made.
        if (!AppUtils.videoDirectory.exists()) {
            Log.e("ok ", AppUtils.videoDirectory.mkdirs() + "");
        }
        // videoFile is assigned only here, so every recording made by this view writes to the same
        // file.
        videoFile = new File(AppUtils.videoDirectory, getVideoName());

        // Starting at -1 makes the first built frame index 0, a multiple of 5, so a sparkle is
        // added on the very first frame.
        frameIndex = -1;

    }

    /**
     * Names the output from the current time with underscores between fields. English month
     * abbreviations keep the name independent of the device locale.
     */
    private String getVideoName() {
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH);
        String dateStr = myFormat.format(new Date());
        return "video_" + dateStr + ".mp4";
    }

    /**
     * Builds the next preview frame. It draws the mode's photos at their current offsets or fade
     * levels, then advances offsets, timers and particle lists for the following call, so each
     * call moves the animation on by one step. It returns a new bitmap per call and rescales the
     * photos on each call.
     */
    public Bitmap getBitmap() {
        frameIndex++;
        if (frameIndex >= 1000) {
            frameIndex = 0;
        }
        Bitmap bitmapToDraw = Bitmap.createBitmap(imageWidth, viewHeight, Bitmap.Config.ARGB_8888);
        // Scaled on every call in every mode, though only rain mode draws it.
        Bitmap backgroundImage = Bitmap.createScaledBitmap(image, imageWidth, viewHeight, true);
        final Canvas canvas = new Canvas(bitmapToDraw);

        // Rain mode draws just the stretched background; its motion comes from the particle
        // overlays below.
        if (rainType) {
            canvas.drawBitmap(backgroundImage, 0, 0, null);
        } else if (multipleType) {
            // multipleImages must hold at least two bitmaps in multiple mode.
            Bitmap img1 = Bitmap.createScaledBitmap(multipleImages[0], imageWidth, viewHeight, true);
            Bitmap img2 = Bitmap.createScaledBitmap(multipleImages[1], imageWidth, viewHeight, true);
            // Direction flags are tested before fadeOut and allAnimations, so any set direction
            // wins over an effect.
            if (AnimationSettings.moveLeft) {
                // Photo 2 is drawn after photo 1, so where they overlap photo 2 covers it.
                canvas.drawBitmap(img1, leftX1, 0, null);
                canvas.drawBitmap(img2, leftX2, 0, null);
            } else if (AnimationSettings.moveRight) {
                canvas.drawBitmap(img1, rightX1, 0, null);
                canvas.drawBitmap(img2, rightX2, 0, null);
            } else if (AnimationSettings.moveDown) {
                canvas.drawBitmap(img1, 0, downY1, null);
                canvas.drawBitmap(img2, 0, downY2, null);
            } else if (AnimationSettings.moveUp) {
                canvas.drawBitmap(img1, 0, upY1, null);
                canvas.drawBitmap(img2, 0, upY2, null);
            } else if (AnimationSettings.fadeOut) {
                // Two-stage loop that runs once the pause timer has finished. First photo 1 fades
                // out over photo 2, and after the next pause photo 2 fades out over photo 1; then
                // both levels reset. The paint is drawn before its alpha is updated, so each frame
                // shows the level set on the frame before.
                if (fadeCycleDone) {
                    // Trace: 255, 249, ..., 3 gives 43 fading frames and the last subtraction
                    // leaves -3. The following frame takes the negative branch, clamps to 0,
                    // records state 0 and clears both flags so that a new pause timer starts.
                    if (fadeAlphaG > 0) {
                        canvas.drawBitmap(img2, 0, 0, null);
                        canvas.drawBitmap(img1, 0, 0, fadePaintG);
                        fadePaintG.setAlpha(fadeAlphaG);
                        fadeAlphaG -= 6;
                    } else if (fadeAlphaG < 0) {
                        fadeCycleWait = false;
                        fadeCycleDone = false;
                        fadeStateA = 0;
                        fadeAlphaG = 0;
                        canvas.drawBitmap(img1, 0, 0, null);
                        canvas.drawBitmap(img2, 0, 0, null);
                    } else if (fadeAlphaH > 0) {
                        // Runs once fadeAlphaG has been clamped to 0. This second stage fades
                        // photo 2 out over photo 1 over the same 43 frames.
                        canvas.drawBitmap(img1, 0, 0, null);
                        canvas.drawBitmap(img2, 0, 0, fadePaintH);
                        fadePaintH.setAlpha(fadeAlphaH);
                        fadeAlphaH -= 6;
                    } else if (fadeAlphaH < 0) {
                        fadeCycleWait = false;
                        fadeCycleDone = false;
                        fadeAlphaH = 0;
                        fadeStateA = 1;
                        canvas.drawBitmap(img2, 0, 0, null);
                        canvas.drawBitmap(img1, 0, 0, null);

                    }
                    // Reached in the same frame that clamps fadeAlphaH, because fadeAlphaG is
                    // already 0. Both levels and paints return to 255 and both photos are redrawn
                    // opaque, so the next cycle starts again with stage one.
                    if (fadeAlphaH == 0 && fadeAlphaG == 0) {
                        fadeCycleWait = false;
                        fadeCycleDone = false;
                        fadeAlphaG = 255;
                        fadeAlphaH = 255;
                        fadePaintH.setAlpha(fadeAlphaH);
                        fadePaintG.setAlpha(fadeAlphaG);
                        canvas.drawBitmap(img2, 0, 0, fadePaintH);
                        canvas.drawBitmap(img1, 0, 0, fadePaintG);
                    }
                } else {
                    // Between fades, the pair left by the last finished stage stays on screen;
                    // before the first fade, -1 shows photo 1 alone.
                    if (fadeStateA == 0) {
                        canvas.drawBitmap(img1, 0, 0, null);
                        canvas.drawBitmap(img2, 0, 0, null);
                    } else if (fadeStateA == 1) {
                        canvas.drawBitmap(img2, 0, 0, null);
                        canvas.drawBitmap(img1, 0, 0, null);
                    } else {
                        canvas.drawBitmap(img1, 0, 0, null);
                    }
                }
            } else if (AnimationSettings.allAnimations) {
                // Crossfade stages run while rainFadeActive is true. Photo 2 fades in over photo 1
                // in 17 steps of 15 (15 x 17 = 255), then after the next pause photo 1 fades back
                // in over photo 2. Here the alpha is set before drawing, unlike the fadeOut path.
                if (rainFadeActive) {
                    if (fadeAlphaI < 255) {
                        fadeAlphaI = fadeAlphaI + 15;
                        fadePaintG.setAlpha(fadeAlphaI);
                        canvas.drawBitmap(img1, 0, 0, null);
                        canvas.drawBitmap(img2, 0, 0, fadePaintG);
                    } else if (fadeAlphaI == 255) {
                        // Exact equality with 255 ends stage one, which works because 15 divides
                        // 255. Setting 256 marks the stage as done, so later frames fall through
                        // to the fadeAlphaJ branch.
                        rainFadeActive = false;
                        rainFadeTick = false;
                        fadeStateB = 1;
                        fadeAlphaI = 256;
                        canvas.drawBitmap(img2, 0, 0, null);
                    } else if (fadeAlphaJ < 255) {
                        fadeAlphaJ = fadeAlphaJ + 15;
                        fadePaintG.setAlpha(fadeAlphaJ);
                        canvas.drawBitmap(img2, 0, 0, null);
                        canvas.drawBitmap(img1, 0, 0, fadePaintG);
                    } else {
                        // Reached when fadeAlphaJ has hit 255. Both levels return to 0 and state
                        // -1 shows photo 1, so the next crossfade again begins with photo 2 fading
                        // in.
                        rainFadeActive = false;
                        rainFadeTick = false;
                        fadeAlphaI = 0;
                        fadeAlphaJ = 0;
                        fadeStateB = -1;
                        canvas.drawBitmap(img1, 0, 0, null);
                    }
                } else {
                    // Between crossfades, fadeStateB == 1 keeps photo 2 shown; any other value
                    // shows photo 1.
                    if (fadeStateB == 1) {
                        canvas.drawBitmap(img2, 0, 0, null);
                    } else {
                        canvas.drawBitmap(img1, 0, 0, null);
                    }
                }
            } else {
                // With no motion or effect flag set, both photos are drawn at the origin and photo
                // 2 covers photo 1.
                canvas.drawBitmap(img1, 0, 0, null);
                canvas.drawBitmap(img2, 0, 0, null);
            }


            // Chosen on each multiple-mode build: delayShort gives 5000 ms, delayMedium gives
            // 10000 ms, and otherwise it is 15000 ms.
            if (AnimationSettings.delayShort) {
                cycleDelayMs = 5000;
            } else if (AnimationSettings.delayMedium) {
                cycleDelayMs = 10000;
            } else {
                cycleDelayMs = 15000;
            }


            // While the gate is open, both photos move 20 px left per frame.
            if (multLeftWrap && AnimationSettings.moveLeft) {
                leftX1 = leftX1 - 20;
                leftX2 = leftX2 - 20;
            }
            // These wrap checks depend only on the direction flag. When photo 1 has fully left the
            // view, it jumps to the right edge and photo 2 snaps to 0, which also absorbs widths
            // that are not multiples of 20: with width 730, after 37 steps photo 1 is at -740 and
            // photo 2 at -10, and the snap sets them to 730 and 0.
            if (leftX1 <= -canvas.getWidth() && AnimationSettings.moveLeft) {
                leftX1 = imageWidth;
                leftX2 = 0;

            }
            // Mirror of the previous check for photo 2 leaving the view, which puts photo 1 back
            // at 0.
            if (leftX2 <= -canvas.getWidth() && AnimationSettings.moveLeft) {
                leftX2 = imageWidth;
                leftX1 = 0;
            }
            // hold the slide in place for cycleDelayMs once an image is fully in view
            if ((leftX1 == 0 || leftX2 == 0) && AnimationSettings.moveLeft) {
                // Closing the gate holds both photos still; the timer below reopens it when the
                // pause ends.
                multLeftWrap = false;
                new CountDownTimer(cycleDelayMs, 1) {

                    // CountDownTimer delivers callbacks through a Handler on the thread that
                    // started it, here the drawing thread, so they run between frames. Moving a
                    // resting photo from 0 to -1 makes the rest check stop matching, so later
                    // frames during the pause start no more timers; meanwhile that photo is drawn
                    // 1 px left of rest.
                    public void onTick(long millisUntilFinished) {
                        if (leftX1 == 0) {
                            leftX1 = -1;
                        }
                        if (leftX2 == 0) {
                            leftX2 = -1;
                        }
                    }

                    // Restores the exact rest offset before reopening the gate, so the next 20 px
                    // steps land where they did before the pause.
                    public void onFinish() {
                        if (leftX1 == -1) {
                            leftX1 = 0;
                        }
                        if (leftX2 == -1) {
                            leftX2 = 0;
                        }
                        multLeftWrap = true;
                    }
                }.start();
            }

            // Rightward version: photo 1 starts at 0 and photo 2 at -imageWidth, and both move 20
            // px right per frame. A photo reaching imageWidth wraps to -imageWidth while the other
            // snaps to 0.
            if (multRightWrap && AnimationSettings.moveRight) {
                rightX1 = rightX1 + 20;
                rightX2 = rightX2 + 20;
            }
            if (rightX1 >= imageWidth && AnimationSettings.moveRight) {
                rightX1 = -imageWidth;
                rightX2 = 0;

            }
            if (rightX2 >= imageWidth && AnimationSettings.moveRight) {
                rightX2 = -imageWidth;
                rightX1 = 0;
            }
            // The pause works as in the left case, with -1 marking a resting 0; during the pause
            // that photo is drawn 1 px left of rest.
            if ((rightX1 == 0 || rightX2 == 0) && AnimationSettings.moveRight) {
                multRightWrap = false;
                new CountDownTimer(cycleDelayMs, 1) {

                    public void onTick(long millisUntilFinished) {
                        if (rightX1 == 0) {
                            rightX1 = -1;
                        }
                        if (rightX2 == 0) {
                            rightX2 = -1;
                        }
                    }

                    public void onFinish() {
                        if (rightX1 == -1) {
                            rightX1 = 0;
                        }
                        if (rightX2 == -1) {
                            rightX2 = 0;
                        }
                        multRightWrap = true;
                    }
                }.start();
            }


            // Downward version: offsets grow by 20 per frame, and a photo reaching viewHeight
            // wraps to -viewHeight while the other snaps to 0.
            if (multDownWrap && AnimationSettings.moveDown) {
                downY1 = downY1 + 20;
                downY2 = downY2 + 20;
            }
            if (downY1 >= viewHeight && AnimationSettings.moveDown) {
                downY1 = -viewHeight;
                downY2 = 0;

            }
            if (downY2 >= viewHeight && AnimationSettings.moveDown) {
                downY2 = -viewHeight;
                downY1 = 0;
            }
            // This rest check looks for the photo parked at -viewHeight rather than one at 0.
            // Right after a wrap the other photo is at 0, and at the start downY2 is already at
            // -viewHeight, so the pause still begins with a photo fully in view. The marker during
            // the pause is -viewHeight - 1.
            if ((downY1 == -viewHeight || downY2 == -viewHeight) && AnimationSettings.moveDown) {
                multDownWrap = false;
                new CountDownTimer(cycleDelayMs, 1) {

                    public void onTick(long millisUntilFinished) {
                        if (downY1 == -viewHeight) {
                            downY1 = -viewHeight - 1;
                        }
                        if (downY2 == -viewHeight) {
                            downY2 = -viewHeight - 1;
                        }
                    }

                    public void onFinish() {
                        if (downY1 == -viewHeight - 1) {
                            downY1 = -viewHeight;
                        }
                        if (downY2 == -viewHeight - 1) {
                            downY2 = -viewHeight;
                        }
                        multDownWrap = true;
                    }
                }.start();
            }

            // Upward version: offsets shrink by 20, and a photo at or above -viewHeight wraps to
            // viewHeight while the other snaps to 0. The rest check looks for the photo parked at
            // viewHeight, marked as viewHeight + 1 during the pause.
            if (multUpWrap && AnimationSettings.moveUp) {
                upY1 = upY1 - 20;
                upY2 = upY2 - 20;
            }
            if (upY1 <= -viewHeight && AnimationSettings.moveUp) {
                upY1 = viewHeight;
                upY2 = 0;

            }
            if (upY2 <= -viewHeight && AnimationSettings.moveUp) {
                upY2 = viewHeight;
                upY1 = 0;
            }
            if ((upY1 == viewHeight || upY2 == viewHeight) && AnimationSettings.moveUp) {
                multUpWrap = false;
                new CountDownTimer(cycleDelayMs, 1) {

                    public void onTick(long millisUntilFinished) {
                        if (upY1 == viewHeight) {
                            upY1 = viewHeight + 1;
                        }
                        if (upY2 == viewHeight) {
                            upY2 = viewHeight + 1;
                        }
                    }

                    public void onFinish() {
                        if (upY1 == viewHeight + 1) {
                            upY1 = viewHeight;
                        }
                        if (upY2 == viewHeight + 1) {
                            upY2 = viewHeight;
                        }
                        multUpWrap = true;
                    }
                }.start();
            }


            // Started on multiple-mode builds whenever fadeCycleWait is false, whatever the effect
            // flag. The first tick sets fadeCycleWait, so later builds stop starting timers.
            // Finishing sets fadeCycleDone, which the fadeOut path reads to begin the next stage.
            if (!fadeCycleWait) {
                new CountDownTimer(cycleDelayMs, 1) {

                    public void onTick(long millisUntilFinished) {
                        fadeCycleWait = true;
                    }

                    public void onFinish() {
                        fadeCycleDone = true;
                    }
                }.start();
            }
            // Same pattern for crossfades: the first tick sets rainFadeTick and finishing sets
            // rainFadeActive. The crossfade code clears both when a stage ends, which lets the
            // next pause timer start.
            if (!rainFadeTick && AnimationSettings.allAnimations) {
                new CountDownTimer(cycleDelayMs, 1) {
                    public void onTick(long millisUntilFinished) {
                        rainFadeTick = true;
                    }

                    public void onFinish() {
                        rainFadeActive = true;
                    }
                }.start();
            }
        } else if (tripleType) {
            // tripleImages must hold at least three bitmaps in triple mode. Unlike multiple mode,
            // each triple direction branch sets the delay and runs its own motion code.
            Bitmap img1 = Bitmap.createScaledBitmap(tripleImages[0], imageWidth, viewHeight, true);
            Bitmap img2 = Bitmap.createScaledBitmap(tripleImages[1], imageWidth, viewHeight, true);
            Bitmap img3 = Bitmap.createScaledBitmap(tripleImages[2], imageWidth, viewHeight, true);
            // The photos sit in a strip at 0, imageWidth and 2 x imageWidth and scroll left
            // together.
            if (AnimationSettings.moveLeft) {
                canvas.drawBitmap(img1, tripleLeftX1, 0, null);
                canvas.drawBitmap(img2, tripleLeftX2, 0, null);
                canvas.drawBitmap(img3, tripleLeftX3, 0, null);
                if (AnimationSettings.delayShort) {
                    cycleDelayMs = 5000;
                } else if (AnimationSettings.delayMedium) {
                    cycleDelayMs = 10000;
                } else {
                    cycleDelayMs = 15000;
                }


                if (tripleLeftWrap && AnimationSettings.moveLeft) {
                    tripleLeftX1 = tripleLeftX1 - 20;
                    tripleLeftX2 = tripleLeftX2 - 20;
                    tripleLeftX3 = tripleLeftX3 - 20;
                }
                // These wrap checks need the gate as well as the position. A photo that has fully
                // left moves to 2 x imageWidth and the other two snap to 0 and imageWidth in strip
                // order. With width 720, after the first pause and 36 steps the strip is at -720,
                // 0 and 720; photo 1 then wraps to 1440, with photo 2 at 0 and photo 3 at 720.
                if (tripleLeftX1 <= -canvas.getWidth() && tripleLeftWrap) {
                    tripleLeftX1 = imageWidth + imageWidth;
                    tripleLeftX2 = 0;
                    tripleLeftX3 = imageWidth;
                }
                if (tripleLeftX2 <= -canvas.getWidth() && tripleLeftWrap) {
                    tripleLeftX2 = imageWidth + imageWidth;
                    tripleLeftX3 = 0;
                    tripleLeftX1 = imageWidth;
                }
                if (tripleLeftX3 <= -canvas.getWidth() && tripleLeftWrap) {
                    tripleLeftX3 = imageWidth + imageWidth;
                    tripleLeftX1 = 0;
                    tripleLeftX2 = imageWidth;
                }
                // Any photo landing at 0 starts a pause. The timer marks resting photos with -1
                // and restores them on finish, as in multiple mode.
                if ((tripleLeftX1 == 0 || tripleLeftX2 == 0 || tripleLeftX3 == 0) && AnimationSettings.moveLeft) {
                    tripleLeftWrap = false;
                    new CountDownTimer(cycleDelayMs, 1) {

                        public void onTick(long millisUntilFinished) {
                            if (tripleLeftX1 == 0) {
                                tripleLeftX1 = -1;
                            }
                            if (tripleLeftX2 == 0) {
                                tripleLeftX2 = -1;
                            }
                            if (tripleLeftX3 == 0) {
                                tripleLeftX3 = -1;
                            }
                        }

                        public void onFinish() {
                            if (tripleLeftX1 == -1) {
                                tripleLeftX1 = 0;
                            }
                            if (tripleLeftX2 == -1) {
                                tripleLeftX2 = 0;
                            }
                            if (tripleLeftX3 == -1) {
                                tripleLeftX3 = 0;
                            }
                            tripleLeftWrap = true;
                        }
                    }.start();
                }
            } else if (AnimationSettings.moveRight) {
                // Rightward strip starting at 0, -imageWidth and -2 x imageWidth. A photo reaching
                // imageWidth moves to -2 x imageWidth and the others snap to 0 and -imageWidth.
                canvas.drawBitmap(img1, tripleRightX1, 0, null);
                canvas.drawBitmap(img2, tripleRightX2, 0, null);
                canvas.drawBitmap(img3, tripleRightX3, 0, null);
                if (AnimationSettings.delayShort) {
                    cycleDelayMs = 5000;
                } else if (AnimationSettings.delayMedium) {
                    cycleDelayMs = 10000;
                } else {
                    cycleDelayMs = 15000;
                }

                if (tripleRightWrap && AnimationSettings.moveRight) {
                    tripleRightX1 = tripleRightX1 + 20;
                    tripleRightX2 = tripleRightX2 + 20;
                    tripleRightX3 = tripleRightX3 + 20;
                }
                if (tripleRightX1 >= imageWidth && tripleRightWrap) {
                    tripleRightX1 = -(imageWidth + imageWidth);
                    tripleRightX2 = 0;
                    tripleRightX3 = -imageWidth;
                }
                if (tripleRightX2 >= imageWidth && tripleRightWrap) {
                    tripleRightX2 = -(imageWidth + imageWidth);
                    tripleRightX3 = 0;
                    tripleRightX1 = -imageWidth;
                }
                if (tripleRightX3 >= imageWidth && tripleRightWrap) {
                    tripleRightX3 = -(imageWidth + imageWidth);
                    tripleRightX1 = 0;
                    tripleRightX2 = -imageWidth;
                }
                // A photo landing at 0 starts the pause, with -1 as the resting marker.
                if ((tripleRightX1 == 0 || tripleRightX2 == 0 || tripleRightX3 == 0) && AnimationSettings.moveRight) {
                    tripleRightWrap = false;
                    new CountDownTimer(cycleDelayMs, 1) {

                        public void onTick(long millisUntilFinished) {
                            if (tripleRightX1 == 0) {
                                tripleRightX1 = -1;
                            }
                            if (tripleRightX2 == 0) {
                                tripleRightX2 = -1;
                            }
                            if (tripleRightX3 == 0) {
                                tripleRightX3 = -1;
                            }
                        }

                        public void onFinish() {
                            if (tripleRightX1 == -1) {
                                tripleRightX1 = 0;
                            }
                            if (tripleRightX2 == -1) {
                                tripleRightX2 = 0;
                            }
                            if (tripleRightX3 == -1) {
                                tripleRightX3 = 0;
                            }
                            tripleRightWrap = true;
                        }
                    }.start();
                }
            } else if (AnimationSettings.moveDown) {
                // Downward strip at 0, -H and -2H, where H is the canvas height and so equals
                // viewHeight.
                canvas.drawBitmap(img1, 0, tripleDownY1, null);
                canvas.drawBitmap(img2, 0, tripleDownY2, null);
                canvas.drawBitmap(img3, 0, tripleDownY3, null);
                if (AnimationSettings.delayShort) {
                    cycleDelayMs = 5000;
                } else if (AnimationSettings.delayMedium) {
                    cycleDelayMs = 10000;
                } else {
                    cycleDelayMs = 15000;
                }

                if (tripleDownWrap && AnimationSettings.moveDown) {
                    tripleDownY1 = tripleDownY1 + 20;
                    tripleDownY2 = tripleDownY2 + 20;
                    tripleDownY3 = tripleDownY3 + 20;
                }
                // A photo reaching H moves to -2H and the other two snap to 0 and -H.
                if (tripleDownY1 >= canvas.getHeight() && tripleDownWrap) {
                    tripleDownY1 = -(canvas.getHeight() + canvas.getHeight());
                    tripleDownY2 = 0;
                    tripleDownY3 = -canvas.getHeight();
                }
                if (tripleDownY2 >= canvas.getHeight() && tripleDownWrap) {
                    tripleDownY2 = -(canvas.getHeight() + canvas.getHeight());
                    tripleDownY3 = 0;
                    tripleDownY1 = -canvas.getHeight();
                }
                if (tripleDownY3 >= canvas.getHeight() && tripleDownWrap) {
                    tripleDownY3 = -(canvas.getHeight() + canvas.getHeight());
                    tripleDownY1 = 0;
                    tripleDownY2 = -canvas.getHeight();
                }
                // The rest check looks for the photo parked at -2H. That is where a wrapped photo
                // lands and where photo 3 starts, so the first frame pauses too. The marker during
                // the pause is -(2H + 1).
                if ((tripleDownY1 == -(canvas.getHeight() + canvas.getHeight())
                        || tripleDownY2 == -(canvas.getHeight() + canvas.getHeight())
                            || tripleDownY3 == -(canvas.getHeight() + canvas.getHeight()))
                                && AnimationSettings.moveDown) {
                    tripleDownWrap = false;
                    new CountDownTimer(cycleDelayMs, 1) {

                        public void onTick(long millisUntilFinished) {
                            if (tripleDownY1 == -(canvas.getHeight() + canvas.getHeight())) {
                                tripleDownY1 = -(canvas.getHeight() + canvas.getHeight() + 1);
                            }
                            if (tripleDownY2 == -(canvas.getHeight() + canvas.getHeight())) {
                                tripleDownY2 = -(canvas.getHeight() + canvas.getHeight() + 1);
                            }
                            if (tripleDownY3 == -(canvas.getHeight() + canvas.getHeight())) {
                                tripleDownY3 = -(canvas.getHeight() + canvas.getHeight() + 1);
                            }
                        }

                        public void onFinish() {
                            if (tripleDownY1 == -(canvas.getHeight() + canvas.getHeight() + 1)) {
                                tripleDownY1 = -(canvas.getHeight() + canvas.getHeight());
                            }
                            if (tripleDownY2 == -(canvas.getHeight() + canvas.getHeight() + 1)) {
                                tripleDownY2 = -(canvas.getHeight() + canvas.getHeight());
                            }
                            if (tripleDownY3 == -(canvas.getHeight() + canvas.getHeight() + 1)) {
                                tripleDownY3 = -(canvas.getHeight() + canvas.getHeight());
                            }
                            tripleDownWrap = true;
                        }
                    }.start();
                }
            } else if (AnimationSettings.moveUp) {
                // Upward strip at 0, viewHeight and 2 x viewHeight; while the gate is open, the
                // offsets shrink by 20 per frame.
                canvas.drawBitmap(img1, 0, tripleUpY1, null);
                canvas.drawBitmap(img2, 0, tripleUpY2, null);
                canvas.drawBitmap(img3, 0, tripleUpY3, null);
                if (AnimationSettings.delayShort) {
                    cycleDelayMs = 5000;
                } else if (AnimationSettings.delayMedium) {
                    cycleDelayMs = 10000;
                } else {
                    cycleDelayMs = 15000;
                }

                if (tripleUpWrap && AnimationSettings.moveUp) {
                    tripleUpY1 = tripleUpY1 - 20;
                    tripleUpY2 = tripleUpY2 - 20;
                    tripleUpY3 = tripleUpY3 - 20;
                }
                // A photo at or above -viewHeight moves to 2 x viewHeight and the others snap to 0
                // and viewHeight.
                if (tripleUpY1 <= -viewHeight && tripleUpWrap) {
                    tripleUpY1 = viewHeight + viewHeight;
                    tripleUpY2 = 0;
                    tripleUpY3 = viewHeight;
                }
                if (tripleUpY2 <= -viewHeight && tripleUpWrap) {
                    tripleUpY2 = viewHeight + viewHeight;
                    tripleUpY3 = 0;
                    tripleUpY1 = viewHeight;
                }
                if (tripleUpY3 <= -viewHeight && tripleUpWrap) {
                    tripleUpY3 = viewHeight + viewHeight;
                    tripleUpY1 = 0;
                    tripleUpY2 = viewHeight;
                }
                // The pause keys on the photo parked at 2 x viewHeight, marked as 2 x viewHeight +
                // 1 while the timer runs.
                if ((tripleUpY1 == viewHeight + viewHeight || tripleUpY2 == viewHeight + viewHeight
                        || tripleUpY3 == viewHeight + viewHeight) && AnimationSettings.moveUp) {
                    tripleUpWrap = false;
                    new CountDownTimer(cycleDelayMs, 1) {

                        public void onTick(long millisUntilFinished) {
                            if (tripleUpY1 == viewHeight + viewHeight) {
                                tripleUpY1 = viewHeight + viewHeight + 1;
                            }
                            if (tripleUpY2 == viewHeight + viewHeight) {
                                tripleUpY2 = viewHeight + viewHeight + 1;
                            }
                            if (tripleUpY3 == viewHeight + viewHeight) {
                                tripleUpY3 = viewHeight + viewHeight + 1;
                            }
                        }

                        public void onFinish() {
                            if (tripleUpY1 == viewHeight + viewHeight + 1) {
                                tripleUpY1 = viewHeight + viewHeight;
                            }
                            if (tripleUpY2 == viewHeight + viewHeight + 1) {
                                tripleUpY2 = viewHeight + viewHeight;
                            }
                            if (tripleUpY3 == viewHeight + viewHeight + 1) {
                                tripleUpY3 = viewHeight + viewHeight;
                            }
                            tripleUpWrap = true;
                        }
                    }.start();
                }
            } else if (AnimationSettings.fadeOut) {
                // Three-stage loop on the shared fadeCycleDone flag. Photo 1 fades out over photo
                // 2 (then state 2), photo 2 over photo 3 (state 3), and photo 3 over photo 1
                // (state 1), each in 43 frames of 6. fadeAlphaG, fadeAlphaH and their paints are
                // the same fields the multiple-mode fade uses.
                if (fadeCycleDone) {
                    if (fadeAlphaG > 0) {
                        canvas.drawBitmap(img2, 0, 0, null);
                        canvas.drawBitmap(img1, 0, 0, fadePaintG);
                        fadePaintG.setAlpha(fadeAlphaG);
                        fadeAlphaG -= 6;
                    } else if (fadeAlphaG < 0) {
                        fadeCycleWait = false;
                        fadeCycleDone = false;
                        fadeStateA = 2;
                        fadeAlphaG = 0;
                        canvas.drawBitmap(img3, 0, 0, null);
                        canvas.drawBitmap(img2, 0, 0, null);
                    } else if (fadeAlphaH > 0) {
                        canvas.drawBitmap(img3, 0, 0, null);
                        canvas.drawBitmap(img2, 0, 0, fadePaintH);
                        fadePaintH.setAlpha(fadeAlphaH);
                        fadeAlphaH -= 6;
                    } else if (fadeAlphaH < 0) {
                        fadeCycleWait = false;
                        fadeCycleDone = false;
                        fadeAlphaH = 0;
                        fadeStateA = 3;
                        canvas.drawBitmap(img1, 0, 0, null);
                        canvas.drawBitmap(img3, 0, 0, null);
                    } else if (recFadeAlphaE > 0) {
                        // The third stage runs on recFadeAlphaE and recFadePaintC and follows the
                        // same draw-then-set order.
                        canvas.drawBitmap(img1, 0, 0, null);
                        canvas.drawBitmap(img3, 0, 0, recFadePaintC);
                        recFadePaintC.setAlpha(recFadeAlphaE);
                        recFadeAlphaE -= 6;
                    } else if (recFadeAlphaE < 0) {
                        fadeCycleWait = false;
                        fadeCycleDone = false;
                        fadeStateA = 1;
                        recFadeAlphaE = 0;
                        canvas.drawBitmap(img2, 0, 0, null);
                        canvas.drawBitmap(img1, 0, 0, null);
                    }
                    // Reached in the frame that clamps recFadeAlphaE. All three levels and paints
                    // return to 255, so the next cycle begins with stage one.
                    if (fadeAlphaH == 0 && fadeAlphaG == 0 && recFadeAlphaE == 0) {
                        fadeCycleWait = false;
                        fadeCycleDone = false;
                        fadeAlphaG = 255;
                        fadeAlphaH = 255;
                        recFadeAlphaE = 255;
                        fadePaintH.setAlpha(fadeAlphaH);
                        fadePaintG.setAlpha(fadeAlphaG);
                        recFadePaintC.setAlpha(recFadeAlphaE);
                        canvas.drawBitmap(img2, 0, 0, fadePaintH);
                        canvas.drawBitmap(img1, 0, 0, fadePaintG);
                    }
                } else {
                    // Between stages the last finished pair stays on screen. States 0 and 1 draw
                    // the same pairs as in multiple mode, and 2 and 3 bring in photo 3.
                    if (fadeStateA == 0) {
                        canvas.drawBitmap(img1, 0, 0, null);
                        canvas.drawBitmap(img2, 0, 0, null);
                    } else if (fadeStateA == 1) {
                        canvas.drawBitmap(img2, 0, 0, null);
                        canvas.drawBitmap(img1, 0, 0, null);
                    } else if (fadeStateA == 2) {
                        canvas.drawBitmap(img3, 0, 0, null);
                        canvas.drawBitmap(img2, 0, 0, null);
                    } else if (fadeStateA == 3) {
                        canvas.drawBitmap(img1, 0, 0, null);
                        canvas.drawBitmap(img3, 0, 0, null);
                    } else {
                        canvas.drawBitmap(img1, 0, 0, null);
                    }
                }
                // Starts the pause before the next stage. Unlike in multiple mode, this timer also
                // needs fadeOut, and because this branch does not assign cycleDelayMs, it uses
                // whatever value the last build left.
                if (!fadeCycleWait && AnimationSettings.fadeOut) {
                    new CountDownTimer(cycleDelayMs, 1) {

                        public void onTick(long millisUntilFinished) {
                            fadeCycleWait = true;
                        }

                        public void onFinish() {
                            fadeCycleDone = true;
                        }
                    }.start();
                }
            } else if (AnimationSettings.allAnimations) {
                // Three crossfades per cycle, one per pause: photo 2 fades in over photo 1 (state
                // 2), photo 3 over photo 2 (state 3), then photo 1 over photo 3 before all levels
                // reset (state 1). Each takes 17 steps of 15 and uses 256 as its done mark.
                if (tripleFadeActive) {
                    if (fadeAlphaK < 255) {
                        fadeAlphaK = fadeAlphaK + 15;
                        fadePaintG.setAlpha(fadeAlphaK);
                        canvas.drawBitmap(img1, 0, 0, null);
                        canvas.drawBitmap(img2, 0, 0, fadePaintG);
                    } else if (fadeAlphaK == 255) {
                        tripleFadeTick = false;
                        tripleFadeActive = false;
                        fadeStateC = 2;
                        fadeAlphaK = 256;
                        canvas.drawBitmap(img2, 0, 0, null);
                    } else if (fadeAlphaL < 255) {
                        fadeAlphaL = fadeAlphaL + 15;
                        fadePaintG.setAlpha(fadeAlphaL);
                        canvas.drawBitmap(img2, 0, 0, null);
                        canvas.drawBitmap(img3, 0, 0, fadePaintG);
                    } else if (fadeAlphaL == 255) {
                        tripleFadeTick = false;
                        tripleFadeActive = false;
                        fadeStateC = 3;
                        fadeAlphaL = 256;
                        canvas.drawBitmap(img3, 0, 0, null);
                    } else if (fadeAlphaL == 256 && fadeAlphaM < 255) {
                        // Runs only after fadeAlphaL has been marked 256, so the third crossfade
                        // cannot begin before the second ends.
                        fadeAlphaM = fadeAlphaM + 15;
                        fadePaintG.setAlpha(fadeAlphaM);
                        canvas.drawBitmap(img3, 0, 0, null);
                        canvas.drawBitmap(img1, 0, 0, fadePaintG);
                    } else {
                        // Reached when fadeAlphaM has hit 255. The three levels return to 0, so
                        // the next cycle restarts with photo 2 fading in.
                        tripleFadeTick = false;
                        tripleFadeActive = false;
                        fadeStateC = 1;
                        fadeAlphaM = 0;
                        fadeAlphaL = 0;
                        fadeAlphaK = 0;
                        canvas.drawBitmap(img1, 0, 0, null);
                    }
                } else {
                    // Between crossfades fadeStateC picks the shown photo; its initial value 1
                    // shows photo 1.
                    if (fadeStateC == 1) {
                        canvas.drawBitmap(img1, 0, 0, null);
                    } else if (fadeStateC == 2) {
                        canvas.drawBitmap(img2, 0, 0, null);
                    } else {
                        canvas.drawBitmap(img3, 0, 0, null);
                    }
                }
                // Pause timer for the triple crossfades, started when tripleFadeTick is false.
                // Like the triple fadeOut timer, it relies on a cycleDelayMs assigned elsewhere.
                if (!tripleFadeTick && AnimationSettings.allAnimations) {
                    new CountDownTimer(cycleDelayMs, 1) {
                        public void onTick(long millisUntilFinished) {
                            tripleFadeTick = true;
                        }

                        public void onFinish() {
                            tripleFadeActive = true;
                        }
                    }.start();
                }
            }

        }

        // particle overlays drawn on top of the photos
        if  (fallingObjects.size() < 100 + 1) {
            // At most one FadingPhoto is added per build, up to 101, each built from bitmaps index
            // 0. New entries go to the end of the list, so once 50 exist, later additions are not
            // updated or drawn by the loop below.
            FadingPhoto fp = new FadingPhoto(bitmaps.get(0), canvas.getWidth(), canvas.getHeight());
            fallingObjects.add(fp);
        }
        int fadingParticleCount = Math.min(50, fallingObjects.size());
        for (int i = 0; i < fadingParticleCount; i++) {
            FadingPhoto fp = fallingObjects.get(i);
            fp.update();
            fp.draw(canvas);
        }
        // Sparkles are added on indices divisible by 5, so the six slots fill by index 25.
        if (frameIndex % 5 == 0) {
            if (sparkles.size() < 6) {
                FallingDrop fd = new FallingDrop(getResources(), canvas.getWidth(), canvas.getHeight(), "0");
                sparkles.add(fd);
            }
        }

        if (fallingObjects.size() < 100 + 1) {
            // x is 1 or 2, so the floating image comes from bitmaps index 0 or 1.
            Random ran = new Random();
            int x = ran.nextInt(2) + 1;
            Bitmap img = bitmaps.get(x - 1);
            FloatingImage os = new FloatingImage(img, canvas.getHeight(), canvas.getWidth());
            floatingObjects.add(os);
        }

        // Only the first 50 floating images are updated and drawn. Draw order puts them above the
        // fading photos and below the sparkles.
        int floatingImageCount = Math.min(50, floatingObjects.size());
        for (int i = 0; i < floatingImageCount; i++) {
            FloatingImage os = floatingObjects.get(i);
            os.update();
            os.draw(canvas);

        }

        // Sparkles are drawn last, over everything else in the frame.
        for (int i = 0; i < sparkles.size(); i++) {
            FallingDrop sp = sparkles.get(i);
            sp.update();
            sp.draw(canvas);
        }
        return bitmapToDraw;
    }

    // same animation as getBitmap, with its own state for the recorded video
    public Bitmap getRecordingBitmap() {
        // Before the particle code, this builder works on its own recording fields except
        // cycleDelayMs, frameIndex and fadePaintH, so the video's slides and fades follow their
        // own timers.
        frameIndex++;
        if (frameIndex >= 1000) {
            frameIndex = 0;
        }
        Bitmap bitmapToDraw = Bitmap.createBitmap(imageWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Bitmap backgroundImage = Bitmap.createScaledBitmap(image, imageWidth, viewHeight, true);
        final Canvas canvas = new Canvas(bitmapToDraw);

        // Rain mode matches the preview: only the background, then the shared particles.
        if (rainType) {
            canvas.drawBitmap(backgroundImage, 0, 0, null);
        } else if (multipleType) {
            Bitmap img1 = Bitmap.createScaledBitmap(multipleImages[0], imageWidth, viewHeight, true);
            Bitmap img2 = Bitmap.createScaledBitmap(multipleImages[1], imageWidth, viewHeight, true);
            // Draw order and offsets follow the preview's multiple mode but are read from the rec*
            // fields.
            if (AnimationSettings.moveLeft) {
                canvas.drawBitmap(img1, recLeftX1, 0, null);
                canvas.drawBitmap(img2, recLeftX2, 0, null);
            } else if (AnimationSettings.moveRight) {
                canvas.drawBitmap(img1, recRightX1, 0, null);
                canvas.drawBitmap(img2, recRightX2, 0, null);
            } else if (AnimationSettings.moveDown) {
                canvas.drawBitmap(img1, 0, recDownY1, null);
                canvas.drawBitmap(img2, 0, recDownY2, null);
            } else if (AnimationSettings.moveUp) {
                canvas.drawBitmap(img1, 0, recUpY1, null);
                canvas.drawBitmap(img2, 0, recUpY2, null);
            } else if (AnimationSettings.fadeOut) {
                // Recording fadeOut follows the preview's two-stage loop with its own fields:
                // photo 1 fades out over photo 2 (state 0), then photo 2 over photo 1 (state 1).
                // Both levels reset to 255 in the frame that clamps the second.
                if (recFadeActive) {
                    if (recFadeAlphaA > 0) {
                        canvas.drawBitmap(img2, 0, 0, null);
                        canvas.drawBitmap(img1, 0, 0, recFadePaintA);
                        recFadePaintA.setAlpha(recFadeAlphaA);
                        recFadeAlphaA = recFadeAlphaA - 6;
                    } else if (recFadeAlphaA < 0) {
                        recFadeTick = false;
                        recFadeActive = false;
                        recFadeState = 0;
                        recFadeAlphaA = 0;
                        canvas.drawBitmap(img1, 0, 0, null);
                        canvas.drawBitmap(img2, 0, 0, null);
                    } else if (recFadeAlphaB > 0) {
                        canvas.drawBitmap(img1, 0, 0, null);
                        canvas.drawBitmap(img2, 0, 0, recFadePaintB);
                        recFadePaintB.setAlpha(recFadeAlphaB);
                        recFadeAlphaB = recFadeAlphaB - 6;
                    } else if (recFadeAlphaB < 0) {
                        recFadeTick = false;
                        recFadeActive = false;
                        recFadeAlphaB = 0;
                        recFadeState = 1;
                        canvas.drawBitmap(img2, 0, 0, null);
                        canvas.drawBitmap(img1, 0, 0, null);
                    }
                    if (recFadeAlphaB == 0 && recFadeAlphaA == 0) {
                        recFadeTick = false;
                        recFadeActive = false;
                        recFadeAlphaA = 255;
                        recFadeAlphaB = 255;
                        recFadePaintB.setAlpha(recFadeAlphaB);
                        recFadePaintA.setAlpha(recFadeAlphaA);
                        canvas.drawBitmap(img2, 0, 0, recFadePaintB);
                        canvas.drawBitmap(img1, 0, 0, recFadePaintA);
                    }
                } else {
                    // Between recording fades, state 0 leaves photo 2 on top, 1 leaves photo 1 on
                    // top, and -1 shows photo 1 alone.
                    if (recFadeState == 0) {
                        canvas.drawBitmap(img1, 0, 0, null);
                        canvas.drawBitmap(img2, 0, 0, null);
                    } else if (recFadeState == 1) {
                        canvas.drawBitmap(img2, 0, 0, null);
                        canvas.drawBitmap(img1, 0, 0, null);
                    } else {
                        canvas.drawBitmap(img1, 0, 0, null);
                    }
                }
            } else if (AnimationSettings.allAnimations) {
                // Recording crossfades: photo 2 fades in over photo 1 on recFadePaintA, the paint
                // the fadeOut path also uses, and then photo 1 fades back in. The value 256 marks
                // the first stage as done.
                if (recRainFadeActive) {
                    if (recFadeAlphaC < 255) {
                        recFadeAlphaC = recFadeAlphaC + 15;
                        recFadePaintA.setAlpha(recFadeAlphaC);
                        canvas.drawBitmap(img1, 0, 0, null);
                        canvas.drawBitmap(img2, 0, 0, recFadePaintA);
                    } else if (recFadeAlphaC == 255) {
                        recRainFadeActive = false;
                        recRainActive = false;
                        recFadeStateB = 1;
                        recFadeAlphaC = 256;
                        canvas.drawBitmap(img2, 0, 0, null);
                    } else if (recFadeAlphaD < 255) {
                        recFadeAlphaD = recFadeAlphaD + 15;
                        // This stage sets its level on fadePaintH, a paint the on-screen fadeOut
                        // paths also set, so the two frames share that paint's alpha.
                        fadePaintH.setAlpha(recFadeAlphaD);
                        canvas.drawBitmap(img2, 0, 0, null);
                        canvas.drawBitmap(img1, 0, 0, fadePaintH);
                    } else {
                        recRainFadeActive = false;
                        recRainActive = false;
                        recFadeAlphaC = 0;
                        recFadeAlphaD = 0;
                        recFadeStateB = -1;
                        canvas.drawBitmap(img1, 0, 0, null);
                    }
                } else {
                    // Between recording crossfades, recFadeStateB == 1 keeps photo 2 shown; any
                    // other value shows photo 1.
                    if (recFadeStateB == 1) {
                        canvas.drawBitmap(img2, 0, 0, null);
                    } else {
                        canvas.drawBitmap(img1, 0, 0, null);
                    }
                }
            }
            // Recomputed here as well; both builders write the same value from the same flags.
            if (AnimationSettings.delayShort) {
                cycleDelayMs = 5000;
            } else if (AnimationSettings.delayMedium) {
                cycleDelayMs = 10000;
            } else {
                cycleDelayMs = 15000;
            }
            // Recording slides repeat the preview arithmetic on the rec* offsets: 20 px per frame
            // while the gate is open, a wrap after one full size, and a snap of the other photo to
            // rest.
            if (recLeftWrap && AnimationSettings.moveLeft) {
                recLeftX1 = recLeftX1 - 20;
                recLeftX2 = recLeftX2 - 20;
            }
            if (recLeftX1 <= -canvas.getWidth() && AnimationSettings.moveLeft) {
                recLeftX1 = imageWidth;
                recLeftX2 = 0;
            }
            if (recLeftX2 <= -canvas.getWidth() && AnimationSettings.moveLeft) {
                recLeftX2 = imageWidth;
                recLeftX1 = 0;
            }
            // A rest at 0 starts a recording pause with -1 as the marker, on a timer separate from
            // the preview's.
            if ((recLeftX1 == 0 || recLeftX2 == 0) && AnimationSettings.moveLeft) {
                recLeftWrap = false;
                new CountDownTimer(cycleDelayMs, 1) {
                    public void onTick(long millisUntilFinished) {
                        if (recLeftX1 == 0) {
                            recLeftX1 = -1;
                        }
                        if (recLeftX2 == 0) {
                            recLeftX2 = -1;
                        }
                    }

                    public void onFinish() {
                        if (recLeftX1 == -1) {
                            recLeftX1 = 0;
                        }
                        if (recLeftX2 == -1) {
                            recLeftX2 = 0;
                        }
                        recLeftWrap = true;
                    }
                }.start();
            }

            // Rightward recording slide, gated by recRightWrap; a photo reaching imageWidth wraps
            // to -imageWidth.
            if (recRightWrap && AnimationSettings.moveRight) {
                recRightX1 = recRightX1 + 20;
                recRightX2 = recRightX2 + 20;
            }
            if (recRightX1 >= imageWidth && AnimationSettings.moveRight) {
                recRightX1 = -imageWidth;
                recRightX2 = 0;
            }
            if (recRightX2 >= imageWidth && AnimationSettings.moveRight) {
                recRightX2 = -imageWidth;
                recRightX1 = 0;
            }
            if ((recRightX1 == 0 || recRightX2 == 0) && AnimationSettings.moveRight) {
                recRightWrap = false;
                new CountDownTimer(cycleDelayMs, 1) {
                    public void onTick(long millisUntilFinished) {
                        if (recRightX1 == 0) {
                            recRightX1 = -1;
                        }
                        if (recRightX2 == 0) {
                            recRightX2 = -1;
                        }
                    }

                    public void onFinish() {
                        if (recRightX1 == -1) {
                            recRightX1 = 0;
                        }
                        if (recRightX2 == -1) {
                            recRightX2 = 0;
                        }
                        recRightWrap = true;
                    }
                }.start();
            }

            // Downward recording slide. Its pause keys on the photo parked at -viewHeight, marked
            // as -viewHeight - 1.
            if (recDownWrap && AnimationSettings.moveDown) {
                recDownY1 = recDownY1 + 20;
                recDownY2 = recDownY2 + 20;
            }
            if (recDownY1 >= viewHeight && AnimationSettings.moveDown) {
                recDownY1 = -viewHeight;
                recDownY2 = 0;
            }
            if (recDownY2 >= viewHeight && AnimationSettings.moveDown) {
                recDownY2 = -viewHeight;
                recDownY1 = 0;
            }
            if ((recDownY1 == -viewHeight || recDownY2 == -viewHeight) && AnimationSettings.moveDown) {
                recDownWrap = false;
                new CountDownTimer(cycleDelayMs, 1) {
                    public void onTick(long millisUntilFinished) {
                        if (recDownY1 == -viewHeight) {
                            recDownY1 = -viewHeight - 1;
                        }
                        if (recDownY2 == -viewHeight) {
                            recDownY2 = -viewHeight - 1;
                        }
                    }

                    public void onFinish() {
                        if (recDownY1 == -viewHeight - 1) {
                            recDownY1 = -viewHeight;
                        }
                        if (recDownY2 == -viewHeight - 1) {
                            recDownY2 = -viewHeight;
                        }
                        recDownWrap = true;
                    }
                }.start();
            }

            // The upward recording slide is gated by recRightWrap2.
            if (recRightWrap2 && AnimationSettings.moveUp) {
                recUpY1 = recUpY1 - 20;
                recUpY2 = recUpY2 - 20;
            }
            if (recUpY1 <= -viewHeight && AnimationSettings.moveUp) {
                recUpY1 = viewHeight;
                recUpY2 = 0;
            }
            if (recUpY2 <= -viewHeight && AnimationSettings.moveUp) {
                recUpY2 = viewHeight;
                recUpY1 = 0;
            }
            // The pause keys on the photo parked at viewHeight, marked as viewHeight + 1 while the
            // timer runs.
            if ((recUpY1 == viewHeight || recUpY2 == viewHeight) && AnimationSettings.moveUp) {
                recRightWrap2 = false;
                new CountDownTimer(cycleDelayMs, 1) {
                    public void onTick(long millisUntilFinished) {
                        if (recUpY1 == viewHeight) {
                            recUpY1 = viewHeight + 1;
                        }
                        if (recUpY2 == viewHeight) {
                            recUpY2 = viewHeight + 1;
                        }
                    }

                    public void onFinish() {
                        if (recUpY1 == viewHeight + 1) {
                            recUpY1 = viewHeight;
                        }
                        if (recUpY2 == viewHeight + 1) {
                            recUpY2 = viewHeight;
                        }
                        recRightWrap2 = true;
                    }
                }.start();
            }
            // The recording fade timer starts only when fadeOut is set.
            if (!recFadeTick && AnimationSettings.fadeOut) {
                // Its first tick sets recFadeTick, so later builds stop starting timers; finishing
                // sets recFadeActive, which runs the next recording fade stage.
                new CountDownTimer(cycleDelayMs, 1) {
                    public void onTick(long millisUntilFinished) {
                        recFadeTick = true;
                    }

                    public void onFinish() {
                        recFadeActive = true;
                    }
                }.start();
            }
            // Crossfade pause timer for the recording, started without checking fadeOut; finishing
            // sets recRainFadeActive.
            if (!recRainActive && AnimationSettings.allAnimations) {
                new CountDownTimer(cycleDelayMs, 1) {
                    public void onTick(long millisUntilFinished) {
                        recRainActive = true;
                    }

                    public void onFinish() {
                        recRainFadeActive = true;
                    }
                }.start();
            }
        } else if (tripleType) {
            // Recording triple mode mirrors the preview with the rec* offsets and the *2 gates.
            // Unlike the preview, its fade branches also assign cycleDelayMs.
            Bitmap img1 = Bitmap.createScaledBitmap(tripleImages[0], imageWidth, viewHeight, true);
            Bitmap img2 = Bitmap.createScaledBitmap(tripleImages[1], imageWidth, viewHeight, true);
            Bitmap img3 = Bitmap.createScaledBitmap(tripleImages[2], imageWidth, viewHeight, true);
            if (AnimationSettings.moveLeft) {
                canvas.drawBitmap(img1, recTripleLeftX1, 0, null);
                canvas.drawBitmap(img2, recTripleLeftX2, 0, null);
                canvas.drawBitmap(img3, recTripleLeftX3, 0, null);
                if (AnimationSettings.delayShort) {
                    cycleDelayMs = 5000;
                } else if (AnimationSettings.delayMedium) {
                    cycleDelayMs = 10000;
                } else {
                    cycleDelayMs = 15000;
                }
                if (tripleLeftWrap2 && AnimationSettings.moveLeft) {
                    recTripleLeftX1 = recTripleLeftX1 - 20;
                    recTripleLeftX2 = recTripleLeftX2 - 20;
                    recTripleLeftX3 = recTripleLeftX3 - 20;
                }
                // Wrap and snap as in the preview: the leaving photo goes to 2 x imageWidth and
                // the others to 0 and imageWidth.
                if (recTripleLeftX1 <= -canvas.getWidth() && tripleLeftWrap2) {
                    recTripleLeftX1 = imageWidth + imageWidth;
                    recTripleLeftX2 = 0;
                    recTripleLeftX3 = imageWidth;
                }
                if (recTripleLeftX2 <= -canvas.getWidth() && tripleLeftWrap2) {
                    recTripleLeftX2 = imageWidth + imageWidth;
                    recTripleLeftX3 = 0;
                    recTripleLeftX1 = imageWidth;
                }
                if (recTripleLeftX3 <= -canvas.getWidth() && tripleLeftWrap2) {
                    recTripleLeftX3 = imageWidth + imageWidth;
                    recTripleLeftX1 = 0;
                    recTripleLeftX2 = imageWidth;
                }
                // A rest at 0 starts a pause on tripleLeftWrap2, with -1 as the marker.
                if ((recTripleLeftX1 == 0 || recTripleLeftX2 == 0 || recTripleLeftX3 == 0) && AnimationSettings.moveLeft) {
                    tripleLeftWrap2 = false;
                    new CountDownTimer(cycleDelayMs, 1) {
                        public void onTick(long millisUntilFinished) {
                            if (recTripleLeftX1 == 0) {
                                recTripleLeftX1 = -1;
                            }
                            if (recTripleLeftX2 == 0) {
                                recTripleLeftX2 = -1;
                            }
                            if (recTripleLeftX3 == 0) {
                                recTripleLeftX3 = -1;
                            }
                        }

                        public void onFinish() {
                            if (recTripleLeftX1 == -1) {
                                recTripleLeftX1 = 0;
                            }
                            if (recTripleLeftX2 == -1) {
                                recTripleLeftX2 = 0;
                            }
                            if (recTripleLeftX3 == -1) {
                                recTripleLeftX3 = 0;
                            }
                            tripleLeftWrap2 = true;
                        }
                    }.start();
                }
            } else if (AnimationSettings.moveRight) {
                // Rightward recording strip starting at 0, -imageWidth and -2 x imageWidth.
                canvas.drawBitmap(img1, recTripleRightX1, 0, null);
                canvas.drawBitmap(img2, recTripleRightX2, 0, null);
                canvas.drawBitmap(img3, recTripleRightX3, 0, null);
                if (AnimationSettings.delayShort) {
                    cycleDelayMs = 5000;
                } else if (AnimationSettings.delayMedium) {
                    cycleDelayMs = 10000;
                } else {
                    cycleDelayMs = 15000;
                }
                // While the gate is open the strip moves 20 px right per frame; a photo at
                // imageWidth wraps to -2 x imageWidth.
                if (tripleRightWrap2 && AnimationSettings.moveRight) {
                    recTripleRightX1 = recTripleRightX1 + 20;
                    recTripleRightX2 = recTripleRightX2 + 20;
                    recTripleRightX3 = recTripleRightX3 + 20;
                }
                if (recTripleRightX1 >= imageWidth && tripleRightWrap2) {
                    recTripleRightX1 = -(imageWidth + imageWidth);
                    recTripleRightX2 = 0;
                    recTripleRightX3 = -imageWidth;
                }
                if (recTripleRightX2 >= imageWidth && tripleRightWrap2) {
                    recTripleRightX2 = -(imageWidth + imageWidth);
                    recTripleRightX3 = 0;
                    recTripleRightX1 = -imageWidth;
                }
                if (recTripleRightX3 >= imageWidth && tripleRightWrap2) {
                    recTripleRightX3 = -(imageWidth + imageWidth);
                    recTripleRightX1 = 0;
                    recTripleRightX2 = -imageWidth;
                }
                if ((recTripleRightX1 == 0 || recTripleRightX2 == 0 || recTripleRightX3 == 0) && AnimationSettings.moveRight) {
                    tripleRightWrap2 = false;
                    new CountDownTimer(cycleDelayMs, 1) {
                        public void onTick(long millisUntilFinished) {
                            if (recTripleRightX1 == 0) {
                                recTripleRightX1 = -1;
                            }
                            if (recTripleRightX2 == 0) {
                                recTripleRightX2 = -1;
                            }
                            if (recTripleRightX3 == 0) {
                                recTripleRightX3 = -1;
                            }
                        }

                        public void onFinish() {
                            if (recTripleRightX1 == -1) {
                                recTripleRightX1 = 0;
                            }
                            if (recTripleRightX2 == -1) {
                                recTripleRightX2 = 0;
                            }
                            if (recTripleRightX3 == -1) {
                                recTripleRightX3 = 0;
                            }
                            tripleRightWrap2 = true;
                        }
                    }.start();
                }
            } else if (AnimationSettings.moveDown) {
                // Downward recording strip at 0, -H and -2H, where H is the canvas height.
                canvas.drawBitmap(img1, 0, recTripleDownY1, null);
                canvas.drawBitmap(img2, 0, recTripleDownY2, null);
                canvas.drawBitmap(img3, 0, recTripleDownY3, null);
                if (AnimationSettings.delayShort) {
                    cycleDelayMs = 5000;
                } else if (AnimationSettings.delayMedium) {
                    cycleDelayMs = 10000;
                } else {
                    cycleDelayMs = 15000;
                }
                if (tripleDownWrap2 && AnimationSettings.moveDown) {
                    recTripleDownY1 = recTripleDownY1 + 20;
                    recTripleDownY2 = recTripleDownY2 + 20;
                    recTripleDownY3 = recTripleDownY3 + 20;
                }
                if (recTripleDownY1 >= canvas.getHeight() && tripleDownWrap2) {
                    recTripleDownY1 = -(canvas.getHeight() + canvas.getHeight());
                    recTripleDownY2 = 0;
                    recTripleDownY3 = -canvas.getHeight();
                }
                if (recTripleDownY2 >= canvas.getHeight() && tripleDownWrap2) {
                    recTripleDownY2 = -(canvas.getHeight() + canvas.getHeight());
                    recTripleDownY3 = 0;
                    recTripleDownY1 = -canvas.getHeight();
                }
                if (recTripleDownY3 >= canvas.getHeight() && tripleDownWrap2) {
                    recTripleDownY3 = -(canvas.getHeight() + canvas.getHeight());
                    recTripleDownY1 = 0;
                    recTripleDownY2 = -canvas.getHeight();
                }
                // The pause keys on the photo parked at -2H, marked as -(2H + 1) while the timer
                // runs.
                if ((recTripleDownY1 == -(canvas.getHeight() + canvas.getHeight())
                        || recTripleDownY2 == -(canvas.getHeight() + canvas.getHeight())
                            || recTripleDownY3 == -(canvas.getHeight() + canvas.getHeight()))
                                && AnimationSettings.moveDown) {
                    tripleDownWrap2 = false;
                    new CountDownTimer(cycleDelayMs, 1) {
                        public void onTick(long millisUntilFinished) {
                            if (recTripleDownY1 == -(canvas.getHeight() + canvas.getHeight())) {
                                recTripleDownY1 = -(canvas.getHeight() + canvas.getHeight() + 1);
                            }
                            if (recTripleDownY2 == -(canvas.getHeight() + canvas.getHeight())) {
                                recTripleDownY2 = -(canvas.getHeight() + canvas.getHeight() + 1);
                            }
                            if (recTripleDownY3 == -(canvas.getHeight() + canvas.getHeight())) {
                                recTripleDownY3 = -(canvas.getHeight() + canvas.getHeight() + 1);
                            }
                        }

                        public void onFinish() {
                            if (recTripleDownY1 == -(canvas.getHeight() + canvas.getHeight() + 1)) {
                                recTripleDownY1 = -(canvas.getHeight() + canvas.getHeight());
                            }
                            if (recTripleDownY2 == -(canvas.getHeight() + canvas.getHeight() + 1)) {
                                recTripleDownY2 = -(canvas.getHeight() + canvas.getHeight());
                            }
                            if (recTripleDownY3 == -(canvas.getHeight() + canvas.getHeight() + 1)) {
                                recTripleDownY3 = -(canvas.getHeight() + canvas.getHeight());
                            }
                            tripleDownWrap2 = true;
                        }
                    }.start();
                }
            } else if (AnimationSettings.moveUp) {
                // Upward recording strip at 0, viewHeight and 2 x viewHeight, moved 20 px per
                // frame while tripleUpWrap2 is true.
                canvas.drawBitmap(img1, 0, recTripleUpY1, null);
                canvas.drawBitmap(img2, 0, recTripleUpY2, null);
                canvas.drawBitmap(img3, 0, recTripleUpY3, null);
                if (AnimationSettings.delayShort) {
                    cycleDelayMs = 5000;
                } else if (AnimationSettings.delayMedium) {
                    cycleDelayMs = 10000;
                } else {
                    cycleDelayMs = 15000;
                }
                if (tripleUpWrap2 && AnimationSettings.moveUp) {
                    recTripleUpY1 = recTripleUpY1 - 20;
                    recTripleUpY2 = recTripleUpY2 - 20;
                    recTripleUpY3 = recTripleUpY3 - 20;
                }
                if (recTripleUpY1 <= -viewHeight && tripleUpWrap2) {
                    recTripleUpY1 = viewHeight + viewHeight;
                    recTripleUpY2 = 0;
                    recTripleUpY3 = viewHeight;
                }
                if (recTripleUpY2 <= -viewHeight && tripleUpWrap2) {
                    recTripleUpY2 = viewHeight + viewHeight;
                    recTripleUpY3 = 0;
                    recTripleUpY1 = viewHeight;
                }
                if (recTripleUpY3 <= -viewHeight && tripleUpWrap2) {
                    recTripleUpY3 = viewHeight + viewHeight;
                    recTripleUpY1 = 0;
                    recTripleUpY2 = viewHeight;
                }
                // The pause keys on the photo parked at 2 x viewHeight.
                if ((recTripleUpY1 == viewHeight + viewHeight || recTripleUpY2 == viewHeight + viewHeight
                        || recTripleUpY3 == viewHeight + viewHeight) && AnimationSettings.moveUp) {
                    tripleUpWrap2 = false;
                    new CountDownTimer(cycleDelayMs, 1) {
                        public void onTick(long millisUntilFinished) {
                            if (recTripleUpY1 == viewHeight + viewHeight) {
                                recTripleUpY1 = viewHeight + viewHeight + 1;
                            }
                            if (recTripleUpY2 == viewHeight + viewHeight) {
                                recTripleUpY2 = viewHeight + viewHeight + 1;
                            }
                            if (recTripleUpY3 == viewHeight + viewHeight) {
                                recTripleUpY3 = viewHeight + viewHeight + 1;
                            }
                        }

                        public void onFinish() {
                            if (recTripleUpY1 == viewHeight + viewHeight + 1) {
                                recTripleUpY1 = viewHeight + viewHeight;
                            }
                            if (recTripleUpY2 == viewHeight + viewHeight + 1) {
                                recTripleUpY2 = viewHeight + viewHeight;
                            }
                            if (recTripleUpY3 == viewHeight + viewHeight + 1) {
                                recTripleUpY3 = viewHeight + viewHeight;
                            }
                            tripleUpWrap2 = true;
                        }
                    }.start();
                }
            } else if (AnimationSettings.fadeOut) {
                if (AnimationSettings.delayShort) {
                    cycleDelayMs = 5000;
                } else if (AnimationSettings.delayMedium) {
                    cycleDelayMs = 10000;
                } else {
                    cycleDelayMs = 15000;
                }
                // Recording triple fadeOut: three 43-frame stages on fadeAlphaA, B and C leave
                // states 2, 3 and 1, in the same order as the preview. fadeActiveA runs a stage
                // and fadeActiveD marks a timer that has ticked.
                if (fadeActiveA) {
                    if (fadeAlphaA > 0) {
                        canvas.drawBitmap(img2, 0, 0, null);
                        canvas.drawBitmap(img1, 0, 0, fadePaintA);
                        fadePaintA.setAlpha(fadeAlphaA);
                        fadeAlphaA = fadeAlphaA - 6;
                    } else if (fadeAlphaA < 0) {
                        fadeActiveD = false;
                        fadeActiveA = false;
                        fadeStateD = 2;
                        fadeAlphaA = 0;
                        canvas.drawBitmap(img3, 0, 0, null);
                        canvas.drawBitmap(img2, 0, 0, null);
                    } else if (fadeAlphaB > 0) {
                        canvas.drawBitmap(img3, 0, 0, null);
                        canvas.drawBitmap(img2, 0, 0, fadePaintB);
                        fadePaintB.setAlpha(fadeAlphaB);
                        fadeAlphaB = fadeAlphaB - 6;
                    } else if (fadeAlphaB < 0) {
                        fadeActiveD = false;
                        fadeActiveA = false;
                        fadeAlphaB = 0;
                        fadeStateD = 3;
                        canvas.drawBitmap(img1, 0, 0, null);
                        canvas.drawBitmap(img3, 0, 0, null);
                    } else if (fadeAlphaC > 0) {
                        canvas.drawBitmap(img1, 0, 0, null);
                        canvas.drawBitmap(img3, 0, 0, fadePaintC);
                        fadePaintC.setAlpha(fadeAlphaC);
                        fadeAlphaC = fadeAlphaC - 6;
                    } else if (fadeAlphaC < 0) {
                        fadeActiveD = false;
                        fadeActiveA = false;
                        fadeStateD = 1;
                        fadeAlphaC = 0;
                        canvas.drawBitmap(img2, 0, 0, null);
                        canvas.drawBitmap(img1, 0, 0, null);
                    }
                    // Reached in the frame that clamps fadeAlphaC; all three levels and paints
                    // return to 255, so the next cycle begins with stage one.
                    if (fadeAlphaA == 0 && fadeAlphaB == 0 && fadeAlphaC == 0) {
                        fadeActiveD = false;
                        fadeActiveA = false;
                        fadeAlphaA = 255;
                        fadeAlphaB = 255;
                        fadeAlphaC = 255;
                        fadePaintB.setAlpha(fadeAlphaA);
                        fadePaintA.setAlpha(fadeAlphaB);
                        fadePaintC.setAlpha(fadeAlphaC);
                        canvas.drawBitmap(img2, 0, 0, fadePaintB);
                        canvas.drawBitmap(img1, 0, 0, fadePaintA);
                    }
                } else {
                    // Between stages fadeStateD picks the pair; its initial -1 shows photo 1
                    // alone.
                    if (fadeStateD == 0) {
                        canvas.drawBitmap(img1, 0, 0, null);
                        canvas.drawBitmap(img2, 0, 0, null);
                    } else if (fadeStateD == 1) {
                        canvas.drawBitmap(img2, 0, 0, null);
                        canvas.drawBitmap(img1, 0, 0, null);
                    } else if (fadeStateD == 2) {
                        canvas.drawBitmap(img3, 0, 0, null);
                        canvas.drawBitmap(img2, 0, 0, null);
                    } else if (fadeStateD == 3) {
                        canvas.drawBitmap(img1, 0, 0, null);
                        canvas.drawBitmap(img3, 0, 0, null);
                    } else {
                        canvas.drawBitmap(img1, 0, 0, null);
                    }
                }
                // The first tick sets fadeActiveD, and finishing sets fadeActiveA to run the next
                // stage.
                if (!fadeActiveD && AnimationSettings.fadeOut) {
                    new CountDownTimer(cycleDelayMs, 1) {
                        public void onTick(long millisUntilFinished) {
                            fadeActiveD = true;
                        }

                        public void onFinish() {
                            fadeActiveA = true;
                        }
                    }.start();
                }
            } else if (AnimationSettings.allAnimations) {
                if (AnimationSettings.delayShort) {
                    cycleDelayMs = 5000;
                } else if (AnimationSettings.delayMedium) {
                    cycleDelayMs = 10000;
                } else {
                    cycleDelayMs = 15000;
                }
                // Recording triple crossfades on fadeAlphaE, F and D, each with its own paint:
                // photo 2 in over photo 1 (state 2), photo 3 over photo 2 (state 3), then photo 1
                // over photo 3 (state 1). Each takes 17 steps of 15, with 256 as the done mark.
                if (fadeActiveC) {
                    if (fadeAlphaE < 255) {
                        fadeAlphaE = fadeAlphaE + 15;
                        fadePaintE.setAlpha(fadeAlphaE);
                        canvas.drawBitmap(img1, 0, 0, null);
                        canvas.drawBitmap(img2, 0, 0, fadePaintE);
                    } else if (fadeAlphaE == 255) {
                        fadeActiveB = false;
                        fadeActiveC = false;
                        fadeStateE = 2;
                        fadeAlphaE = 256;
                        canvas.drawBitmap(img2, 0, 0, null);
                    } else if (fadeAlphaF < 255) {
                        fadeAlphaF = fadeAlphaF + 15;
                        fadePaintF.setAlpha(fadeAlphaF);
                        canvas.drawBitmap(img2, 0, 0, null);
                        canvas.drawBitmap(img3, 0, 0, fadePaintF);
                    } else if (fadeAlphaF == 255) {
                        fadeActiveB = false;
                        fadeActiveC = false;
                        fadeStateE = 3;
                        fadeAlphaF = 256;
                        canvas.drawBitmap(img3, 0, 0, null);
                    } else if (fadeAlphaF == 256 && fadeAlphaD < 255) {
                        // Runs only after fadeAlphaF has been marked 256.
                        fadeAlphaD = fadeAlphaD + 15;
                        fadePaintD.setAlpha(fadeAlphaD);
                        canvas.drawBitmap(img3, 0, 0, null);
                        canvas.drawBitmap(img1, 0, 0, fadePaintD);
                    } else {
                        fadeActiveC = false;
                        fadeActiveB = false;
                        fadeStateE = 1;
                        fadeAlphaD = 0;
                        fadeAlphaE = 0;
                        fadeAlphaF = 0;
                        canvas.drawBitmap(img1, 0, 0, null);
                    }
                } else {
                    // fadeStateE starts at 1, so photo 1 shows before the first crossfade.
                    if (fadeStateE == 1) {
                        canvas.drawBitmap(img1, 0, 0, null);
                    } else if (fadeStateE == 2) {
                        canvas.drawBitmap(img2, 0, 0, null);
                    } else {
                        canvas.drawBitmap(img3, 0, 0, null);
                    }
                }
                // The first tick sets fadeActiveB, and finishing sets fadeActiveC to begin the
                // next crossfade.
                if (!fadeActiveB && AnimationSettings.allAnimations) {
                    new CountDownTimer(cycleDelayMs, 1) {
                        public void onTick(long millisUntilFinished) {
                            fadeActiveB = true;
                        }

                        public void onFinish() {
                            fadeActiveC = true;
                        }
                    }.start();
                }
            }
        }
        // Same particle code as in getBitmap, working on the same lists, so each recorded frame
        // also advances the particles the preview shows.
        if (fallingObjects.size() < 100 + 1) {
            FadingPhoto fp = new FadingPhoto(bitmaps.get(0), canvas.getWidth(), canvas.getHeight());
            fallingObjects.add(fp);
        }
        int fadingParticleCount = Math.min(50, fallingObjects.size());
        for (int i = 0; i < fadingParticleCount; i++) {
            FadingPhoto fp = fallingObjects.get(i);
            fp.update();
            fp.draw(canvas);
        }
        if (frameIndex % 5 == 0) {
            if (sparkles.size() < 6) {
                FallingDrop fd = new FallingDrop(getResources(), canvas.getWidth(), canvas.getHeight(), "0");
                sparkles.add(fd);
            }
        }

        if (fallingObjects.size() < 100 + 1) {
            Random ran = new Random();
            int x = ran.nextInt(2) + 1;
            Bitmap img = bitmaps.get(x - 1);
            FloatingImage os = new FloatingImage(img, canvas.getHeight(), canvas.getWidth());
            floatingObjects.add(os);
        }

        int floatingImageCount = Math.min(50, floatingObjects.size());
        for (int i = 0; i < floatingImageCount; i++) {
            FloatingImage os = floatingObjects.get(i);
            os.update();
            os.draw(canvas);

        }

        for (int i = 0; i < sparkles.size(); i++) {
            FallingDrop sp = sparkles.get(i);
            sp.update();
            sp.draw(canvas);
        }
        return bitmapToDraw;
    }

    /**
     * Drives the animation. Each pass draws a preview frame and calls invalidate to request the
     * next pass, so drawing repeats without stopping. While recording, each pass also builds and
     * encodes a recording frame and reports progress to the activity.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (recording) {
            // records 300 frames, then waits for the recorder to finish
            if (recordedFrames < 300) {
                ((MyPhotoSettingsActivity) context).showCreatingVideo();
                // The preview frame is built before the recording frame; each builder advances its
                // own state once per pass.
                Bitmap frame = getBitmap();
                Bitmap recordingFrame = getRecordingBitmap();

                // Only the preview frame is shown; the recording frame goes to the encoder.
                canvas.drawBitmap(frame, 0, 0, null);
                // Float division gives a percentage from 0 up to about 99.67, and the int cast
                // truncates it: frame 150 reports 50 and the last frame, 299, reports 99.
                float progress = (recordedFrames / 300f) * 100;
                ((MyPhotoSettingsActivity) context).setProgressValue((int) progress);
                recorder.encodeFrame(recordingFrame);
                invalidate();
                // The counter is incremented after encodeFrame, so frames 0 to 299 are sent, 300 in
                // total.
                recordedFrames++;
            } else if (recordedFrames == 300) {
                // The preview keeps moving while encoding finishes; the recording builder is not
                // called in this branch.
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                // When finishEncoding returns true, the counter and flag are cleared before the
                // file goes to the activity; otherwise this branch runs again on the next pass.
                if (recorder.finishEncoding()) {
                    recordedFrames = 0;
                    recording = false;
                    ((MyPhotoSettingsActivity) context).addVideoToGallery(videoFile);
                }
                // Draws on: the finish check repeats until the recorder is done, then the preview.
                invalidate();
            }
        } else {
            // Plain preview: one frame is drawn per pass and another pass is requested.
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            invalidate();
        }
    }

    /**
     * Replaces the rain background; the change shows on the next build, which rescales the image.
     */
    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * Resets the shared static AnimationSettings to left motion at fast speed, which affects every
     * reader of those flags. fadeOut and allAnimations keep their values, but because moveLeft is
     * true, sliding takes precedence over them in both frame builders.
     */
    public void setMultipleType(Boolean multipleType) {
        this.multipleType = multipleType;
        AnimationSettings.moveLeft = true;
        AnimationSettings.moveRight = false;
        AnimationSettings.moveDown = false;
        AnimationSettings.moveUp = false;
        AnimationSettings.delayShort = true;
        AnimationSettings.delayMedium = false;
        AnimationSettings.noneEffect = false;
    }

    /**
     * Held by reference; multiple mode reads entries 0 and 1 on each build.
     */
    public void setMultipleImages(Bitmap[] multipleImages) {
        this.multipleImages = multipleImages;
    }

    /**
     * Rain mode is checked first, so turning it on overrides multiple and triple mode without
     * clearing their flags.
     */
    public void setRainType(Boolean rainType) {
        this.rainType = rainType;
    }

    /**
     * Held by reference; triple mode reads entries 0 to 2 on each build.
     */
    public void setTripleImages(Bitmap[] tripleImages) {
        this.tripleImages = tripleImages;
    }

    /**
     * Same reset of the shared AnimationSettings as setMultipleType, here for triple mode.
     */
    public void setTripleType(Boolean tripleType) {
        this.tripleType = tripleType;
        AnimationSettings.moveLeft = true;
        AnimationSettings.moveRight = false;
        AnimationSettings.moveDown = false;
        AnimationSettings.moveUp = false;
        AnimationSettings.delayShort = true;
        AnimationSettings.delayMedium = false;
        AnimationSettings.noneEffect = false;
    }

    /**
     * Starts a capture: onDraw sees recording on its next pass and begins sending frames. The
     * recorder gets the frame size from AnimationSettings and the videoFile fixed at construction.
     * recordedFrames is not reset here; onDraw resets it to 0 after a finished recording.
     */
    public void startRecording() {
        recording = true;
        recorder = new VideoRecorder(context, videoFile, AnimationSettings.frameWidth, AnimationSettings.frameHeight, 15.0f, 2000);
        // Requests a pass so recording begins even if no redraw was pending.
        invalidate();
    }
}
