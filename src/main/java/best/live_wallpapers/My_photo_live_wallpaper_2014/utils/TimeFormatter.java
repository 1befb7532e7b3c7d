/*
 * Formats milliseconds as a zero-padded minutes:seconds string.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.utils;

import java.util.Locale;

public class TimeFormatter {
    /**
     * A position or duration in milliseconds as minutes and seconds, e.g. 65000 gives "01:05".
     */
    public static String formatMillis(int millis) {
        // Integer division truncates, so 65999 gives 65 s; minutes never roll into hours, so
        // 3600000 gives "60:00".
        int totalSeconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
