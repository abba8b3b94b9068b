package orientation

/**
 * One orientation sample in degrees.
 */
data class OrientationEvent(val azimuth: Float, val pitch: Float, val roll: Float)
