/*
 * Returns the stored altitude unit, or the caller's default, from the preference_unit_altitude
 * option.
 */
package app.units;

import org.calbetec.common.settings.AppSettings;
import org.calbetec.compass.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reads the altitude unit from the settings.
 */
public abstract class AltitudeSettings {
    public static final AltitudeUnit getAltitudeUnit(AppSettings sharedPref, AltitudeUnit defaultValue) {
        Intrinsics.checkNotNullParameter(sharedPref, "<this>");
        Intrinsics.checkNotNullParameter(defaultValue, "default");
        // getOption is untyped, so this cast requires an AltitudeUnit to be stored under this key;
        // any other type throws ClassCastException.
        return (AltitudeUnit) sharedPref.getOption(R.string.preference_unit_altitude, defaultValue);
    }
}
