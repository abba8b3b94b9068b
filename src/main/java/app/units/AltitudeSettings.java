package app.units;

import org.calbetec.common.settings.AppSettings;
import org.calbetec.compass.R;

import checks.ArgChecks;

/**
 * Reads the altitude unit from the settings.
 */
public abstract class AltitudeSettings {
    /**
     * defaultValue is the fallback. The cast assumes the altitude option holds an AltitudeUnit.
     */
    public static final AltitudeUnit getAltitudeUnit(AppSettings sharedPref, AltitudeUnit defaultValue) {
        ArgChecks.checkParameterNotNull(sharedPref, "<this>");
        ArgChecks.checkParameterNotNull(defaultValue, "default");
        return (AltitudeUnit) sharedPref.getOption(R.string.preference_unit_altitude, defaultValue);
    }
}
