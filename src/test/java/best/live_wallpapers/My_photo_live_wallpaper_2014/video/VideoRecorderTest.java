/*
 * Checks that VideoRecorder scales and converts each bitmap, feeds it to a MediaCodec H.264
 * encoder, and writes the encoder's output to the file in frame order. registerEncoder installs a
 * Robolectric fake encoder that emits two luma bytes per frame. So 300 grey frames must give
 * exactly 600 bytes, each pair set by that frame's grey level.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaFormat;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class VideoRecorderTest {
    /** The device's H.264 encoder: each frame comes out as its first two luma bytes. */
    public static void registerEncoder(int width, int height) {
        // The input buffer holds one YUV 4:2:0 frame of width×height×3/2 bytes (64×48 gives 4608).
        // The lambda copies at most two bytes of it to the output.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(
                width * height * 3 / 2, 16, (in, out) -> {
                    while (in.hasRemaining() && out.position() < 2) out.put(in.get());
                }));
    }

    @After
    public void clearCodecs() {
        // Removes the fake encoder so later tests start without it.
        ShadowMediaCodec.clearCodecs();
    }

    @Test
    public void encodesEveryFrameInOrderIntoTheFile() throws Exception {
        registerEncoder(64, 48);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // Frames are scaled to the recorder's size; an odd size loses its last pixel.
        VideoRecorder recorder = new VideoRecorder(RuntimeEnvironment.getApplication(), file, 65, 49, 15f, 2000);
        byte[] expected = new byte[600];
        for (int i = 0; i < 300; i++) {
            Bitmap frame = Bitmap.createBitmap(130, 98, Bitmap.Config.ARGB_8888);
            // The grey level wraps at 256, so frame 300 repeats level 44.
            frame.eraseColor(Color.rgb(i % 256, i % 256, i % 256));
            recorder.encodeFrame(frame);
            // BT.601 limited range: grey g gives luma 16 + 219 g / 255.
            expected[2 * i] = expected[2 * i + 1] = (byte) (((66 + 129 + 25) * (i % 256) + 128 >> 8) + 16);
        }
        assertTrue(recorder.finishEncoding());
        // Exact equality: the file must hold the encoder's bytes and nothing else.
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
    }
}
