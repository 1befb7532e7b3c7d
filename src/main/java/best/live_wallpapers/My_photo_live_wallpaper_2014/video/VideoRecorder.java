/*
 * Turns a sequence of Bitmaps into an H.264 MP4. The constructor configures and starts the encoder
 * and opens the muxer. encodeFrame converts each frame to NV12 and queues it, stamped with the
 * frame number times the frame duration. finishEncoding queues the end of stream and stops both.
 * drain moves encoded output into the muxer and adds the track once the encoder reports its
 * format, while nextInputBuffer keeps draining until an input buffer is free. Calls go encodeFrame
 * any number of times, then finishEncoding.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes Bitmap frames into an H.264 MP4 file with the platform's MediaCodec and MediaMuxer. Each
 * frame is scaled to the recorder's size and handed to the encoder as NV12 (YUV 4:2:0
 * semi-planar).
 */
public class VideoRecorder {
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final long TIMEOUT_US = 10000;
    /** How many empty polls finishEncoding waits for the end of the stream, about 5 s. */
    private static final int MAX_EMPTY_POLLS = 500;

    private final int width;
    private final int height;
    private final long frameDurationUs;
    private final MediaCodec encoder;
    private final MediaMuxer muxer;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Muxer track index; -1 until the encoder reports its output format.
     */
    private int track = -1;
    /**
     * Frames queued so far; also gives the end-of-stream timestamp.
     */
    private long frameCount;
    /**
     * Set once end of stream is queued, so a repeated call of finishEncoding does not queue it
     * twice.
     */
    private boolean endQueued;

    public VideoRecorder(Context context, File out, int width, int height, float fps, int bitRateKbps) {
        // The encoder works on whole 2x2 chroma blocks, so odd sizes lose their last pixel.
        this.width = width & ~1;
        this.height = height & ~1;
        // Float division truncated to whole microseconds: 30 fps gives 33333, so frame 3 is
        // stamped 99999 µs.
        frameDurationUs = (long) (1000000 / fps);
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, this.width, this.height);
        // Semi-planar YUV 4:2:0 matches the byte layout toNv12 produces.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRateKbps * 1000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, Math.round(fps));
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        try {
            encoder = MediaCodec.createEncoderByType(MIME_TYPE);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            // A failure to create the encoder or open the output file surfaces as an unchecked
            // exception.
            throw new IllegalStateException("No H.264 encoder for " + out, e);
        }
    }

    /** Queues one frame; frames after finishEncoding started are dropped. */
    public void encodeFrame(Bitmap frame) {
        if (endQueued) {
            return;
        }
        // toNv12 reads exactly width by height pixels, so a frame of any other size is scaled
        // first.
        Bitmap scaled = frame.getWidth() == width && frame.getHeight() == height
                ? frame : Bitmap.createScaledBitmap(frame, width, height, true);
        byte[] nv12 = toNv12(scaled);
        int index = nextInputBuffer();
        ByteBuffer input = encoder.getInputBuffer(index);
        input.clear();
        input.put(nv12);
        // Output produced so far is moved to the muxer after every frame rather than all at the
        // end.
        encoder.queueInputBuffer(index, 0, nv12.length, frameCount++ * frameDurationUs, 0);
        drain(false);
    }

    /**
     * Ends the stream and writes out what the encoder still holds. True once the file is
     * complete; false while the encoder has not yet given back the end of the stream, and a later
     * call goes on waiting.
     */
    public boolean finishEncoding() {
        if (!endQueued) {
            int index = nextInputBuffer();
            encoder.queueInputBuffer(index, 0, 0, frameCount * frameDurationUs,
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            endQueued = true;
        }
        if (!drain(true)) {
            return false;
        }
        encoder.stop();
        encoder.release();
        // The muxer was started only when a track was added, so it is stopped only then; with no
        // track, encoder and muxer are released and false is returned.
        boolean written = track >= 0;
        if (written) {
            muxer.stop();
        }
        muxer.release();
        return written;
    }

    private int nextInputBuffer() {
        int index;
        // While no input buffer is free, output is drained so that the encoder can free one.
        while ((index = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
            drain(false);
        }
        return index;
    }

    /** Moves the encoded output into the muxer; true when the end of the stream came out. */
    private boolean drain(boolean untilEnd) {
        int emptyPolls = 0;
        while (true) {
            int index = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Without untilEnd, the first empty poll ends the call; with it, up to 500 empty
                // polls of 10 ms each are allowed.
                if (!untilEnd || ++emptyPolls > MAX_EMPTY_POLLS) {
                    return false;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(index);
                // The codec config travels in the track's format, not as a sample.
                boolean config = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                // Empty buffers and any output that arrives before the track exists are released
                // without being written.
                if (!config && bufferInfo.size > 0 && track >= 0) {
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(track, data, bufferInfo);
                }
                // The buffer goes back to the encoder only after writeSampleData has used it.
                encoder.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return true;
                }
            }
        }
    }

    /** BT.601 limited-range Y plane followed by interleaved U and V at half resolution. */
    private byte[] toNv12(Bitmap bitmap) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // Y takes width*height bytes and the interleaved U,V half that: 720x1280 gives 921600 +
        // 460800 bytes.
        byte[] yuv = new byte[width * height * 3 / 2];
        int uvIndex = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = argb[y * width + x];
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                // White (255,255,255) gives Y 235 and black gives 16, the limited range.
                yuv[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Chroma is taken from the top-left pixel of each 2x2 block, not averaged; any
                // grey gives U and V of 128.
                if ((y & 1) == 0 && (x & 1) == 0) {
                    yuv[uvIndex++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[uvIndex++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }
}
