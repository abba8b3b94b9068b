package ui;

import android.content.Context;
import android.content.res.Configuration;

import app.AppContext;
import org.calbetec.common.R;

import org.calbetec.common.settings.AppSettings;

/**
 * Tells whether the dark theme is chosen.
 */
public final class ThemeUtils {
    /**
     * The dark-mode setting; when followSystem and the setting was never stored, the system's
     * night mode.
     */
    public static boolean isDarkTheme(AppSettings settings, boolean followSystem) {
        Context context = AppContext.INSTANCE.getContext();
        if (followSystem && !settings.getPreferences().contains(context.getString(R.string.preference_dark_mode))) {
            int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return night == Configuration.UI_MODE_NIGHT_YES;
        }
        return settings.getBoolean(R.string.preference_dark_mode, false);
    }
}
