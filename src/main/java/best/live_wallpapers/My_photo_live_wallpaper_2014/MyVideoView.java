/*
 * VideoView that tells one optional listener whenever start() or pause() is called on it. Each
 * callback runs after the superclass call returns, and nothing is reported while no listener is
 * set.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    PlayPauseListener listener;

    public interface PlayPauseListener {
        void onPlaybackStarted(); // Called after start()
        void onPlaybackPaused(); // Called after pause()
    }

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) listener.onPlaybackPaused();
    }

    @Override
    public void start() {
        super.start();
        if (listener != null) listener.onPlaybackStarted();
    }

    /**
     * Replaces any previous listener; passing null stops the callbacks.
     */
    public void setPlayPauseListener(PlayPauseListener listener) {
        this.listener = listener;
    }
}
