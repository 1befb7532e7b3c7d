/*
 * Checks the SetAnimation screen's two checkbox groups, animation style and duration: each behaves
 * as a single choice, saves its number in default shared preferences under Animation or duration,
 * and sets the matching static flags in AnimationSettings. open builds a fresh screen and reads
 * the same preferences before each test.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetAnimationTest {
    /**
     * Style boxes in preference order: box i saves Animation i + 1 and sets flag i of the list in
     * the first test, so LTR saves 2 and sets moveRight.
     */
    private static final int[] STYLES = {R.id.check_box_RTL, R.id.check_box_LTR, R.id.check_box_TTB,
            R.id.check_box_BBT, R.id.check_box_fade_out, R.id.all_animation_check_box};
    /**
     * Duration boxes for 5, 10 and 15 seconds; the saved value is the seconds themselves.
     */
    private static final int[] DURATIONS = {R.id.check_box_5_sec, R.id.check_box_10_sec, R.id.check_box_15_sec};
    private SetAnimation screen;
    private SharedPreferences prefs;

    @Before
    public void open() {
        screen = Robolectric.buildActivity(SetAnimation.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(screen);
    }

    private boolean checked(int id) {
        return ((CheckBox) screen.findViewById(id)).isChecked();
    }

    private void onlyChecked(int[] group, int id) {
        // Every box in the group must be checked exactly when it is the given one.
        for (int other : group) assertEquals(other == id, checked(other));
    }

    @Test
    public void eachStyleIsExclusiveAndSaved() {
        onlyChecked(STYLES, R.id.check_box_RTL);
        for (int i = 0; i < STYLES.length; i++) {
            screen.findViewById(STYLES[i]).performClick();
            onlyChecked(STYLES, STYLES[i]);
            assertEquals(i + 1, prefs.getInt("Animation", 0));
            boolean[] flags = {AnimationSettings.moveLeft, AnimationSettings.moveRight, AnimationSettings.moveDown,
                    AnimationSettings.moveUp, AnimationSettings.fadeOut, AnimationSettings.allAnimations};
            for (int j = 0; j < STYLES.length; j++) assertEquals(i == j, flags[j]);
        }
    }

    @Test
    public void eachDurationIsExclusiveAndSaved() {
        int[] seconds = {5, 10, 15};
        // Going from 15 down to 5 makes each click move the choice to a different box.
        for (int i = DURATIONS.length - 1; i >= 0; i--) {
            screen.findViewById(DURATIONS[i]).performClick();
            onlyChecked(DURATIONS, DURATIONS[i]);
            assertEquals(seconds[i], prefs.getInt("duration", 0));
            assertEquals(i == 0, AnimationSettings.delayShort);
            assertEquals(i == 1, AnimationSettings.delayMedium);
            assertEquals(i == 2, AnimationSettings.duration15Sec);
        }
    }

    @Test
    public void uncheckingTheOnlyChoiceKeepsIt() {
        screen.findViewById(R.id.check_box_TTB).performClick();
        // A second click on the checked box must not leave the group with no choice.
        screen.findViewById(R.id.check_box_TTB).performClick();
        assertTrue(checked(R.id.check_box_TTB));
        assertTrue(AnimationSettings.moveDown);
        screen.findViewById(R.id.check_box_10_sec).performClick();
        screen.findViewById(R.id.check_box_10_sec).performClick();
        assertTrue(checked(R.id.check_box_10_sec));
        assertFalse(checked(R.id.check_box_5_sec));
        assertEquals(10, prefs.getInt("duration", 0));
    }

    @Test
    public void reopeningShowsTheSavedChoice() {
        // Animation 4 is the fourth style, bottom to top; commit writes before the screen below
        // reopens and reads it.
        prefs.edit().putInt("Animation", 4).putInt("duration", 15).commit();
        screen = Robolectric.buildActivity(SetAnimation.class).setup().get();
        onlyChecked(STYLES, R.id.check_box_BBT);
        onlyChecked(DURATIONS, R.id.check_box_15_sec);
    }
}
