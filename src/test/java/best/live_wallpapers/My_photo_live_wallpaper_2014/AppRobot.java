/*
 * Static helpers the Robolectric tests share. launch, openMenu and openFromMenu chain through the
 * screens by clicking and calling follow, which reads the intent the previous screen started,
 * checks its class and builds that activity. idle runs the main looper forward. The rest capture
 * and compare pixels, reset static state between tests, and poll for background work.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app the way a user and the system do: launch, follow started screens, wait. */
public final class AppRobot {
    private AppRobot() {
    }

    /** The launcher's intent from the manifest, started and its one-second timer run. */
    public static MainActivity launch() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The splash is built from the launcher intent, and idle(1000) lets its timer post the
        // start of the next screen.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        idle(1000);
        return follow(splash, MainActivity.class);
    }

    /** As in a process the system starts on a later screen: the splash never ran, so there is no interstitial. */
    public static void withoutInterstitial() {
        // Resets three static fields of SplashScreen so no ad is pending and no timer counts as
        // finished.
        SplashScreen.interstitialAd = null;
        SplashScreen.timerFinished = false;
        SplashScreen.adShownCount = 0;
    }

    /** The home screen's start button, to the menu. */
    public static LaunchPage openMenu() {
        MainActivity home = launch();
        home.findViewById(R.id.start_b).performClick();
        idle(500);
        return follow(home, LaunchPage.class);
    }

    /** The menu's card, to its screen. */
    public static <T extends Activity> T openFromMenu(int card, Class<T> type) {
        LaunchPage menu = openMenu();
        menu.findViewById(card).performClick();
        idle(500);
        return follow(menu, type);
    }

    /** The screen `from` started last, which must be a `type`, created, started and resumed. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = started(from);
        // Fails the test when a different screen was started.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    public static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }

    /** Hands `result` back to `to` for the screen it started for a result last. */
    public static void returnResult(Activity to, Intent request, int resultCode, Intent data) {
        shadowOf(to).receiveResult(request, resultCode, data);
        // idle(0) runs work that the result handler posted to the main looper.
        idle(0);
    }

    public static void idle(long millis) {
        // Runs main-looper tasks that fall due within the given time, advancing the clock.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** What the view shows, drawn as the display would draw it. */
    public static Bitmap capture(View view) {
        // The view must be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour of the drawable's shape: its centre, or for a frame its border. */
    public static int color(int drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        int centre = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // A fully transparent centre, as in a hollow frame, falls back to the pixel 10 from the
        // left edge on the middle row.
        return centre != 0 ? centre : bitmap.getPixel(10, bitmap.getHeight() / 2);
    }

    /** Whether two colours differ by less than the tolerance in each channel. */
    public static boolean close(int expected, int actual, int tolerance) {
        // Alpha is ignored and the comparison is strict: with tolerance 3, channels 100 and 102
        // match, but 100 and 103 do not.
        return Math.abs(Color.red(expected) - Color.red(actual)) < tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) < tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < tolerance;
    }

    /**
     * FileProvider keeps the roots it resolved in a static cache, which outlives a test's own
     * external storage folder; a new test starts without them, as a new process would.
     */
    public static void forgetFileProviderRoots() {
        try {
            // Reads the private static sCache map through reflection; any reflection failure fails
            // the test.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets background work (AsyncTask, Glide, loaders) finish until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Up to 1500 rounds of 10 ms sleep, which lets background threads run, plus 10 ms of
        // main-looper time each, about 15 s in all.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(10);
        }
        // Checked once more so that a condition met in the last round still passes.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out waiting for " + what);
    }
}
