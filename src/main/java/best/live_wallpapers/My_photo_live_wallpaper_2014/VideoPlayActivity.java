/*
 * Plays one video file whose path comes in the intent's EXTRA_TEXT, offering play/pause, seeking,
 * sharing and deletion. The video view's start and pause callbacks switch the button icon and
 * start or stop a runnable. Every 100 ms that runnable copies the current position into the seek
 * bar and time labels. The seek bar's maximum is the duration, so its progress is in milliseconds.
 * Share buttons send the file as a content or file URI depending on API level. Deletion hands the
 * removed path back as the activity result.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;

import best.live_wallpapers.My_photo_live_wallpaper_2014.utils.TimeFormatter;

public class VideoPlayActivity extends AppCompatActivity implements MyVideoView.PlayPauseListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private SeekBar seekBar;
    private MyVideoView videoView;
    LinearLayout shareLayout;
    private TextView currentTimeText;
    private TextView durationText;
    private ImageView playPauseButton;
    /**
     * Position in milliseconds, as last read by the progress runnable.
     */
    private int currentPosition;
    /**
     * Set when playback ends and cleared when the user starts it again. While it is true, the
     * progress runnable stops reposting itself.
     */
    private boolean playbackCompleted;
    private ImageView deleteButton;
    private File videoFile;
    /**
     * One handler and one runnable instance, so removeCallbacks can cancel every pending tick
     * before a new one is posted.
     */
    private Handler progressHandler = new Handler();
    private Runnable progressUpdater = new ProgressUpdater();
    /**
     * Grows by 100 on each progress tick.
     */
    private Long elapsedMillis = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplayactivity);

        deleteButton = findViewById(R.id.img_delete);

        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        // The banner is built in code. Its size from buildAdSize is set before loadAd, because the
        // ads library needs a size and unit id before loading.
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        frameLayout.addView(adView);
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();
        adView.setAdSize(buildAdSize());
        adView.loadAd(adRequest);

        // Without a network the banner's container is hidden, though the request above has already
        // been made.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            frameLayout.setVisibility(View.GONE);
        }

        shareLayout = findViewById(R.id.share_layout);
        Animation clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
        shareLayout.startAnimation(clickAnimation);

        // Order matters: the views must be bound before the path is loaded and the listeners
        // attached, and the path must be set before start is called.
        bindViews();
        loadVideoFromIntent();
        setupListeners();
        videoView.start();
        // Removes the notification with id 1001, if it is still showing.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1001);
    }

    @Override
    public android.view.View onCreateView(String name, android.content.Context context, android.util.AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public android.view.View onCreateView(android.view.View parent, String name, android.content.Context context, android.util.AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * A missing path makes new File(null) throw, which is caught and closes the activity. The
     * boolean extra "delete_option" decides whether the delete button appears; it defaults to
     * hidden.
     */
    private void loadVideoFromIntent() {
        try {
            Intent intent = getIntent();
            String path = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (intent.getBooleanExtra("delete_option", false)) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            videoFile = new File(path);
            videoView.setVideoPath(path);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Every button and the video view share the single onClick below. Readiness and playback end
     * go to the inner listener classes.
     */
    private void setupListeners() {
        videoView.setPlayPauseListener(this);
        videoView.setOnPreparedListener(new VideoPreparedListener());
        View pausePlayClicker = findViewById(R.id.list_item_video_clicker);
        pausePlayClicker.setOnClickListener(this);

        findViewById(R.id.facebook_layout).setOnClickListener(this);
        findViewById(R.id.whatsapp_layout).setOnClickListener(this);
        findViewById(R.id.instagram_layout).setOnClickListener(this);
        findViewById(R.id.more_layout).setOnClickListener(this);
        findViewById(R.id.mail).setOnClickListener(this);
        findViewById(R.id.twitter).setOnClickListener(this);

        videoView.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        videoView.setOnCompletionListener(new VideoCompletionListener());
    }

    private void bindViews() {
        videoView = findViewById(R.id.videoView);
        currentTimeText = findViewById(R.id.tvDuration1);
        durationText = findViewById(R.id.tvDuration);
        playPauseButton = findViewById(R.id.ivPlayPause);
        seekBar = findViewById(R.id.sbVideo);
    }

    @Override
    public void onClick(View v) {
        // The play button, the clicker overlay and the video view all toggle playback. Starting
        // clears playbackCompleted, so progress ticks post again after the video has ended. Each
        // share row passes a fixed package name and display name to shareToApp.
        switch (v.getId()) {
            case R.id.ivPlayPause:
            case R.id.list_item_video_clicker:
            case R.id.videoView:
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                    playbackCompleted = false;
                }
                break;
            case R.id.img_delete:
                showDeleteDialog();
                break;
            case R.id.facebook_layout:
                shareToApp("com.facebook.katana", "Facebook");
                break;
            case R.id.whatsapp_layout:
                shareToApp("com.whatsapp", "Whatsapp");
                break;
            case R.id.instagram_layout:
                shareToApp("com.instagram.android", "Instagram");
                break;
            case R.id.twitter:
                shareToApp("com.twitter.android", "Twitter");
                break;
            case R.id.mail:
                try {
                    Uri uri;
                    // Above API 22 the file goes out as a content URI from FileProvider, whose
                    // authority string must match the provider declared for this app. Older
                    // versions use a plain file URI.
                    if (Build.VERSION.SDK_INT > 22) {
                        uri = FileProvider.getUriForFile(this, "best.live_wallpapers.My_photo_live_wallpaper_2014.fileprovider", videoFile);
                    } else {
                        uri = Uri.fromFile(videoFile);
                    }
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/mp4");
                    PackageManager pm = this.getPackageManager();
                    List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    // The chosen target is unknown until the user picks one, so every app that can
                    // handle the send gets read access to the URI first; none may change the video.
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    if (uri != null) {
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    startActivity(Intent.createChooser(intent, "Sending email..."));
                } catch (Throwable t) {
                    // Any error thrown while building the URI or starting the chooser ends here,
                    // in a toast that includes the error text.
                    Toast.makeText(getApplicationContext(), "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.more_layout:
                // Sends to any app that accepts video/mp4 through the chooser. Unlike the mail
                // case, no read grants are issued first.
                Intent intentSend = new Intent(Intent.ACTION_SEND);
                intentSend.setType("video/mp4");
                intentSend.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT > 22 ? FileProvider.getUriForFile(getApplicationContext(), "best.live_wallpapers.My_photo_live_wallpaper_2014.fileprovider", videoFile) : Uri.fromFile(videoFile));
                startActivity(Intent.createChooser(intentSend, "Share Video"));
                break;
        }

    }


    @Override
    public void onPlaybackPaused() {
        // Stops the progress ticks and fades the play icon in over 500 ms. Fill-after keeps the
        // icon fully opaque once the fade ends.
        if (progressHandler != null && progressUpdater != null) {
            progressHandler.removeCallbacks(progressUpdater);
        }
        playPauseButton.setImageResource(R.drawable.ic_play_button);
        Animation fadeIn = new AlphaAnimation(0.00f, 1.00f);
        fadeIn.setDuration(500);
        fadeIn.setFillAfter(true);
        playPauseButton.startAnimation(fadeIn);
        fadeIn.setAnimationListener(new ShowPauseButtonListener());
    }

    /**
     * The path is read from the intent again. On deletion the result is RESULT_OK with the path
     * under "Del_videoPath". If the file is already gone or can't be deleted, only the dialog
     * closes and no result is set.
     */
    private void showDeleteDialog() {
        // The dialog has no title and a transparent window, so only the delete_dialog layout's own
        // background shows.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.delete_dialog);
        dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = getIntent().getStringExtra(Intent.EXTRA_TEXT);
                File file = new File(path);

                // exists() is checked first, so a file that is already gone skips the result.
                // finish() runs before dismiss(), and the two calls together close both the
                // activity and the dialog.
                if (file.exists() && file.delete()) {
                    Intent intent = new Intent();
                    intent.putExtra("Del_videoPath", file.toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onPlaybackStarted() {
        // Restarts the progress ticks and swaps in the pause icon, with the same 500 ms fade-in
        // used on pause.
        startProgressUpdates();
        playPauseButton.setImageResource(R.drawable.ic_round_pause);
        Animation fadeIn = new AlphaAnimation(0.00f, 1.00f);
        fadeIn.setDuration(500);
        fadeIn.setFillAfter(true);
        playPauseButton.startAnimation(fadeIn);
        fadeIn.setAnimationListener(new ShowPlayButtonListener());
    }

    @Override
    protected void onDestroy() {
        // Stops the player and cancels any pending tick, so the runnable doesn't touch views after
        // the activity is gone.
        videoView.stopPlayback();
        progressHandler.removeCallbacks(progressUpdater);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the activity leaves the foreground.
        videoView.pause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's home arrow behaves like back, which just finishes this activity
            // without setting a result.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the ticks while the thumb is dragged, so they don't move it under the finger.
        progressHandler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        progressHandler.removeCallbacks(progressUpdater);
        currentPosition = calculateProgress(seekBar.getProgress(), videoView.getDuration());
        // The bar's maximum is the duration, so its progress is a position in milliseconds and
        // goes straight to seekTo. Ticks resume only if the video is still playing.
        videoView.seekTo(seekBar.getProgress());
        if (videoView.isPlaying()) {
            startProgressUpdates();
        }
    }

    /**
     * Makes the button visible as soon as its fade-in begins. The pause and completion fades use
     * identical listeners.
     */
    private class ShowPlayButtonListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            playPauseButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    private class ShowPauseButtonListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            playPauseButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }


    public void startProgressUpdates() {
        try {
            // Removing first leaves at most one pending tick, even when start events arrive back
            // to back. The first tick runs 100 ms later.
            progressHandler.removeCallbacks(progressUpdater);
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressHandler.postDelayed(progressUpdater, 100);
    }

    private class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            // Each tick copies the position into the seek bar and the formatted current and total
            // times, then posts itself 100 ms later. For example, 65,000 ms into a 120,000 ms
            // video sets the bar to 65,000 of 120,000. After completion the tick stops reposting.
            if (!playbackCompleted) {
                currentPosition = videoView.getCurrentPosition();
                elapsedMillis = elapsedMillis + 100;

                currentTimeText.setText(TimeFormatter.formatMillis(videoView.getCurrentPosition()));
                durationText.setText(TimeFormatter.formatMillis(videoView.getDuration()));

                seekBar.setProgress(currentPosition);

                progressHandler.postDelayed(this, 100);
            }
        }
    }

    private class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            playbackCompleted = true;
            progressHandler.removeCallbacks(progressUpdater);
            // Both labels show the full duration at the end, so the current time reads as complete
            // even if the last tick fell short.
            if (mediaPlayer != null) {
                currentTimeText.setText(TimeFormatter.formatMillis(mediaPlayer.getDuration()));
                durationText.setText(TimeFormatter.formatMillis(mediaPlayer.getDuration()));
            }
            if (progressHandler != null && progressUpdater != null) {
                progressHandler.removeCallbacks(progressUpdater);
            }
            // Switches back to the play icon, with the same fade-in as a pause.
            playPauseButton.setImageResource(R.drawable.ic_play_button);
            Animation fadeIn = new AlphaAnimation(0.00f, 1.00f);
            fadeIn.setDuration(500);
            fadeIn.setFillAfter(true);
            playPauseButton.startAnimation(fadeIn);
            fadeIn.setAnimationListener(new PlayButtonFadeInListener());
        }

        class PlayButtonFadeInListener implements Animation.AnimationListener {
            @Override
            public void onAnimationStart(Animation animation) {
                playPauseButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }
    }

    private class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Once the player is prepared, playback jumps to 100 ms and the seek bar's maximum
            // becomes the duration in milliseconds, which fixes the unit of every later progress
            // value. Both labels are filled right away. An IllegalStateException from a player in
            // the wrong state is printed and ignored.
            try {
                mediaPlayer.seekTo(100);
                seekBar.setMax(mediaPlayer.getDuration());
                int videoDuration = mediaPlayer.getDuration();
                calculateProgress(videoDuration, videoDuration);
                currentTimeText.setText(TimeFormatter.formatMillis(mediaPlayer.getCurrentPosition()));
                durationText.setText(TimeFormatter.formatMillis(mediaPlayer.getDuration()));
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void shareToApp(String packageName, String appName) {
        // The URI is built before the install check. If the package is installed, setPackage
        // limits the chooser to that one app; otherwise a toast asks the user to install it.
        Intent intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT > 22 ? FileProvider.getUriForFile(getApplicationContext(), "best.live_wallpapers.My_photo_live_wallpaper_2014.fileprovider", videoFile) : Uri.fromFile(videoFile));
        intentShare.setType("video/mp4");
        if (isAppInstalled(packageName, this)) {
            intentShare.setPackage(packageName);
            startActivity(Intent.createChooser(intentShare, "Share Video"));
        } else {
            Toast.makeText(this, "Please Install " + appName, Toast.LENGTH_SHORT).show();
        }
    }

    // Converts a percentage of the video length into whole seconds, returned in milliseconds
    public int calculateProgress(int progress, int videoLength) {
        // Example: progress 50 and length 95,500 ms give 0.5 times 95 seconds, which is 47.5, cut
        // to 47, so the result is 47,000 ms. The length is cut to whole seconds before
        // multiplying.
        double progressPercent = ((double) progress / 100);
        int videoLengthSeconds = videoLength / 1000;
        return (int) (progressPercent * videoLengthSeconds) * 1000;
    }

    private AdSize buildAdSize() {

        // Ad width in dp, taken from the screen width
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // For instance, 1080 pixels at density 2.625 gives 411 dp after truncation. The ads
        // library then picks an anchored adaptive banner height for that width in the current
        // orientation.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private boolean isAppInstalled(String packageName, Context context) {
        try {
            // The lookup throws NameNotFoundException when the package isn't visible to this app,
            // which counts as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
