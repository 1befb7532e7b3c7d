/*
 * Walks the chain of screens from the launcher intent. Each screen is built and resumed, given one
 * second of main-looper time, drawn from its decor view into a PNG numbered in order, and the next
 * started intent is taken from it. The loop stops when nothing was started or the intent names no
 * component. A WallpaperHost of 480 by 800 is then run and its screen bitmap saved.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app as the phone does (`mvn -B test -Dtest=AppStart`): the manifest's launcher
 * activity, its timer run and each screen it opens followed, a picture of each saved under
 * target/screens/; then the wallpaper bound to a bitmap surface and a frame of it saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.EngineSurface.class)
public class AppStart {
    /**
     * Relative to the working directory the tests run in.
     */
    private final File folder = new File("target/screens");

    @Test
    public void start() throws Exception {
        folder.mkdirs();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent next = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        for (int n = 1; next != null && next.getComponent() != null; n++) {
            // Fails with ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            AppRobot.idle(1000);
            View window = screen.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            save(picture, n + "-" + type.getSimpleName());
            next = shadowOf(screen).getNextStartedActivity();
        }
        WallpaperHost wallpaper = new WallpaperHost(480, 800);
        wallpaper.run(2000);
        save(wallpaper.screen, "wallpaper");
    }

    private void save(Bitmap picture, String name) throws IOException {
        File file = new File(folder, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
