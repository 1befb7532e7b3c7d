/*
 * Runs the wallpaper engine through WallpaperHost on a bitmap screen, after writing the
 * preferences the settings screens would write. Each test then checks what ends up on screen:
 * background coverage, falling sprites, slideshow movement, rain drops, and reactions to
 * preferences changed while the engine runs. Images are stored as Base64-encoded PNG, and sprite
 * presence is measured by counting pixels of each sprite drawable's exact colour.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.util.Base64;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.EngineSurface.class)
public class WallpaperTest {
    /**
     * The application's default preferences, the store the engine reads; tests write it before
     * making a host.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static Bitmap drawable(int id) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
    }

    private static String base64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Total exact-colour pixels across the given drawables; anything above zero means at least one
     * of those sprites is on screen.
     */
    private static int sprites(WallpaperHost host, int... ids) {
        int n = 0;
        for (int id : ids) n += host.count(AppRobot.color(id));
        return n;
    }

    @Test
    public void oneBackgroundWithFallingSprites() {
        // One image: bg3 as the background, sprite type 0, and 20 sprites.
        prefs.edit().putInt("array_size", 1).putString("sai_background", base64(drawable(R.drawable.bg3)))
                .putInt("flowers_color", 0).putString("flowers_number", "20").commit();
        WallpaperHost host = new WallpaperHost(240, 400);
        host.run(3000);
        // Over 50 frames in 3 s shows the loop keeps posting, and more than half the 240×400
        // screen (48 000 pixels) must still be background under the sprites.
        assertTrue(host.framesPosted > 50);
        assertTrue(host.count(AppRobot.color(R.drawable.bg3)) > 240 * 400 / 2);
        assertTrue("sprites over the background", sprites(host, R.drawable.love_green, R.drawable.love_red, R.drawable.love_violet) > 0);
    }

    @Test
    public void threePhotosScrollLeftAsChosenInSetAnimation() {
        // Style and pause are set through the animation screen itself, clicking LTR, then RTL,
        // then 5 sec, before the photos are stored.
        SetAnimation screen = Robolectric.buildActivity(SetAnimation.class).setup().get();
        screen.findViewById(R.id.check_box_LTR).performClick();
        screen.findViewById(R.id.check_box_RTL).performClick();
        screen.findViewById(R.id.check_box_5_sec).performClick();
        // A sprite count of 0 keeps sprites off the sampled pixels.
        SharedPreferences.Editor editor = prefs.edit().putInt("array_size", 3).putString("flowers_number", "0");
        int[] photos = {R.drawable.bg4, R.drawable.bg5, R.drawable.bg6};
        for (int i = 0; i < 3; i++) editor.putString("sai_multiple_img 1" + i, base64(drawable(photos[i])));
        editor.commit();

        WallpaperHost host = new WallpaperHost(240, 400);
        host.run(100);
        // Sampled at the left and right edges, mid-height; during the pause both show the first
        // photo.
        assertEquals(AppRobot.color(R.drawable.bg4), host.pixel(0, 200));
        assertEquals(AppRobot.color(R.drawable.bg4), host.pixel(230, 200));
        // After the 5 s pause the first photo slides out to the left and the second comes in.
        host.run(5020);
        // After the 5 s pause plus 20 ms, the left edge still shows bg4 while the right already
        // shows bg5; 300 ms later bg5 has reached the left edge, so the photos move right to left.
        assertEquals(AppRobot.color(R.drawable.bg4), host.pixel(0, 200));
        assertEquals(AppRobot.color(R.drawable.bg5), host.pixel(230, 200));
        host.run(300);
        assertEquals(AppRobot.color(R.drawable.bg5), host.pixel(0, 200));
    }

    @Test
    public void twoPhotosMoveBeforeAnyScreenHasRun() {
        // After a restart the engine runs in a process where no settings screen has set a style.
        prefs.edit().putInt("array_size", 2).putString("flowers_number", "0")
                .putString("sai_multiple_img 00", base64(drawable(R.drawable.bg4)))
                .putString("sai_multiple_img 01", base64(drawable(R.drawable.bg5))).commit();
        WallpaperHost host = new WallpaperHost(240, 400);
        host.run(100);
        // Without SetAnimation having run, the engine must still pass from bg4 to bg5 at the right
        // edge within 5.1 s.
        assertEquals(AppRobot.color(R.drawable.bg4), host.pixel(230, 200));
        host.run(5020);
        assertEquals(AppRobot.color(R.drawable.bg5), host.pixel(230, 200));
    }

    @Test
    public void rainTypeDrawsDropsAcrossTheWholeWidth() {
        // Type 16 is rain; no sprite count is written.
        prefs.edit().putInt("array_size", 1).putInt("flowers_color", 16).commit();
        // Landscape: drops placed by the height alone would never reach the right part.
        WallpaperHost host = new WallpaperHost(400, 200);
        host.run(1000);
        assertTrue(sprites(host, R.drawable.raindrops_wallpaper_rainimage1) > 0);
        int small = AppRobot.color(R.drawable.staticraindrop_small);
        int right = 0;
        // Only the rightmost 70 columns, x 330 to 399, are scanned for the small static drop
        // colour.
        for (int x = 330; x < 400; x++) {
            for (int y = 0; y < 200; y++) if (host.pixel(x, y) == small) right++;
        }
        assertTrue("still drops on the right", right > 0);
        assertEquals(0, sprites(host, R.drawable.love_green, R.drawable.love_red, R.drawable.love_violet));

        // Sprites chosen later come in, though the surface was set up for rain.
        prefs.edit().putInt("flowers_color", 0).commit();
        // The engine must pick up the changed type while running, with no new host.
        host.run(2000);
        assertTrue(sprites(host, R.drawable.love_green, R.drawable.love_red, R.drawable.love_violet) > 0);
    }

    @Test
    public void aDropPastTheBottomComesBackAboveTheTop() {
        // Wide enough for a drop placed at the screen's right edge to show whole.
        Bitmap screen = Bitmap.createBitmap(150, 400, Bitmap.Config.ARGB_8888);
        FallingDrop drop = new FallingDrop(RuntimeEnvironment.getApplication().getResources(), 100, 400, "0");
        int[] pixels = new int[150 * 400];
        boolean gone = false;
        // Each frame erases the screen, draws the drop alone and finds its first non-transparent
        // pixel in row-major order. A frame with none marks the drop as gone past the bottom. The
        // first frame it shows again must have that pixel in row 0 (first / 150), meaning it
        // enters clipped at the top; first = 450 would be row 3 and fail. 1000 frames without a
        // return fail.
        for (int frame = 0; frame < 1000; frame++, drop.update()) {
            screen.eraseColor(0);
            drop.draw(new Canvas(screen));
            screen.getPixels(pixels, 0, 150, 0, 0, 150, 400);
            int first = 0;
            while (first < pixels.length && pixels[first] == 0) first++;
            if (first == pixels.length) {
                gone = true;
            } else if (gone) {
                assertEquals("the top row it comes back at", 0, first / 150);
                return;
            }
        }
        throw new AssertionError("the drop never came back");
    }

    @Test
    public void changedSpriteCountAndTypeReachTheRunningEngine() {
        // Starts with zero sprites of type 0; count and type are then changed while the same host
        // keeps running.
        prefs.edit().putInt("array_size", 1).putInt("flowers_color", 0).putString("flowers_number", "0").commit();
        WallpaperHost host = new WallpaperHost(240, 400);
        host.run(2000);
        int[] love = {R.drawable.love_green, R.drawable.love_red, R.drawable.love_violet};
        int[] circles = {R.drawable.circle_orange, R.drawable.circle_pink, R.drawable.circle_violet};
        assertEquals(0, sprites(host, love));

        prefs.edit().putString("flowers_number", "60").commit();
        host.run(2000);
        assertTrue(sprites(host, love) > 0);

        prefs.edit().putInt("flowers_color", 3).commit();
        host.run(500);
        assertEquals(0, sprites(host, love));
        // Type 3 swaps the love sprites for circles within 500 ms, leaving none of the old ones.
        assertTrue(sprites(host, circles) > 0);
    }
}
