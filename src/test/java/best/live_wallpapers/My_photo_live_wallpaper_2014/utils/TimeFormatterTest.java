/*
 * Checks that formatMillis gives zero-padded MM:SS and drops leftover milliseconds instead of
 * rounding (59999 gives 00:59).
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {
    @Test
    public void minutesAndSeconds() {
        assertEquals("00:00", TimeFormatter.formatMillis(0));
        assertEquals("00:59", TimeFormatter.formatMillis(59999));
        assertEquals("01:05", TimeFormatter.formatMillis(65000));
        assertEquals("12:03", TimeFormatter.formatMillis(723000));
    }
}
