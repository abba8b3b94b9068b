/*
 * Stores and reads back one integer navigation angle under preference_navigation_angle, so what
 * setNavigationAngle writes is what getNavigationAngle later returns.
 */
package app.units;

import org.calbetec.common.settings.AppSettings;
import org.calbetec.compass.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reads and stores the navigation angle in the settings.
 */
public abstract class NavigationSettings {
    public static final int getNavigationAngle(AppSettings sharedPref) {
        Intrinsics.checkNotNullParameter(sharedPref, "<this>");
        // The fallback is 0; neither method limits or wraps the angle, so values outside 0–359 are
        // kept as given.
        return sharedPref.getInt(R.string.preference_navigation_angle, 0);
    }

    public static final void setNavigationAngle(AppSettings sharedPref, int angle) {
        Intrinsics.checkNotNullParameter(sharedPref, "<this>");
        sharedPref.putInt(R.string.preference_navigation_angle, angle);
    }
}
