/*
 * Checks the unit enums and settings readers of app.units against real shared preferences under
 * Robolectric. Each enum converts a metric value, has a display symbol and a stored entity name,
 * and parses entity names back; each reader returns its default until the test writes a value
 * under its key, after which the stored value wins.
 */
package app.units;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.calbetec.common.settings.AppSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnitsTest {
    private final AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());

    private void store(String key, String value) {
        // commit writes synchronously, so the next read in the same test already sees the value.
        settings.getPreferences().edit().putString(key, value).commit();
    }

    @Test
    public void speedUnitConvertsMetresPerSecondAndNamesItself() {
        // Speeds are in metres per second: 10 m/s times 3.6 gives 36 km/h, and times about 2.23694
        // gives 22.3694 mph.
        assertEquals(36f, SpeedUnit.KMH.convert(10f), 1e-4f);
        assertEquals(22.3694f, SpeedUnit.MPH.convert(10f), 1e-4f);
        assertEquals("km/h", SpeedUnit.KMH.getSymbol());
        assertEquals("mph", SpeedUnit.MPH.getSymbol());
        assertEquals("kmh", SpeedUnit.KMH.getEntityName());
        assertEquals("mph", SpeedUnit.MPH.getEntityName());
    }

    @Test
    public void altitudeUnitConvertsMetresAndNamesItself() {
        // Metres pass through unchanged, while 100 m times about 3.2808 gives 328.08 ft.
        assertEquals(100f, AltitudeUnit.METER.convert(100f), 0f);
        assertEquals(328.08f, AltitudeUnit.FOOT.convert(100f), 1e-3f);
        assertEquals("m", AltitudeUnit.METER.getSymbol());
        assertEquals("ft", AltitudeUnit.FOOT.getSymbol());
        assertEquals("m", AltitudeUnit.METER.getEntityName());
        assertEquals("ft", AltitudeUnit.FOOT.getEntityName());
    }

    @Test
    public void parseEntityNameTurnsEntityNamesBackAndKeepsItsOwnValueForUnknownText() {
        assertEquals(PoleType.GEOMAGNETIC, PoleType.GEOGRAPHICAL.parseEntityName("magnetic"));
        assertEquals(PoleType.GEOGRAPHICAL, PoleType.GEOMAGNETIC.parseEntityName("geographical"));
        // Text that names no member returns the receiver, so the receiver is the fallback:
        // GEOMAGNETIC stays GEOMAGNETIC for "south".
        assertEquals(PoleType.GEOMAGNETIC, PoleType.GEOMAGNETIC.parseEntityName("south"));
        assertEquals(SpeedUnit.MPH, SpeedUnit.KMH.parseEntityName("mph"));
        assertEquals(SpeedUnit.KMH, SpeedUnit.MPH.parseEntityName("kmh"));
        assertEquals(SpeedUnit.MPH, SpeedUnit.MPH.parseEntityName("knots"));
        assertEquals(AltitudeUnit.FOOT, AltitudeUnit.METER.parseEntityName("ft"));
        assertEquals(AltitudeUnit.METER, AltitudeUnit.FOOT.parseEntityName("m"));
        assertEquals(AltitudeUnit.FOOT, AltitudeUnit.FOOT.parseEntityName("yards"));
    }

    @Test
    public void unitSettingsGiveTheStoredUnitOrTheDefault() {
        // Nothing is stored yet, so each reader returns the default it is given.
        assertEquals(SpeedUnit.MPH, SpeedSettings.getSpeedUnit(settings, SpeedUnit.MPH));
        assertEquals(AltitudeUnit.FOOT, AltitudeSettings.getAltitudeUnit(settings, AltitudeUnit.FOOT));
        store("preference_unit_measurement", SpeedUnit.MPH.getEntityName());
        store("preference_unit_altitude", AltitudeUnit.FOOT.getEntityName());
        assertEquals(SpeedUnit.MPH, SpeedSettings.getSpeedUnit(settings, SpeedUnit.KMH));
        assertEquals(AltitudeUnit.FOOT, AltitudeSettings.getAltitudeUnit(settings, AltitudeUnit.METER));
    }

    @Test
    public void poleSettingsGiveTheStoredPoleAndTheDefaultFormFallsBackToGeographical() {
        assertEquals(PoleType.GEOMAGNETIC, PoleSettings.getPole(settings, PoleType.GEOMAGNETIC));
        // With the integer argument 1 and no stored pole the result is GEOGRAPHICAL whatever the
        // default; with 0 it is the default passed.
        assertEquals(PoleType.GEOGRAPHICAL, PoleSettings.getPole(settings, PoleType.GEOMAGNETIC, 1, null));
        assertEquals(PoleType.GEOMAGNETIC, PoleSettings.getPole(settings, PoleType.GEOMAGNETIC, 0, null));
        store("preference_pole", PoleType.GEOMAGNETIC.getEntityName());
        assertEquals(PoleType.GEOMAGNETIC, PoleSettings.getPole(settings, PoleType.GEOGRAPHICAL));
        // Once a pole is stored, it wins over both the default and the integer argument.
        assertEquals(PoleType.GEOMAGNETIC, PoleSettings.getPole(settings, PoleType.GEOGRAPHICAL, 1, null));
    }

    @Test
    public void gpsSettingGivesTheStoredChoiceOrTheDefault() {
        assertTrue(GpsSettings.isGpsEnabled(settings, true));
        // The GPS setting is stored as a boolean, so it is written with putBoolean instead of the
        // string helper.
        settings.getPreferences().edit().putBoolean("preference_gps", false).commit();
        assertFalse(GpsSettings.isGpsEnabled(settings, true));
    }

    @Test
    public void navigationAngleIsStoredAndReadBackWithZeroUnset() {
        // An unset navigation angle reads as 0.
        assertEquals(0, NavigationSettings.getNavigationAngle(settings));
        NavigationSettings.setNavigationAngle(settings, 135);
        assertEquals(135, NavigationSettings.getNavigationAngle(settings));
    }
}
