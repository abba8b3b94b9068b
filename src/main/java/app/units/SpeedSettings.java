/*
 * Returns the stored speed unit, or the caller's default, from the preference_unit_measurement
 * option.
 */
package app.units;

import org.calbetec.common.settings.AppSettings;
import org.calbetec.compass.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reads the speed unit from the settings.
 */
public abstract class SpeedSettings {
    public static final SpeedUnit getSpeedUnit(AppSettings sharedPref, SpeedUnit defaultValue) {
        Intrinsics.checkNotNullParameter(sharedPref, "<this>");
        Intrinsics.checkNotNullParameter(defaultValue, "default");
        // Both arguments are null-checked; the cast requires a SpeedUnit under this key, and any
        // other stored type throws ClassCastException.
        return (SpeedUnit) sharedPref.getOption(R.string.preference_unit_measurement, defaultValue);
    }
}
