/*
 * Shared main screen: shows compass, speed and pressure readings through data binding and hosts
 * the floating button menu, calibration dialog, map, help and settings entry points. The three
 * sensors are created lazily and registered as lifecycle observers in onCreate. Locations from the
 * speed sensor feed the compass's declination update, and the compass's accuracy can open a
 * calibration dialog that then follows the same accuracy stream. The binding must exist before
 * ButtonAnimation is built, because the animation takes the bound views.
 */
package org.calbetec.compass.activity;

import android.content.Intent;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import org.calbetec.common.KeepScreenOn;
import org.calbetec.common.activities.ActivitySettingsCommon;
import org.calbetec.common.activities.ActivityTheme;
import org.calbetec.compass.ButtonAnimation;
import org.calbetec.compass.R;
import org.calbetec.compass.model.SensorCompass;
import org.calbetec.compass.model.SensorSpeed;
import org.calbetec.compass.sensors.SensorLocation;
import org.calbetec.compass.sensors.SensorPressure;

import app.databinding.ActivityMainBinding;
import calibration.CalibrationDialog;
import calibration.SettingsUtils;

import feedback.FeedbackDialog;
import feedback.FeedbackType;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public class ActivityMainCommon extends ActivityTheme {
    // Blocks opening another screen until this one is resumed again.
    private boolean menuEnabled = true;
    private ButtonAnimation buttonAnimation;
    private ActivityMainBinding binding;
    private CalibrationDialog calibrationDialog;

    /**
     * Each sensor is built on its first getValue, which happens in onCreate; the compass and speed
     * factories capture this activity, while the pressure factory needs none.
     */
    private final Lazy compassSensor = LazyKt.lazy(new CompassFactory());
    final class CompassFactory extends Lambda implements Function0 {
        CompassFactory() {
            super(0);
        }

        @Override
        public final SensorCompass invoke() {
            return new SensorCompass(ActivityMainCommon.this);
        }
    }

    private final Lazy pressureSensor = LazyKt.lazy(PressureSensorFactory.INSTANCE);

    private final Lazy speedSensor = LazyKt.lazy(new SpeedFactory());
    final class SpeedFactory extends Lambda implements Function0 {
        SpeedFactory() {
            super(0);
        }

        @Override
        public final SensorSpeed invoke() {
            return new SensorSpeed(ActivityMainCommon.this);
        }
    }

    private final SensorCompass getCompassSensor() {
        return (SensorCompass) compassSensor.getValue();
    }

    private final SensorPressure getPressureSensor() {
        return (SensorPressure) pressureSensor.getValue();
    }

    private final SensorSpeed getSpeedSensor() {
        return (SensorSpeed) speedSensor.getValue();
    }

    /**
     * Runs once, from showCalibrationDialog; it creates the dialog and subscribes it to accuracy
     * changes for as long as this activity lives.
     */
    private final void setupCalibrationDialog() {
        this.calibrationDialog = new CalibrationDialog(this);
        getCompassSensor().getAccuracyData().observe(this, accuracy -> updateCalibrationAccuracy(ActivityMainCommon.this, accuracy));
    }

    /**
     * Null accuracy values are ignored, as are values arriving while no dialog exists.
     */
    private static final void updateCalibrationAccuracy(ActivityMainCommon this$0, Integer step) {
        CalibrationDialog dialog;

        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (step != null && (dialog = this$0.calibrationDialog) != null) {
            dialog.setAccuracy(step);
        }
    }

    /**
     * Both flags tell ActivityTheme that this is the top-level main screen.
     */
    @Override
    public boolean isMainScreen() {
        return true;
    }

    @Override
    public boolean isTopLevel() {
        return true;
    }

    /**
     * Each non-null location from the speed sensor goes to the compass's declination update; null
     * values are skipped.
     */
    private static final void onLocationChanged(ActivityMainCommon this$0, Location location) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (location != null) {
            this$0.getCompassSensor().updateDeclination(location);
        }
    }

    /**
     * Opens the calibration dialog when SettingsUtils.isEnabled reports false and accuracy is
     * below SENSOR_STATUS_ACCURACY_MEDIUM (2). A reading of 1 or 0 shows it; 2 or 3 does not. The
     * setting is checked again here, since it may change after onCreate registered this observer.
     */
    private static final void maybeShowCalibration(ActivityMainCommon this$0, Integer value) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (!SettingsUtils.isEnabled(this$0.getSettings(), false, 1, null) && value != null && value.intValue() < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
            this$0.showCalibrationDialog(null);
        }
    }

    private static final void onSettingsClick(ActivityMainCommon this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.openSettings(view);
    }

    private static final void onHelpClick(ActivityMainCommon this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.openHelp(view);
    }

    /**
     * Does nothing until onCreate has created the animation.
     */
    public final void animateButton(View view) {
        ButtonAnimation it = this.buttonAnimation;
        if (it != null) {
            it.toggle();
        }
    }

    @Override
    public void onBackPressed() {
        // FeedbackDialog.show returns true when it takes over the back press, and then the screen
        // stays open.
        if (new FeedbackDialog().show(this, 0, FeedbackType.DISLIKE)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The later setContentView with the binding root replaces this layout as the visible
        // content.
        setContentView(R.layout.activity_main);
        SensorLocation.Companion.hasLocationPermission(this);

        // Registering here triggers the sensors' lazy creation and lets them receive this
        // activity's lifecycle events.
        getLifecycle().addObserver(getCompassSensor());
        getLifecycle().addObserver(getPressureSensor());
        getLifecycle().addObserver(getSpeedSensor());

        getSpeedSensor().getLocationData().observe(this, location -> onLocationChanged(ActivityMainCommon.this, location));

        this.binding = ActivityMainBinding.inflate(getLayoutInflater());
        binding.setSensorCompass(getCompassSensor());
        binding.setSensorSpeed(getSpeedSensor());
        binding.setSensorPressure(getPressureSensor());
        // Lets the binding observe LiveData used by the layout, in step with this activity's
        // lifecycle.
        binding.setLifecycleOwner(this);
        setContentView(binding.getRoot());
        new KeepScreenOn(this, null, 2, null);
        // Argument order matters: btnPlus moves sideways, btnMinus moves up, btnClose rotates,
        // and azimuthButton moves diagonally by the larger offset.
        this.buttonAnimation = new ButtonAnimation(binding.btnPlus, binding.btnMinus, binding.btnClose, binding.azimuthButton);
        // The automatic calibration prompt is registered only if the setting reads false at
        // creation time.
        if (!SettingsUtils.isEnabled(getSettings(), false, 1, null)) {
            getCompassSensor().getAccuracyData().observe(this, accuracy -> maybeShowCalibration(ActivityMainCommon.this, accuracy));
        }

        // imageSettings opens settings; imageHelp opens help.
        binding.imageSettings.setOnClickListener(view -> onSettingsClick(ActivityMainCommon.this, view ));
        binding.imageHelp.setOnClickListener(view -> onHelpClick(ActivityMainCommon.this, view));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables help and settings on return from either screen; with the guards in openHelp
        // and openSettings, a double tap launches only one screen.
        menuEnabled = true;
    }

    public final void showCalibrationDialog(View view) {
        Unit unitValue;
        // The dialog is created on first use, so accuracy is forwarded to it only after the first
        // request to show it.
        if (this.calibrationDialog == null) {
            setupCalibrationDialog();
            unitValue = Unit.INSTANCE;
        }
        CalibrationDialog dialog = this.calibrationDialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Opens maps at the last known location, or falls back to openMapsAt the default 0, 0 when none is known
     * yet.
     */
    public void showMap(View v) {
        // getLastLocation is null until a fix arrives; coordinates are narrowed from double to
        // float for openMapsAt.
        Location lastLocation = getSpeedSensor().getLastLocation();
        Unit unitValue = null;
        if (lastLocation != null) {
            SensorLocation.Companion.openMapsAt(this, (float) lastLocation.getLatitude(), (float) lastLocation.getLongitude());
            unitValue = Unit.INSTANCE;
        }
        if (unitValue == null) {
            SensorLocation.Companion.openMapsAt(this, 0.0f, 0.0f);
        }
    }

    private final void openHelp(View v) {
        if (!menuEnabled) { return; }
        this.menuEnabled = false;
        startActivity(new Intent(this, ActivityHelp.class));
        // This opening transition pairs with the alpha_show/left_in transition in
        // ActivityHelp.finish.
        overridePendingTransition(R.anim.left_out, R.anim.hide);
    }

    private final void openSettings(View v) {
        if (!menuEnabled) { return; }
        this.menuEnabled = false;
        startActivity(new Intent(this, ActivitySettingsCommon.class));
        overridePendingTransition(R.anim.left_out, R.anim.hide);
    }
}
