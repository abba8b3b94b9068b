/*
 * Launcher entry whose only role is to name ActivityMain as LaunchActivity's main class.
 */
package org.calbetec.compass;

import launch.LaunchActivity;

import org.calbetec.compass.activity.ActivityMain;

public final class ActivityCompass extends LaunchActivity {
    @Override
    public Class getMainClass() {
        return ActivityMain.class;
    }
}
