package app.units;

import org.calbetec.common.settings.AppSettings;
import org.calbetec.compass.R;

import checks.ArgChecks;

/**
 * Reads and stores the navigation angle in the settings.
 */
public abstract class NavigationSettings {
    /**
     * The angle is stored as a whole number, with 0 as the fallback.
     */
    public static final int getNavigationAngle(AppSettings sharedPref) {
        ArgChecks.checkParameterNotNull(sharedPref, "<this>");
        return sharedPref.getInt(R.string.preference_navigation_angle, 0);
    }

    public static final void setNavigationAngle(AppSettings sharedPref, int angle) {
        ArgChecks.checkParameterNotNull(sharedPref, "<this>");
        // The angle is stored as given; no range check or wrap-around happens here.
        sharedPref.putInt(R.string.preference_navigation_angle, angle);
    }
}
