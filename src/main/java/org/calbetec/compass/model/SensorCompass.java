/*
 * Wraps the orientation sensor for the compass screen. Each non-null orientation sample passes its
 * azimuth to a smoother. A target angle in 0..359 is loaded from settings when the object is
 * built. On every change that angle is stored, published as live data and saved back.
 */
package org.calbetec.compass.model;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.styles.AzimuthSmoother;

import app.units.NavigationSettings;

import org.calbetec.common.settings.AppSettings;
import org.calbetec.compass.sensors.SensorOrientation;

public final class SensorCompass extends SensorOrientation {

    private final AzimuthSmoother smoother;
    private final MutableLiveData targetAngleLive;
    private int degrees;

    private final AppSettings settings;

    public SensorCompass(AppCompatActivity activity) {
        super(activity);
        this.smoother = new AzimuthSmoother();
        this.targetAngleLive = new MutableLiveData();
        this.settings = AppSettings.Companion.getInstance();

        // The observer is bound to the activity's lifecycle, so samples reach the smoother only
        // while that lifecycle is active.
        getOrientationData().observe(activity, data -> {
            // New orientation sample: feed its azimuth to the smoother
            if (data != null) {
                smoother.update(data.getAzimuth());
            }
        });

        int angle = NavigationSettings.getNavigationAngle(settings);
        setDegrees(angle);
    }

    public final void nudgeClockwise() {
        setDegrees((degrees >= 359) ? 0 : (degrees + 1));
    }

    public final void nudgeCounterClockwise() {
        setDegrees((degrees <= 0) ? 359 : (degrees - 1));
    }

    /**
     * Moves clockwise to the next multiple of 90, wrapping to 0: 135 gives 225, which floors to
     * 180; 300 gives 390, which wraps to 0.
     */
    public final void snapToNextCardinal() {
        int next = degrees + 90;
        if (next >= 360) {
            next = 0;
        }
        setDegrees(90 * (next / 90));
    }

    public final AzimuthSmoother getSmoother() {
        return smoother;
    }

    public final LiveData getTargetAngle() {
        return targetAngleLive;
    }

    /**
     * Every change goes through here, so the field, the live data and the saved setting stay
     * equal.
     */
    private void setDegrees(int degrees) {
        this.degrees = degrees;
        targetAngleLive.setValue(degrees);
        NavigationSettings.setNavigationAngle(settings, degrees);
    }
}
