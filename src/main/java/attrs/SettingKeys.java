package attrs;

import org.calbetec.compass.R;

/**
 * The theme attributes that ContrastAdjuster reads its settings from.
 */
public final class SettingKeys {
    private SettingKeys() { }

    public static final int enabled = R.attr.contrastEnabled;
    public static final int targetColor = R.attr.contrastTargetColor;
    public static final int accentColor = R.attr.contrastAccentColor;
    public static final int tintColor = R.attr.contrastTintColor;
}
