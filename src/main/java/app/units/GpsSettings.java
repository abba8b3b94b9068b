package app.units;

import org.calbetec.common.settings.AppSettings;
import org.calbetec.compass.R;

import checks.ArgChecks;

/**
 * Reads the GPS preference from the settings.
 */
public abstract class GpsSettings {
    /**
     * defaultValue is the fallback used when the GPS preference gives no value.
     */
    public static final boolean isGpsEnabled(AppSettings sharedPref, boolean defaultValue) {
        ArgChecks.checkParameterNotNull(sharedPref, "<this>");
        return sharedPref.getBoolean(R.string.preference_gps, defaultValue);
    }
}
