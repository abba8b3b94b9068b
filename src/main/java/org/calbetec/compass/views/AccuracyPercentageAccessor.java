/*
 * Exposes an AccuracyView's percentage as a float property named "percentage", so a dynamic
 * animation can read and write it through the typed getter and setter below.
 */
package org.calbetec.compass.views;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

public final class AccuracyPercentageAccessor extends FloatPropertyCompat {
    AccuracyPercentageAccessor() {
        super("percentage");
    }

    @Override
    public float getValue(Object o) {
        // The cast means any object other than an AccuracyView throws ClassCastException.
        return getPercentage((AccuracyView) o);
    }

    @Override
    public void setValue(Object o, float f) {
        setPercentage((AccuracyView) o, f);
    }

    public float getPercentage(AccuracyView accuracyView) {
        return accuracyView.getPercentage();
    }

    public void setPercentage(AccuracyView accuracyView, float v) {
        accuracyView.setPercentage(v);
    }
}
