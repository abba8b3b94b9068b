/*
 * Robolectric tests for the compass screen. Each test starts ActivityMain from the intent the
 * ActivityCompass launcher sends and then checks the screen's private binding and view fields,
 * reached by reflection. Shadow accelerometer and magnetometer sensors are added and location
 * permissions granted in setUp, before any screen starts, so the screen finds them. The screen
 * registers its sensor listeners on another thread, so tests wait in awaitSensors before feeding
 * events through send and orient. controller always holds the latest screen: a test that restarts
 * destroys it first and then calls start again, and tearDown destroys whatever is still alive.
 */
package org.calbetec.compass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import app.databinding.ActivityMainBinding;

import core.ScreenOnMode;

import java.lang.reflect.Field;
import java.time.Duration;

import org.calbetec.common.KeepScreenOn;
import org.calbetec.common.activities.ActivitySettingsCommon;
import org.calbetec.compass.ActivityCompass;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The compass screen's jobs, each from the launcher as the app starts, with sensor and location
 * events fed as the device would.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Gravity along z alone, in m/s²: the device is lying face up.
     */
    private static final float[] FLAT = {0f, 0f, 9.81f};
    // A field along the device's x axis: its top points west, a heading of 270 degrees; 50 uT.
    private static final float[] FIELD_WEST = {30f, 0f, -40f};

    private Application app;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private Sensor magnetometer;
    /**
     * Set by start() and by tests that build the screen themselves. It stays null in tests that
     * never open the main screen.
     */
    private ActivityController<ActivityMain> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The shadow of the application's own SensorManager, so sensors added here are the ones
        // the screen sees.
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Stops the screen, and so its sensors' poll timer, which would go on into the next test. */
    @After
    public void tearDown() {
        // Skips a screen the test has already destroyed, and the null check covers tests that
        // never started one.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private ActivityMain start() {
        // Going through the launcher gives ActivityMain the same intent it receives on a device,
        // rather than an empty one.
        Activity launcher = Robolectric.buildActivity(ActivityCompass.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        controller = Robolectric.buildActivity(ActivityMain.class, next).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void settle() {
        // Unlike idle, idleFor moves the looper clock forward 3 seconds and runs the delayed tasks
        // that fall due, such as animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static ActivityMainBinding binding(ActivityMain activity) throws Exception {
        // The field is declared on ActivityMainCommon, not on ActivityMain. getDeclaredField only
        // finds fields of the exact class it is called on, so the declaring class must be named.
        Field field = ActivityMainCommon.class.getDeclaredField("binding");
        field.setAccessible(true);
        return (ActivityMainBinding) field.get(activity);
    }

    private static Object field(Object view, String name) throws Exception {
        // Looks only in the view's runtime class, so a field inherited from a superclass would
        // throw NoSuchFieldException.
        Field field = view.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Booleans are stored with putBoolean, and anything else is cast to String, so any other type
     * throws ClassCastException. It must be called before start() so the screen reads the value
     * when it opens.
     */
    private void preference(int key, Object value) {
        String name = app.getString(key);
        if (value instanceof Boolean) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(name, (Boolean) value).commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString(name, (String) value).commit();
        }
    }

    /** The orientation sensors register on their poll timer's thread. */
    private void awaitSensors() throws InterruptedException {
        // Waits on the wall clock, checking every 20 ms for up to 5 s, because the registering
        // thread does not follow the paused looper's clock.
        long end = System.currentTimeMillis() + 5000;
        while (!(listening(accelerometer) && listening(magnetometer)) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("the orientation sensors are registered", listening(accelerometer) && listening(magnetometer));
    }

    private boolean listening(Sensor sensor) {
        // True as soon as any registered listener is registered for this sensor.
        for (SensorEventListener listener : sensors.getListeners()) {
            if (sensors.hasListener(listener, sensor)) return true;
        }
        return false;
    }

    private void send(Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), sensor);
        idle();
    }

    /** Enough samples for the heading smoother to settle on the reading. */
    private void orient(float[] gravity, float[] field) {
        // The readings alternate, so each field reading is paired with the latest gravity: 40
        // pairs make 80 events.
        for (int i = 0; i < 40; i++) {
            send(accelerometer, gravity);
            send(magnetometer, field);
        }
    }

    private void accuracy(int value) throws InterruptedException {
        awaitSensors();
        // onAccuracyChanged is called directly on every listener, the accelerometer's included,
        // always naming the magnetometer as the sensor.
        for (SensorEventListener listener : sensors.getListeners()) {
            listener.onAccuracyChanged(magnetometer, value);
        }
        idle();
    }

    private static Location fix(double latitude, double longitude, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        // Sets an accuracy and the current time on the fix; otherwise the Location has no accuracy
        // and a time of 0.
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private void locate(Location location) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled before start so the screen asks GPS for updates. The fix is
        // simulated afterwards, reaching the listener the screen registered.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        start();
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    @Test
    public void launcherOpensTheMainScreenAndCloses() {
        ActivityController<ActivityCompass> launcher = Robolectric.buildActivity(ActivityCompass.class).setup();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        // The launcher must finish itself after starting the main screen, not stay underneath it.
        assertTrue(launcher.get().isFinishing());
    }

    @Test
    public void headingTurnsTheDialAndShowsItsDegrees() throws Exception {
        ActivityMainBinding binding = binding(start());
        awaitSensors();
        orient(FLAT, FIELD_WEST);
        // The heading text has a leading space and a degree sign. The dial stores the heading as a
        // float, checked within half a degree.
        assertEquals(" 270\u00b0", text(binding.textAzimuth));
        assertEquals(270f, (Float) field(binding.compassView, "azimuth"), 0.5f);
    }

    @Test
    public void pitchAndRollReachTheLevelThroughItsSprings() throws Exception {
        ActivityMainBinding binding = binding(start());
        awaitSensors();
        // Tilted 30 degrees about the x axis: pitch -30, roll 0.
        orient(new float[] {0f, 4.905f, 8.496f}, FIELD_WEST);
        settle();
        assertEquals(-30f, binding.levelView.getAnimationPitch(), 1f);
        assertEquals(0f, binding.levelView.getAnimationRoll(), 1f);
    }

    @Test
    public void fieldStrengthSetsTheSignalAndItsText() throws Exception {
        ActivityMainBinding binding = binding(start());
        awaitSensors();
        // A single reading with a magnitude of √(30² + 0² + 40²) = 50 must show 50 μT and light 2
        // signal bars.
        send(magnetometer, FIELD_WEST);
        assertEquals("50 \u03bcT", text(binding.textMagneticField));
        assertEquals(2, field(binding.signalPower, "activeBars"));
    }

    @Test
    public void accuracySetsTheBarAndLowAccuracyOpensTheCalibrationDialog() throws Exception {
        ActivityMainBinding binding = binding(start());
        // The calibration image shows until some accuracy is reported. HIGH must then give 100
        // percent, hide the image and open no dialog.
        assertEquals(View.VISIBLE, binding.imageCalibration.getVisibility());
        accuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        settle();
        assertEquals(View.VISIBLE, binding.accuracyView.getVisibility());
        assertEquals(View.VISIBLE, binding.textAccuracy.getVisibility());
        assertEquals(View.INVISIBLE, binding.imageCalibration.getVisibility());
        assertEquals(100f, binding.accuracyView.getPercentage(), 1f);
        assertNull(ShadowDialog.getLatestDialog());

        // SENSOR_STATUS_ACCURACY_LOW is 1, and the dialog's message must contain entry 1 of
        // accuracy_levels, so the array is indexed by the status value.
        accuracy(SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(text(message).contains(app.getResources().getStringArray(org.calbetec.compass.R.array.accuracy_levels)[1]));
    }

    @Test
    public void calibrationSettingOnKeepsTheDialogClosed() throws Exception {
        // With the calibration setting on, even UNRELIABLE, the lowest status, opens no dialog.
        preference(org.calbetec.compass.R.string.preference_calibration, true);
        start();
        accuracy(SensorManager.SENSOR_STATUS_UNRELIABLE);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void buttonsStepAndSnapTheTargetBearingWhichOutlivesARestart() throws Exception {
        ActivityMainBinding binding = binding(start());
        // Plus steps the target from 0 to 1, and two minus steps wrap it to 359 instead of going
        // negative. targetAngle is compared with a boxed 1, so the field must hold an Integer.
        binding.btnPlus.performClick();
        idle();
        assertEquals("1", field(binding.azimuthButton, "label"));
        assertEquals(1, field(binding.compassView, "targetAngle"));
        binding.btnMinus.performClick();
        binding.btnMinus.performClick();
        idle();
        assertEquals("359", field(binding.azimuthButton, "label"));

        // Pressed, the button shows its own colour, not the fill's.
        assertEquals(app.getColor(org.calbetec.compass.R.color.button_pressed),
                ((android.graphics.Paint) field(binding.azimuthButton, "pressedPaint")).getColor());
        // A tap on the bearing button snaps it to north. The next plus step gives 1, which shows
        // north counts as 0.
        touch(binding.azimuthButton, MotionEvent.ACTION_DOWN);
        touch(binding.azimuthButton, MotionEvent.ACTION_UP);
        idle();
        assertEquals(app.getString(org.calbetec.compass.R.string.north), field(binding.azimuthButton, "label"));
        binding.btnPlus.performClick();
        idle();

        // Destroying and starting again proves the 1 comes back from stored state, not from the
        // destroyed screen's fields.
        controller.pause().stop().destroy();
        ActivityMainBinding again = binding(start());
        assertEquals("1", field(again.azimuthButton, "label"));
        assertEquals(1, field(again.compassView, "targetAngle"));
    }

    @Test
    public void holdingAStepButtonRepeatsIt() throws Exception {
        ActivityMainBinding binding = binding(start());
        // Held for 30 × 45 ms = 1.35 s, advancing both the wall clock and the looper clock, since
        // the repeat may depend on either. The label must still be a number so it can be parsed.
        touch(binding.btnPlus, MotionEvent.ACTION_DOWN);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(45);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(45));
        }
        touch(binding.btnPlus, MotionEvent.ACTION_UP);
        idle();
        int angle = Integer.parseInt((String) field(binding.azimuthButton, "label"));
        assertTrue("held 1.35 s, it stepped " + angle + " times", angle >= 3);

        // A cancelled hold, as when a parent takes the gesture, stops stepping.
        touch(binding.btnPlus, MotionEvent.ACTION_DOWN);
        // After the cancel, another 15 × 45 ms = 675 ms passes, and the label must not change.
        touch(binding.btnPlus, MotionEvent.ACTION_CANCEL);
        for (int i = 0; i < 15; i++) {
            Thread.sleep(45);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(45));
        }
        assertEquals(String.valueOf(angle), field(binding.azimuthButton, "label"));
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are the same instant, and the point (10, 10) lies in the
        // view's top-left corner.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, 10f, 0));
    }

    @Test
    public void pressureFillsItsRowOrTheRowIsHidden() throws Exception {
        // With no barometer the pressure row is GONE. The screen is destroyed before the barometer
        // is added, so the new screen finds the sensor when it starts.
        ActivityMainBinding without = binding(start());
        assertEquals(View.GONE, without.layoutPressure.getVisibility());
        controller.pause().stop().destroy();

        Sensor barometer = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        sensors.addSensor(barometer);
        ActivityMainBinding binding = binding(start());
        assertEquals(View.VISIBLE, binding.layoutPressure.getVisibility());
        // 1013.25 is exact in a float, and it must be shown with one decimal, rounded up to
        // 1013.3.
        send(barometer, 1013.25f);
        assertEquals("1013.3 hPa", text(binding.textPressure));
    }

    @Test
    public void locationFixFillsSpeedInTheSettingsUnitAndPosition() throws Exception {
        // 10 m/s is 36 km/h, and 36 / 1.609344 ≈ 22.37, which shows as 22.4 mph. Latitude and
        // longitude show with five decimals.
        preference(org.calbetec.compass.R.string.preference_unit_measurement, app.getString(org.calbetec.compass.R.string.entity_mph));
        locate(fix(48.85, 2.35, 10f));
        ActivityMainBinding binding = binding(controller.get());
        assertEquals(View.VISIBLE, binding.layoutGpsOn.getVisibility());
        assertEquals(View.GONE, binding.layoutGpsOff.getVisibility());
        assertEquals("22.4 mph", text(binding.textSpeedValue));
        assertEquals("48.85000", text(binding.textLatitude));
        assertEquals("2.35000", text(binding.textLongitude));
    }

    @Test
    public void gpsOffInTheSettingsShowsTheOffRowAndPlaceholders() throws Exception {
        // With GPS switched off in the settings, speed falls back to a km/h placeholder, which
        // appears to be the unit used when none is stored.
        preference(org.calbetec.compass.R.string.preference_gps, false);
        ActivityMainBinding binding = binding(start());
        assertEquals(View.VISIBLE, binding.layoutGpsOff.getVisibility());
        assertEquals(View.GONE, binding.layoutGpsOn.getVisibility());
        assertEquals("GPS off", text(binding.textGpsOff));
        assertEquals("-.- km/h", text(binding.textSpeedValue));
        assertEquals("--", text(binding.textLatitude));
        assertEquals("--", text(binding.textLongitude));
    }

    @Test
    public void fixAddsTheDeclinationToTheGeographicalHeading() throws Exception {
        Location location = fix(60.0, 20.0, 0f);
        locate(location);
        ActivityMainBinding binding = binding(controller.get());
        awaitSensors();
        orient(FLAT, FIELD_WEST);
        // Computed for the same place at altitude 0 and the current time. Requiring more than 2°
        // lets the check tell a corrected heading from the raw 270.
        float declination = new GeomagneticField(60f, 20f, 0f, System.currentTimeMillis()).getDeclination();
        assertTrue(Math.abs(declination) > 2f);
        // The sum is wrapped into 0 to 359: a declination of 8 gives (270 + 8 + 360) % 360 = 278.
        // The displayed value is checked within 1 to allow for rounding.
        int expected = (int) ((270f + declination + 360f) % 360f);
        assertEquals(expected, Integer.parseInt(text(binding.textAzimuth).trim().replace("\u00b0", "")), 1);
    }

    @Test
    public void menuButtonTogglesTheButtonAnimation() throws Exception {
        ActivityMainBinding binding = binding(start());
        // The first tap opens the menu, turning the close button to 45° and moving the plus
        // button. The second tap must return both to where they started.
        binding.btnClose.performClick();
        settle();
        assertEquals(45f, binding.btnClose.getRotation(), 0.01f);
        assertTrue(binding.btnPlus.getTranslationX() != 0f);
        binding.btnClose.performClick();
        settle();
        assertEquals(0f, binding.btnClose.getRotation(), 0.01f);
        assertEquals(0f, binding.btnPlus.getTranslationX(), 0.01f);
    }

    @Test
    public void mapOpensAtTheDefaultPlaceBeforeAndOnceTheAdSetupIsReady() throws Exception {
        Activity launcher = Robolectric.buildActivity(ActivityCompass.class).setup().get();
        // The screen is only created, not started, so the map opens before the ad setup has
        // reported. Both taps must give the same geo URI.
        controller = Robolectric.buildActivity(ActivityMain.class, shadowOf(launcher).getNextStartedActivity()).create();
        ActivityMain activity = controller.get();
        // The ad setup has not reported yet, so there is no interstitial.
        binding(activity).layoutMap.performClick();
        assertEquals("geo:0.000000,0.000000", shadowOf(activity).getNextStartedActivity().getDataString());

        // Once the screen is started, resumed and visible, and the looper has run, the ad setup
        // has reported, and the map must still open at 0,0 with six decimals.
        controller.start().resume().visible();
        idle();
        binding(activity).layoutMap.performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:0.000000,0.000000", map.getDataString());
    }

    @Test
    public void mapOpensAtTheLastLocation() throws Exception {
        locate(fix(48.85, 2.35, 0f));
        binding(controller.get()).layoutMap.performClick();
        Intent map = shadowOf(controller.get()).getNextStartedActivity();
        // The expected text shows the latitude passing through a float: 48.85 as a float is
        // 48.8499985, which prints as 48.849998 with six decimals.
        assertEquals("geo:48.849998,2.350000", map.getDataString());
    }

    @Test
    public void helpAndSettingsOpenOncePerReturn() throws Exception {
        ActivityMain activity = start();
        ActivityMainBinding binding = binding(activity);
        // The second tap comes before the screen has been left and returned to, so only help opens
        // and the settings tap starts nothing.
        binding.imageHelp.performClick();
        binding.imageSettings.performClick();
        assertEquals(ActivityHelp.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Pausing and resuming counts as a return and allows one more screen to open, here the
        // shared settings activity.
        controller.pause().resume();
        binding.imageSettings.performClick();
        assertEquals(ActivitySettingsCommon.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class).setup().get();
        MenuItem up = new RoboMenuItem(android.R.id.home);
        assertTrue(help.onOptionsItemSelected(up));
        assertTrue(help.isFinishing());
    }

    @Test
    public void keepScreenOnFollowsTheSetting() {
        ActivityMain activity = start();
        // With no setting stored, the screen opens without the keep-screen-on window flag.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // With no setting stored, a playing-only default keeps the screen on while media plays.
        KeepScreenOn playingOnly = new KeepScreenOn(activity, ScreenOnMode.PLAYING_ONLY);
        playingOnly.setPlaying(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        playingOnly.setPlaying(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        controller.pause().stop().destroy();
        // The stored setting is only read as the screen starts, so the screen is destroyed before
        // writing it and then started again.
        preference(org.calbetec.compass.R.string.preference_keep_screen_on, true);
        int flags = start().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void firstBackOffersFeedbackOnceAndALaterBackCloses() {
        ActivityMain activity = start();
        // The first back shows a dialog and keeps the screen. Once that dialog is dismissed, the
        // next back finishes the screen.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
