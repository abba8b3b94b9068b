/*
 * Adapts a LevelView's animation pitch to a float property named "animationPitch" so the view's
 * spring can drive it; each write goes through setAnimationPitch, which moves the bubble and
 * redraws.
 */
package org.calbetec.compass.views;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

public final class LevelPitchAccessor extends FloatPropertyCompat {
    LevelPitchAccessor() {
        super("animationPitch");
    }

    @Override
    public float getValue(Object o) {
        return getAnimationPitch((LevelView) o);
    }

    @Override
    public void setValue(Object o, float f) {
        setAnimationPitch((LevelView) o, f);
    }

    public float getAnimationPitch(LevelView levelView) {
        return levelView.getAnimationPitch();
    }

    public void setAnimationPitch(LevelView levelView, float v) {
        levelView.setAnimationPitch(v);
    }
}
