package org.calbetec.compass.views;

import e0.c_2;

public final class AccuracyPercentageAccessor extends c_2 {
    AccuracyPercentageAccessor() {
        super("test");
    }

    @Override
    public float a(Object o) {
        // The cast throws ClassCastException for anything other than an AccuracyView.
        return getPercentage((AccuracyView) o);
    }

    @Override
    public void b(Object o, float f) {
        setPercentage((AccuracyView) o, f);
    }

    public float getPercentage(AccuracyView accuracyView) {
        return accuracyView.getPercentage();
    }

    public void setPercentage(AccuracyView accuracyView, float v) {
        accuracyView.setPercentage(v);
    }
}
