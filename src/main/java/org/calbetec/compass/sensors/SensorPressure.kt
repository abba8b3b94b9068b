/*
 * Listens to the device's default pressure sensor while its lifecycle owner is started and posts
 * each reading to pressure. The unit is fixed to the hpa string. The object must be added as an
 * observer to a lifecycle: onStart registers the listener and onStop unregisters it, so readings
 * stop while stopped. Without the sensor nothing is registered, and pressure never gets a value.
 */
package org.calbetec.compass.sensors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.AppContext
import org.calbetec.compass.R

/**
 * Publishes the barometer's pressure in hPa while started; isAvailable tells whether the device
 * has the sensor.
 */
class SensorPressure : SensorEventListener, DefaultLifecycleObserver {
    private val context: Context = AppContext.INSTANCE.context
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val sensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE)

    private val _pressure = MutableLiveData<Float>()
    val pressure: LiveData<Float>
        get() = _pressure

    private val _unit = MutableLiveData(context.getString(R.string.hpa))
    val unit: LiveData<String>
        get() = _unit

    fun isAvailable(): Boolean = sensor != null

    override fun onStart(owner: LifecycleOwner) {
        // With no pressure sensor, the let is skipped and no listener is registered.
        sensor?.let { sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI) }
    }

    override fun onStop(owner: LifecycleOwner) {
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        // For a pressure event, values[0] holds the pressure in hPa, which is why it is read only
        // for that type.
        if (event.sensor.type == Sensor.TYPE_PRESSURE) {
            // setValue must run on the main thread, and registerListener without a handler
            // delivers events on the main looper.
            _pressure.value = event.values[0]
        }
    }

    /**
     * Readings are posted whatever their accuracy.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }
}
