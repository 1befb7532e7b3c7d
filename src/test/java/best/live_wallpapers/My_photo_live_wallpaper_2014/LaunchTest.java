/*
 * Covers the app's entry and exit: the home screen opening the menu, the exit screen's yes and no
 * answers, the splash screen's back handling and cleanup, and HomeKeyWatcher telling home from
 * recents. Exit answers are delivered by reading the exit screen's result and replaying it to home
 * as the answer to the request home started.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import static best.live_wallpapers.My_photo_live_wallpaper_2014.AppRobot.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import best.live_wallpapers.My_photo_live_wallpaper_2014.exit.ExitActivity1;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherOpensHomeThenMenuAndExitClosesHome() {
        MainActivity home = AppRobot.launch();
        assertFalse(SplashScreen.interstitialAd.isLoaded());

        home.findViewById(R.id.start_b).performClick();
        AppRobot.idle(500);
        follow(home, LaunchPage.class);

        home.onBackPressed();
        ExitActivity1 exit = follow(home, ExitActivity1.class);
        exit.findViewById(R.id.exit_yes).performClick();
        assertTrue(exit.isFinishing());
        // The exit screen was started for result, so its request is taken and answered with the
        // code and intent it set.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        AppRobot.returnResult(home, request, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        // Home finishing on this answer shows that yes closes home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitCancelKeepsHome() {
        MainActivity home = AppRobot.launch();
        home.onBackPressed();
        ExitActivity1 exit = follow(home, ExitActivity1.class);
        exit.findViewById(R.id.exit_no).performClick();
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        AppRobot.returnResult(home, request, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        // No must leave RESULT_CANCELED, on which home stays open.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backOnSplashOnlyShowsToast() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.onBackPressed();
        assertEquals("App is Loading...", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void splashLetsGoOfTheHomeWatcherOnceDone() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // After 1000 ms the splash is expected to have finished on its own.
        AppRobot.idle(1000);
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        // Once destroyed, no receiver for close-system-dialogs may remain registered.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)));
    }

    @Test
    public void homeWatcherTellsHomeAndRecentsApart() {
        final List<String> calls = new ArrayList<>();
        HomeKeyWatcher watcher = new HomeKeyWatcher(RuntimeEnvironment.getApplication());
        watcher.register();
        // Nothing can be recorded before setListener, since only the listener adds to calls.
        send(null);
        assertTrue("no receiver before a listener is set", calls.isEmpty());
        watcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomeKey() {
                calls.add("home");
            }

            @Override
            public void onRecentApps() {
                calls.add("recents");
            }
        });
        watcher.register();
        send("homekey");
        send("recentapps");
        // Only the homekey and recentapps reasons reach the listener; assist and a missing reason
        // are ignored.
        send("assist");
        send(null);
        assertEquals(List.of("home", "recents"), calls);
    }

    private static void send(String reason) {
        Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The reason extra is left out when null, testing an intent with no reason at all.
        if (reason != null) intent.putExtra("reason", reason);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling lets the broadcast be delivered before the caller checks calls.
        AppRobot.idle(0);
    }
}
