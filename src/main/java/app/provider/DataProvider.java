/*
 * Declares one source of a MeasurementValue, read through getResult().
 */
package app.provider;

import measurement.MeasurementValue;

public interface DataProvider {

    MeasurementValue getResult();
}
