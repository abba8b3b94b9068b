package core;

import org.calbetec.common.settings.AppSettings;
import app.AppContext;

import org.calbetec.compass.R;

/**
 * Turns the keep-screen-on setting into a mode; while it is unset, the default stands.
 */
public final class ScreenOnResolver {
    private ScreenOnResolver() { }

    public static ScreenOnMode resolve(AppSettings settings, ScreenOnMode defaultMode) {
        String key = AppContext.INSTANCE.getContext().getString(R.string.preference_keep_screen_on);
        if (!settings.getPreferences().contains(key)) {
            return defaultMode;
        }
        return settings.getBoolean(R.string.preference_keep_screen_on, false) ? ScreenOnMode.ALWAYS_ON : ScreenOnMode.NEVER;
    }
}
