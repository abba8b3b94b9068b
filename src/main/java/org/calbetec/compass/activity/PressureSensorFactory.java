/*
 * Creates SensorPressure objects for ActivityMainCommon's lazy pressure sensor. It needs no
 * activity, so one shared INSTANCE serves every activity, while each lazy still builds its own
 * sensor.
 */
package org.calbetec.compass.activity;

import org.calbetec.compass.sensors.SensorPressure;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class PressureSensorFactory extends Lambda implements Function0 {
    public static final PressureSensorFactory INSTANCE = new PressureSensorFactory();

    PressureSensorFactory() {
        super(0);
    }

    @Override
    public final SensorPressure invoke() {
        return new SensorPressure();
    }
}
