/*
 * Robolectric tests of the AddText screen. @Before launches the app, opens AddText and types
 * "Hello". Each test then works one style page and reads the result from the static
 * AddText.previewText (typeface, per-letter colour spans, gradient shader or shadow), or checks
 * that rebuilding the pages adds no watchers and that back and next end the screen as expected.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddTextTest {
    private AddText screen;

    @Before
    public void type() {
        AppRobot.launch();
        screen = Robolectric.buildActivity(AddText.class).setup().get();
        ((EditText) screen.findViewById(R.id.change_text)).setText("Hello");
        assertEquals("Hello", AddText.previewText.getText().toString());
    }

    /**
     * Taps a page button, then runs the main looper 500 ms so the chosen page is shown.
     */
    private void page(int button) {
        screen.findViewById(button).performClick();
        AppRobot.idle(500);
    }

    /**
     * Expects one ForegroundColorSpan per character, five for "Hello", and returns the colour of
     * the last one.
     */
    private static int spanColor() {
        Spanned text = (Spanned) AddText.previewText.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(text.length(), spans.length);
        return spans[spans.length - 1].getForegroundColor();
    }

    @Test
    public void fontPageSetsTheTypeface() {
        Typeface before = AddText.previewText.getTypeface();
        // The font list is present without switching page; row 3 must give a different Typeface.
        ListView fonts = screen.findViewById(R.id.font_listview);
        fonts.performItemClick(fonts.getChildAt(3), 3, 3);
        assertNotSame(before, AddText.previewText.getTypeface());
    }

    @Test
    public void colourPageColoursTheTextWithAColourThenItsShade() {
        page(R.id.btn_color);
        int[] colours = screen.getResources().getIntArray(R.array.color);
        // A main colour past the length of a shade list.
        RecyclerView mainColours = screen.findViewById(R.id.recyclerView1);
        // Scrolled first so that a view holder exists at position 12 to tap.
        mainColours.scrollToPosition(12);
        FramesTest.tapItem(mainColours, 12);
        assertEquals(colours[12], spanColor());
        RecyclerView shades = screen.findViewById(R.id.recyclerView2);
        int[] lime = screen.getResources().getIntArray(R.array.color_Lime);
        // The shade list then holds the Lime array, and picking a shade leaves its length
        // unchanged.
        assertEquals(lime.length, shades.getAdapter().getItemCount());
        FramesTest.tapItem(shades, 2);
        assertEquals(lime[2], spanColor());
        assertEquals(lime.length, shades.getAdapter().getItemCount());
    }

    @Test
    public void gradientPageSetsAShader() {
        page(R.id.btn_gradient);
        assertNull(AddText.previewText.getPaint().getShader());
        ListView gradients = screen.findViewById(R.id.gradient_listview);
        gradients.performItemClick(gradients.getChildAt(1), 1, 1);
        assertNotNull(AddText.previewText.getPaint().getShader());
    }

    @Test
    public void shadowPageSetsTheShadow() {
        page(R.id.btn_shadow);
        SeekBar radius = screen.findViewById(R.id.radius);
        SeekBar x = screen.findViewById(R.id.x);
        radius.setProgress(6);
        x.setProgress(15);
        // The radius follows progress directly, while the x offset is progress minus 10, so 15
        // gives 5.
        assertEquals(6f, AddText.previewText.getShadowRadius(), 0f);
        assertEquals(5f, AddText.previewText.getShadowDx(), 0f);
        // A centred offset is an offset like any other: the colour bar then colours the shadow.
        x.setProgress(10);
        ((SeekBar) screen.findViewById(R.id.sc)).setProgress(100);
        // Colour bar progress 100 gives rgb(0, 0, 100); the radius is kept, and x at 10 gives
        // offset 0.
        assertEquals(Color.rgb(0, 0, 100), AddText.previewText.getShadowColor());
        assertEquals(6f, AddText.previewText.getShadowRadius(), 0f);
        assertEquals(0f, AddText.previewText.getShadowDx(), 0f);
    }

    private static int inputWatchers() throws Exception {
        // Reads TextView's private mListeners list to count the TextWatchers on AddText.inputText.
        Field listeners = TextView.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(AddText.inputText)).size();
    }

    @Test
    public void stylePagesBuiltAgainKeepOneRowPerStyleAndOneWatcher() throws Exception {
        page(R.id.btn_gradient);
        int watchers = inputWatchers();
        ((EditText) screen.findViewById(R.id.change_text)).setText("Hello you");
        AppRobot.idle(100);
        // Typing more must not add watchers.
        assertEquals(watchers, inputWatchers());
        // The pager takes a page's view away as it leaves, and builds it again as it comes back.
        FragmentManager pages = screen.getSupportFragmentManager();
        for (Fragment page : pages.getFragments()) {
            pages.beginTransaction().detach(page).commitNow();
            pages.beginTransaction().attach(page).commitNow();
        }
        AppRobot.idle(100);
        // After every page is detached and attached again, watchers and list rows must be
        // unchanged: 10 gradients and 32 fonts, not doubled.
        assertEquals(watchers, inputWatchers());
        assertEquals(10, ((ListView) screen.findViewById(R.id.gradient_listview)).getCount());
        assertEquals(32, ((ListView) screen.findViewById(R.id.font_listview)).getCount());
    }

    @Test
    public void backClosesWithoutAnInterstitial() {
        // Clears the splash ad state so back finishes without an ad in between.
        AppRobot.withoutInterstitial();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nextReturnsTheTextAndEmptyTextIsRefused() {
        screen.findViewById(R.id.next).performClick();
        // Next returns the typed text in the "text-sticker" extra.
        assertEquals("Hello", shadowOf(screen).getResultIntent().getStringExtra("text-sticker"));
        AddText empty = Robolectric.buildActivity(AddText.class).setup().get();
        // A fresh screen with no text typed must stay open when next is tapped.
        empty.findViewById(R.id.next).performClick();
        assertTrue(!empty.isFinishing());
    }
}
