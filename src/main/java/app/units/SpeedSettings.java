package app.units;

import org.calbetec.common.settings.AppSettings;
import org.calbetec.compass.R;

import checks.ArgChecks;

/**
 * Reads the speed unit from the settings.
 */
public abstract class SpeedSettings {
    public static final SpeedUnit getSpeedUnit(AppSettings sharedPref, SpeedUnit defaultValue) {
        ArgChecks.checkParameterNotNull(sharedPref, "<this>");
        ArgChecks.checkParameterNotNull(defaultValue, "default");
        // The key is preference_unit_measurement. The cast assumes that option holds a SpeedUnit.
        return (SpeedUnit) sharedPref.getOption(R.string.preference_unit_measurement, defaultValue);
    }
}
