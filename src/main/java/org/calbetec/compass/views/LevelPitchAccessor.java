package org.calbetec.compass.views;

import e0.c_2;

public final class LevelPitchAccessor extends c_2 {
    LevelPitchAccessor() {
        super("test");
    }

    @Override
    public float a(Object o) {
        // The cast throws ClassCastException for anything other than a LevelView.
        return getAnimationPitch((LevelView) o);
    }

    @Override
    public void b(Object o, float f) {
        setAnimationPitch((LevelView) o, f);
    }

    public float getAnimationPitch(LevelView levelView) {
        return levelView.getAnimationPitch();
    }

    public void setAnimationPitch(LevelView levelView, float v) {
        levelView.setAnimationPitch(v);
    }
}
