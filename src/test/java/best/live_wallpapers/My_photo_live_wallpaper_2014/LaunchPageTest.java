/*
 * Checks that each card on the LaunchPage menu starts the screen or system intent it stands for.
 * openMenu runs before each test; tap clicks a card, idles 500 ms and returns the intent that
 * click started. Storage permission is granted only where a test needs Creations to open.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchPageTest {
    private LaunchPage menu;

    @Before
    public void openMenu() {
        menu = AppRobot.openMenu();
    }

    private Intent tap(int card) {
        menu.findViewById(card).performClick();
        AppRobot.idle(500);
        return AppRobot.started(menu);
    }

    @Test
    public void cardsOpenTheirScreens() {
        assertEquals(MyPhotoSettingsActivity.class.getName(), tap(R.id.live_cardview).getComponent().getClassName());
        Intent frames = tap(R.id.card_view_natural);
        assertEquals(NatureFrameSelect.class.getName(), frames.getComponent().getClassName());
        assertTrue(frames.getBooleanExtra("first_time", false));
        // Storage is granted only now: without it the creation card asks for permission instead,
        // as creationsWithoutStorageAsksForIt shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(Creations.class.getName(), tap(R.id.card_view_creation).getComponent().getClassName());
    }

    @Test
    public void cardOpensItsScreenWithoutAnInterstitial() {
        AppRobot.withoutInterstitial();
        // With the interstitial off, the card must still open its screen directly.
        assertEquals(MyPhotoSettingsActivity.class.getName(), tap(R.id.live_cardview).getComponent().getClassName());
    }

    @Test
    public void creationsWithoutStorageAsksForIt() {
        // The only screen started is the system's permission request, not Creations.
        assertEquals(null, tap(R.id.card_view_creation).getComponent());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void shareSendsTheInvite() {
        Intent chooser = tap(R.id.card_view_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is a fixed lead-in followed by the share_text_content string.
        assertEquals("Make your photos a live wallpaper: " + menu.getString(R.string.share_text_content),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAndRateOpenTheStore() {
        assertEquals("market", tap(R.id.more_cardview).getData().getScheme());
        // Rate must link to this app's own package; more is only checked for the market scheme.
        assertEquals("market://details?id=" + menu.getPackageName(), tap(R.id.card_view_rate).getData().toString());
    }
}
