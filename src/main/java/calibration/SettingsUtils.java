package calibration;

import org.calbetec.common.settings.AppSettings;
import org.calbetec.compass.R;

/**
 * Reads the calibration setting: when it is on, the calibration dialog is not opened by itself.
 */
public final class SettingsUtils {
    private SettingsUtils() { }

    public static boolean isEnabled(AppSettings settings, boolean defaultValue) {
        return settings.getBoolean(R.string.preference_calibration, defaultValue);
    }

    /**
     * Default-argument form: bit 0 of the mask selects false as the default.
     */
    public static boolean isEnabled(AppSettings settings, boolean defaultValue, int mask, Object marker) {
        if ((mask & 1) != 0) defaultValue = false;
        return isEnabled(settings, defaultValue);
    }
}
