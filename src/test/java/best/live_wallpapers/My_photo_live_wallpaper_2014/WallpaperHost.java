/*
 * Plays the system's side of a live wallpaper for tests. The constructor binds
 * MyPhotoFlowerFallingService, takes its engine and drives it through create, surface-created and
 * surface-changed, while the EngineSurface shadow makes the engine draw through this holder. Each
 * frame the engine locks a canvas over the screen bitmap and posts it, which bumps framesPosted.
 * After run, tests read pixels and frame counts straight from the host.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * The system's part of a live wallpaper: binds the service, gives its engine a surface that draws
 * into a Bitmap, and runs it. Test classes using it need @Config(shadows = WallpaperHost.EngineSurface.class).
 */
final class WallpaperHost implements SurfaceHolder {
    /**
     * Every frame is drawn into this one bitmap; the host never clears it between frames.
     */
    final Bitmap screen;
    final WallpaperService.Engine engine;
    int framesPosted;

    /** The service created and bound as the wallpaper picker does, its engine shown on a width × height screen. */
    WallpaperHost(int width, int height) {
        screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        engine = Robolectric.setupService(MyPhotoFlowerFallingService.class).onCreateEngine();
        ((EngineSurface) Shadow.extract(engine)).holder = this;
        engine.onCreate(this);
        engine.onSurfaceCreated(this);
        engine.onSurfaceChanged(this, PixelFormat.RGBA_8888, width, height);
    }

    /** Runs the engine's frame loop for the given time. */
    void run(long millis) {
        AppRobot.idle(millis);
    }

    int pixel(int x, int y) {
        return screen.getPixel(x, y);
    }

    /** How many screen pixels have exactly this colour. */
    int count(int color) {
        // Counts exact matches only, so blended edge pixels of a sprite do not count.
        int[] pixels = new int[screen.getWidth() * screen.getHeight()];
        screen.getPixels(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        int n = 0;
        for (int p : pixels) if (p == color) n++;
        return n;
    }

    @Override
    public Canvas lockCanvas() {
        // A new canvas over the same bitmap each time, so drawing lands straight in screen; the
        // overload below ignores the dirty rectangle and offers the whole screen.
        return new Canvas(screen);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        // Only counted: the canvas already wrote into screen, so nothing needs copying.
        framesPosted++;
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, screen.getWidth(), screen.getHeight());
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public android.view.Surface getSurface() {
        return null;
    }

    /** Hands an engine the host's surface holder in place of the window's. */
    @Implements(WallpaperService.Engine.class)
    public static class EngineSurface {
        /**
         * Set by the WallpaperHost constructor and null until then.
         */
        SurfaceHolder holder;

        @Implementation
        public SurfaceHolder getSurfaceHolder() {
            return holder;
        }
    }
}
