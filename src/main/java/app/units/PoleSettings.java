package app.units;

import org.calbetec.common.settings.AppSettings;
import org.calbetec.compass.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reads the pole type from the settings.
 */
public abstract class PoleSettings {
    public static final PoleType getPole(AppSettings sharedPref, PoleType defaultValue) {
        Intrinsics.checkNotNullParameter(sharedPref, "<this>");
        Intrinsics.checkNotNullParameter(defaultValue, "default");
        return (PoleType) sharedPref.getOption(R.string.preference_pole, defaultValue);
    }

    /**
     * The trailing Object is never read, and flag bits other than bit 0 have no effect.
     */
    public static PoleType getPole(AppSettings sharedPref, PoleType defaultValue, int flags, Object __) {
        // Bit 0 of flags replaces the given default with GEOGRAPHICAL
        if ((flags & 0b0001) != 0) defaultValue = PoleType.GEOGRAPHICAL;
        return getPole(sharedPref, defaultValue);
    }
}
