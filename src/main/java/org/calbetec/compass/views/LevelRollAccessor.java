/*
 * Adapts a LevelView's animation roll to a float property named "animationRoll" for the view's
 * spring; each write goes through setAnimationRoll, which shifts the bubble sideways and redraws.
 */
package org.calbetec.compass.views;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

public final class LevelRollAccessor extends FloatPropertyCompat {
    LevelRollAccessor() {
        super("animationRoll");
    }

    @Override
    public float getValue(Object o) {
        return getAnimationRoll((LevelView) o);
    }

    @Override
    public void setValue(Object o, float f) {
        setAnimationRoll((LevelView) o, f);
    }

    public float getAnimationRoll(LevelView levelView) {
        return levelView.getAnimationRoll();
    }

    public void setAnimationRoll(LevelView levelView, float v) {
        levelView.setAnimationRoll(v);
    }
}
