/*
 * Returns the GPS flag kept under preference_gps, passing the caller's default on to
 * AppSettings.getBoolean.
 */
package app.units;

import org.calbetec.common.settings.AppSettings;
import org.calbetec.compass.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reads the GPS preference from the settings.
 */
public abstract class GpsSettings {
    public static final boolean isGpsEnabled(AppSettings sharedPref, boolean defaultValue) {
        // Only the settings object is checked; a primitive default cannot be null.
        Intrinsics.checkNotNullParameter(sharedPref, "<this>");
        return sharedPref.getBoolean(R.string.preference_gps, defaultValue);
    }
}
