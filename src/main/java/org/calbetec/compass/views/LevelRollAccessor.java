package org.calbetec.compass.views;

import e0.c_2;

public final class LevelRollAccessor extends c_2 {
    LevelRollAccessor() {
        super("test");
    }

    @Override
    public float a(Object o) {
        // The cast throws ClassCastException for anything other than a LevelView.
        return getAnimationRoll((LevelView) o);
    }

    @Override
    public void b(Object o, float f) {
        setAnimationRoll((LevelView) o, f);
    }

    public float getAnimationRoll(LevelView levelView) {
        return levelView.getAnimationRoll();
    }

    public void setAnimationRoll(LevelView levelView, float v) {
        levelView.setAnimationRoll(v);
    }
}
