/*
 * Fuses accelerometer and magnetometer readings into azimuth, pitch and roll in degrees, published
 * through LiveData along with the field magnitude and the magnetometer's accuracy. onStart reads
 * pitch and roll offsets and the pole reference from settings and starts a timer whose task
 * registers both sensors. That task re-registers any sensor that has sent nothing for over two
 * seconds, and onStop cancels the timer and unregisters both. When the stored vectors yield a
 * rotation matrix, it is remapped for the display rotation seen at construction before angles are
 * extracted.
 */
package org.calbetec.compass.sensors

import android.app.Activity
import android.content.Context
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.view.Surface
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.calbetec.common.settings.AppSettings
import app.units.PoleSettings
import app.units.PoleType
import orientation.OrientationEvent
import t6.OrientationOffsets
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import kotlin.math.sqrt

open class SensorOrientation(
    activity: Activity
): SensorEventListener, DefaultLifecycleObserver {
    private val settings = AppSettings.get()
    private val accelerometer: Sensor?
    private val magnetometer: Sensor?

    private val _orientationData = MutableLiveData<OrientationEvent>()
    val orientationData: LiveData<OrientationEvent>
        get() = _orientationData

    /**
     * Starts at 0 and changes only through the threshold in updateMagnitude.
     */
    private val _magnitudeData = MutableLiveData<Float>().apply {
        value = 0f
    }
    val magnitudeData: LiveData<Float>
        get() = _magnitudeData

    private val _accuracyData = MutableLiveData<Int>()
    val accuracyData: LiveData<Int>
        get() = _accuracyData

    private val sensorManager: SensorManager =
        activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Read once, so a rotation after construction does not change the axis remapping.
     */
    private val displayRotation: Int = activity.windowManager.defaultDisplay.rotation

    private var pitchOffset = 0f
    private var rollOffset = 0f

    private val gravity = FloatArray(3)
    private val geomagnetic = FloatArray(3)

    private val angles = FloatArray(3)
    private val rotationMatrix = FloatArray(16)
    private val remappedMatrix = FloatArray(16)

    private var lastMagnitude = 0f
    private var declination = 0f
    private var referenceMode = PoleType.GEOMAGNETIC
    private var accelRegistered = false
    private var magRegistered = false

    private val pollIntervalMs = 1000L
    private val staleTimeoutMs = 2000L
    private var timer: Timer? = null
    /**
     * Set at each registration and at each event. The poll task compares them with the current
     * time to spot a silent sensor.
     */
    private var lastAccelTime = 0L
    private var lastMagTime = 0L

    /**
     * Declination is in degrees east of true north for the given place at the current time. It is
     * applied only when the pole reference is GEOGRAPHICAL.
     */
    fun updateDeclination(location: Location) {
        val geomagnetic = GeomagneticField(
            location.latitude.toFloat(),
            location.longitude.toFloat(),
            location.altitude.toFloat(),
            System.currentTimeMillis()
        )
        declination = geomagnetic.declination
    }

    private fun unregisterAccelerometer() {
        if (accelRegistered) {
            sensorManager.unregisterListener(this, accelerometer)
            accelRegistered = false
        }
    }

    private fun unregisterMagnetometer() {
        if (magRegistered) {
            sensorManager.unregisterListener(this, magnetometer)
            magRegistered = false
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            _accuracyData.value = accuracy
        }
    }

    /**
     * Publishes only on a change above 2. Since lastMagnitude starts at 0, a first reading of 45
     * is published; 46.5 then is not (gap 1.5), while 47.5 is (gap 2.5).
     */
    private fun updateMagnitude(magnitude: Float) {
        if (abs(lastMagnitude - magnitude) > 2.0f) {
            lastMagnitude = magnitude
            _magnitudeData.value = magnitude
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                System.arraycopy(event.values, 0, gravity, 0, gravity.size)
                lastAccelTime = System.currentTimeMillis()
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                val (x, y, z) = event.values
                updateMagnitude(sqrt(x * x + y * y + z * z))

                System.arraycopy(event.values, 0, geomagnetic, 0, geomagnetic.size)
                lastMagTime = System.currentTimeMillis()
            }
            else -> return
        }

        // Recomputed on every event of either sensor, using the latest stored values of both;
        // nothing is published while they give no matrix.
        if (!SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) return
        // Maps device axes to screen axes so the angles follow the screen; at ROTATION_90 the
        // screen's x axis is the device's y axis.
        when (displayRotation) {
            Surface.ROTATION_0 -> SensorManager.remapCoordinateSystem(
                rotationMatrix,
                SensorManager.AXIS_X, SensorManager.AXIS_Y,
                remappedMatrix
            )

            Surface.ROTATION_90 -> SensorManager.remapCoordinateSystem(
                rotationMatrix,
                SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X,
                remappedMatrix
            )

            Surface.ROTATION_180 -> SensorManager.remapCoordinateSystem(
                rotationMatrix,
                SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y,
                remappedMatrix
            )

            Surface.ROTATION_270 -> SensorManager.remapCoordinateSystem(
                rotationMatrix,
                SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X,
                remappedMatrix
            )

            else -> SensorManager.remapCoordinateSystem(
                rotationMatrix,
                SensorManager.AXIS_X, SensorManager.AXIS_Y,
                remappedMatrix
            )
        }
        SensorManager.getOrientation(remappedMatrix, angles)

        // getOrientation gives radians with azimuth in -π..π, so rawAzimuth lies in -180..180
        // degrees.
        val rawAzimuth = Math.toDegrees(angles[0].toDouble()).toFloat()
        // Offsets are subtracted: a measured pitch of 12 with a stored offset of 2 is published as
        // 10.
        val pitch = Math.toDegrees(angles[1].toDouble()).toFloat() - pitchOffset
        val roll = Math.toDegrees(angles[2].toDouble()).toFloat() - rollOffset

        // A rawAzimuth of 90 with declination -3 yields 87.
        val azimuth = if (referenceMode == PoleType.GEOGRAPHICAL) rawAzimuth + declination else rawAzimuth

        _orientationData.value = OrientationEvent(azimuth, pitch, roll)
    }

    /**
     * Offsets and reference are read here, so changed settings apply from the next start. The
     * first poll runs at once and registers both sensors.
     */
    override fun onStart(owner: LifecycleOwner) {
        pitchOffset = OrientationOffsets.pitch(settings)
        rollOffset = OrientationOffsets.roll(settings)
        referenceMode = PoleSettings.getPole(settings, PoleType.GEOGRAPHICAL)
        timer = Timer().also {
            it.schedule(SensorPollTask(), 0, pollIntervalMs)
        }
    }

    /**
     * The timer is stopped before unregistering, and purge drops its cancelled tasks from the
     * queue.
     */
    override fun onStop(owner: LifecycleOwner) {
        timer?.also {
            it.cancel()
            it.purge()
            timer = null
        }
        unregisterAccelerometer()
        unregisterMagnetometer()
    }

    /**
     * Runs once a second on the Timer's background thread. If a sensor registered at t=0 sends
     * nothing, the polls at 1000 and 2000 see gaps not above 2000. The poll at 3000 unregisters
     * and re-registers it and restarts its clock. Because a failed registerListener stores false,
     * a missing sensor is retried each poll.
     */
    inner class SensorPollTask : TimerTask() {
        override fun run() {
            if (System.currentTimeMillis() - lastAccelTime > staleTimeoutMs) {
                unregisterAccelerometer()
            }
            if (System.currentTimeMillis() - lastMagTime > staleTimeoutMs) {
                unregisterMagnetometer()
            }
            if (!accelRegistered) {
                accelRegistered =
                    sensorManager.registerListener(this@SensorOrientation, accelerometer, SensorManager.SENSOR_DELAY_UI)
                lastAccelTime = System.currentTimeMillis()
            }
            if (!magRegistered) {
                magRegistered =
                    sensorManager.registerListener(this@SensorOrientation, magnetometer, SensorManager.SENSOR_DELAY_UI)
                lastMagTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * Must stay below the sensorManager declaration, since initializers run in source order.
     */
    init {
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    }
}
