package org.calbetec.compass.activity;

import org.calbetec.compass.sensors.SensorPressure;

import v5.a_2;

import w5.j_2;

/**
 * Factory for SensorPressure; one shared instance serves every activity, and each call builds a
 * new sensor.
 */
final class PressureSensorFactory extends j_2 implements a_2 {
    public static final PressureSensorFactory INSTANCE = new PressureSensorFactory();

    PressureSensorFactory() {
        super(0);
    }

    @Override
    public final SensorPressure b() {
        return new SensorPressure();
    }
}
