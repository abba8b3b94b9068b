package core;

/**
 * Style ids of the common module, applied by ActivityTheme.
 */
public final class RStyle {
    public static final int theme_light = org.calbetec.common.R.style.theme_light;
    public static final int theme_dark = org.calbetec.common.R.style.theme_dark;
    public static final int theme_overlay = org.calbetec.common.R.style.theme_overlay;
}
