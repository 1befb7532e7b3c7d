/*
 * Checks how MainActivity fills its six app slots from a remote list, from a cached copy on
 * external storage, or from its built-in names. offline and grantStorage set the device state
 * before launch; the cache file and a loopback HTTP server supply the list, and the static
 * appListUrl is pointed at that server and restored after each test. JSON entries are built by
 * listJson, icons are small generated PNGs, and names reads the six slot labels in order.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Label views of the six app slots, in slot order.
     */
    private static final int[] NAMES = {R.id.app1n, R.id.app2n, R.id.app3n, R.id.app4n, R.id.app5n, R.id.app6n};
    /**
     * Captured at construction so tearDown can put back the static url a test redirects, keeping
     * later tests off the stopped server.
     */
    private final String defaultUrl = MainActivity.appListUrl;
    private final File cache = new File(Environment.getExternalStorageDirectory(), ".Glauncherads/mainAds.txt");
    private HttpServer server;

    @After
    public void tearDown() {
        MainActivity.appListUrl = defaultUrl;
        // A delay of 0 stops the server without waiting for open exchanges.
        if (server != null) server.stop(0);
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app has to rely on its cache or its built-in list.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static List<String> names(MainActivity home) {
        List<String> names = new ArrayList<>();
        for (int id : NAMES) names.add(((TextView) home.findViewById(id)).getText().toString());
        return names;
    }

    @Test
    public void refusedStorageShowsTheBuiltInApps() {
        offline();
        MainActivity home = AppRobot.launch();
        String[] requested = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // Two denials are given, one for each storage permission the screen is expected to
        // request.
        home.onRequestPermissionsResult(0, requested,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(home.appNames), names(home));
        // The icons fall back to the bundled ones once the missing cached icon fails to load.
        final ImageView icon = home.findViewById(R.id.i_app1);
        AppRobot.waitFor("bundled icon", () -> icon.getDrawable() != null);
    }

    @Test
    public void cachedListNamesTheApps() throws Exception {
        offline();
        grantStorage();
        cache.getParentFile().mkdirs();
        // A null base makes each icon link the text null/icon, so only the local paths added below
        // point at real icons.
        JSONObject list = listJson("Cached", 2, null);
        for (int i = 0; i < 2; i++) {
            File icon = new File(cache.getParentFile(), "icon" + i + ".png");
            Files.write(icon.toPath(), png());
            list.getJSONArray("main_ads").getJSONObject(i).put(MainActivity.localPathForAppIconKey, icon.getPath());
        }
        writeCache(list.toString());
        final MainActivity home = AppRobot.launch();
        AppRobot.waitFor("cached icon", () -> ((ImageView) home.findViewById(R.id.i_app2)).getDrawable() != null);
        // Two cached apps fill the first two slots and leave the other four blank.
        assertEquals(List.of("Cached 0", "Cached 1", "", "", "", ""), names(home));
    }

    @Test
    public void malformedCacheLeavesTheGridEmpty() throws Exception {
        offline();
        grantStorage();
        cache.getParentFile().mkdirs();
        // The JSON stops mid-object, so parsing fails and no slot gets a name.
        writeCache("{\"main_ads\": [ {\"app_name\": ");
        MainActivity home = AppRobot.launch();
        assertEquals(List.of("", "", "", "", "", ""), names(home));
    }

    @Test
    public void downloadedListIsCachedWithIconsAndShown() throws Exception {
        grantStorage();
        cache.delete();
        // Port 0 lets the system choose a free port, read back on the next line.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String base = "http://localhost:" + server.getAddress().getPort();
        final byte[] png = png();
        final byte[] list = listJson("Fresh", 6, base).toString().getBytes(StandardCharsets.UTF_8);
        server.createContext("/list", exchange -> reply(exchange, list));
        server.createContext("/icon", exchange -> reply(exchange, png));
        server.start();
        MainActivity.appListUrl = base + "/list";

        final MainActivity home = AppRobot.launch();
        // Waiting for the sixth name and icon means the last slot of the list has been filled.
        AppRobot.waitFor("downloaded names", () -> names(home).get(5).equals("Fresh 5"));
        AppRobot.waitFor("the icon shown", () -> ((ImageView) home.findViewById(R.id.i_app6)).getDrawable() != null);

        // The cache must now hold the downloaded list with each entry's local icon path added.
        JSONArray apps = new JSONObject(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8)).getJSONArray("main_ads");
        assertEquals(6, apps.length());
        File icon = new File(apps.getJSONObject(0).getString(MainActivity.localPathForAppIconKey));
        assertTrue(icon.exists());
        // Equal length shows the icon was saved as the bytes the server sent.
        assertEquals(png.length, icon.length());
        assertTrue(MainActivity.isAdLoaded());
    }

    private void writeCache(String text) throws IOException {
        Files.write(cache.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject listJson(String prefix, int count, String base) throws Exception {
        JSONArray apps = new JSONArray();
        for (int i = 0; i < count; i++) {
            // Each entry carries a name like Fresh 5, a link to /icon under base, a store link and
            // version 1.
            apps.put(new JSONObject()
                    .put("app_name", prefix + " " + i)
                    .put("app_icon_link", base + "/icon")
                    .put("app_play_store_link", "market://details?id=app" + i)
                    .put("version_number", 1));
        }
        return new JSONObject().put("main_ads", apps);
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8 × 8 solid bitmap compressed to PNG gives a small valid image to serve or cache.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws IOException {
        // The exact length is announced, and closing the body in try-with-resources completes the
        // exchange.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
