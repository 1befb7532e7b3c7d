/*
 * Keeps the slideshow choices in static fields that every screen and the wallpaper service read
 * and write directly. They last only as long as the process, and nothing here saves them.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

/**
 * The slideshow choices shared by the settings screens, the previews and the wallpaper service.
 * Exactly one style flag and one delay flag are meant to be set; with no delay flag the pause is
 * 15 s. Until a settings screen runs in the process, they hold a new install's choice: style 1
 * and a 5 s pause.
 */
public class AnimationSettings {
    /** Style 1: the next photo slides in from the right. */
    public static boolean moveLeft = true;
    /** Style 2: the next photo slides in from the left. */
    public static boolean moveRight;
    /** Style 3: the next photo slides in from the top. */
    public static boolean moveDown;
    /** Style 4: the next photo slides in from the bottom. */
    public static boolean moveUp;
    /** Style 5: the photos cross-fade into each other. */
    public static boolean fadeOut;
    /** Style 6: the photos fade in sequence. */
    public static boolean allAnimations;

    /** A 5 s pause between photos. */
    public static boolean delayShort = true;
    /** A 10 s pause between photos. */
    public static boolean delayMedium;
    /** A 15 s pause between photos. */
    public static boolean duration15Sec;

    public static boolean noneEffect;

    /** The square frame the rain preview records, from the screen width. */
    public static int frameWidth;
    /**
     * Like every size here, it is 0 until some screen assigns it.
     */
    public static int frameHeight;
    /** The even-sized screen the slideshow preview records. */
    public static int wallpaperWidth;
    /**
     * Paired with wallpaperWidth; both stay 0 until that preview runs.
     */
    public static int wallpaperHeight;

    /** The height:width proportion ProportionalRelativeLayout keeps. */
    public static int aspectWidth;
    /**
     * The other half of the proportion; it is 0 until assigned.
     */
    public static int aspectHeight;
}
