/*
 * Reads the pitch and roll calibration offsets, in degrees, from the app's preferences, giving 0
 * for either until one is stored.
 */
package t6

import org.calbetec.common.settings.AppSettings

/**
 * The level's calibration offsets in degrees, 0 until stored.
 */
object OrientationOffsets {
    private const val KEY_PITCH = "pitch_offset"
    private const val KEY_ROLL = "roll_offset"

    fun pitch(settings: AppSettings): Float = settings.getPreferences().getFloat(KEY_PITCH, 0f)

    fun roll(settings: AppSettings): Float = settings.getPreferences().getFloat(KEY_ROLL, 0f)
}
