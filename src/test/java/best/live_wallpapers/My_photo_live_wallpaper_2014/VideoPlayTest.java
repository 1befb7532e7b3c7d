/*
 * Checks the video player screen: playback controls and time labels, delete with confirmation,
 * hiding delete when asked, and sharing the clip by mail or through the share sheet. saveVideo
 * writes a small clip under MyPhotoLiveWallpaper/Video before each test. play opens the screen on
 * that clip and completes the preparation the platform would do, so every test starts with a
 * playing 65 s clip. The UriGrants shadow records permission grants and is switched on for the
 * mail test only.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {
    private File video;

    @Before
    public void saveVideo() throws Exception {
        AppRobot.forgetFileProviderRoots();
        video = new File(Environment.getExternalStorageDirectory(), "MyPhotoLiveWallpaper/Video/clip.mp4");
        video.getParentFile().mkdirs();
        // Only the file's presence and path matter here; the duration comes from the shadow media
        // player, not from the contents.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
    }

    /**
     * Opens the player with the clip path in EXTRA_TEXT and the delete flag. Robolectric does not
     * prepare media by itself, so this registers 65 000 ms of media info for the path and prepares
     * a MediaPlayer on it. It then sets the VideoView's duration and calls the view's prepared
     * listener by hand, as the platform would once loading finished.
     */
    private VideoPlayActivity play(boolean deleteOption) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra(Intent.EXTRA_TEXT, video.getPath()).putExtra("delete_option", deleteOption);
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // The platform prepares the file, 65 s long, and reports it to the view's listener.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource(video.getPath());
        media.prepare();
        ShadowVideoView view = shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView));
        // Confirms the screen gave the view the path it was started with, before preparation is
        // completed by hand.
        assertEquals(video.getPath(), view.getVideoPath());
        view.setDuration(65000);
        view.getOnPreparedListener().onPrepared(media);
        return player;
    }

    private static int icon(Activity player) {
        // Resource id the play/pause drawable was created from, which tells the pause icon
        // (playing) from the play icon (paused).
        return shadowOf(((ImageView) player.findViewById(R.id.ivPlayPause)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playsPausesAndSeeksWithTimes() throws Exception {
        VideoPlayActivity player = play(true);
        assertEquals(R.drawable.ic_round_pause, icon(player));
        // 65 000 ms formats as 01:05, one minute five seconds; the seek bar's range is in
        // milliseconds.
        assertEquals("01:05", text(player, R.id.tvDuration));
        assertEquals(65000, ((SeekBar) player.findViewById(R.id.sbVideo)).getMax());

        SeekBar seekBar = player.findViewById(R.id.sbVideo);
        seekBar.setProgress(30000);
        // The seek takes effect when tracking stops, and after 200 ms the elapsed label reads
        // 00:30 for 30 000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        AppRobot.idle(200);
        assertEquals("00:30", text(player, R.id.tvDuration1));

        // Tapping the button pauses and shows the play icon; tapping the video area resumes and
        // shows pause again.
        player.findViewById(R.id.ivPlayPause).performClick();
        assertEquals(R.drawable.ic_play_button, icon(player));
        player.findViewById(R.id.list_item_video_clicker).performClick();
        assertEquals(R.drawable.ic_round_pause, icon(player));
    }

    @Test
    public void deleteRemovesTheFileAndReportsIt() throws Exception {
        VideoPlayActivity player = play(true);
        player.findViewById(R.id.img_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Declining keeps the file. Only yes deletes it, and then the screen finishes with
        // RESULT_OK and returns the deleted path under Del_videoPath.
        dialog.findViewById(R.id.btn_no).performClick();
        assertTrue(video.exists());
        player.findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(video.exists());
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertEquals(video.getPath(), shadowOf(player).getResultIntent().getStringExtra("Del_videoPath"));
    }

    @Test
    public void withoutDeleteOptionThereIsNoDelete() throws Exception {
        assertEquals(View.GONE, play(false).findViewById(R.id.img_delete).getVisibility());
    }

    /** The system's record of the uri grants the app hands out. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class UriGrants extends ShadowContextImpl {
        /**
         * Static, so grants made through any context in the test land in one list, in call order.
         */
        static final List<Integer> modes = new ArrayList<>();

        @Implementation
        protected void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
            // Only the flags are kept; package and uri are dropped, since the mail test compares
            // flags alone.
            modes.add(modeFlags);
        }
    }

    @Test
    @Config(shadows = UriGrants.class)
    public void mailShareLetsTheMailAppsOnlyReadTheVideo() throws Exception {
        // One mail app is registered to answer ACTION_SEND for video/mp4, so the screen has a
        // package to grant access to.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/mp4"), mail);
        VideoPlayActivity player = play(true);
        player.findViewById(R.id.mail).performClick();
        assertEquals(Intent.ACTION_CHOOSER, AppRobot.started(player).getAction());
        // Exactly one grant, read only: a write flag or a second grant fails the list equality.
        assertEquals(List.of(Intent.FLAG_GRANT_READ_URI_PERMISSION), UriGrants.modes);
    }

    @Test
    public void shareSendsTheVideoThroughTheFileProvider() throws Exception {
        VideoPlayActivity player = play(true);
        player.findViewById(R.id.more_layout).performClick();
        Intent send = AppRobot.started(player).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        // The clip at MyPhotoLiveWallpaper/Video/clip.mp4 maps to the provider's photos root,
        // giving photos/Video/clip.mp4 under this package's .fileprovider authority.
        assertEquals("content://" + player.getPackageName() + ".fileprovider/photos/Video/clip.mp4",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
