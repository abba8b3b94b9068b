package measurement;

/**
 * A measured value that a DataProvider supplies.
 */
public interface MeasurementValue {
}
