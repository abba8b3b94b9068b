/*
 * Tracks device location as a lifecycle observer. onStart posts a main-thread runnable that waits
 * for a location permission and a non-passive provider, then registers for updates; onStop cancels
 * it and removes the updates. Each fix passes a newer-or-more-accurate filter before it is kept
 * and published as a Location and as two formatted coordinate strings. A disabled provider
 * triggers a fresh setup one second later, and companion helpers request permissions and open a
 * map intent.
 */
package org.calbetec.compass.sensors

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.location.LocationProvider
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import android.location.LocationListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import t6.ProviderStatus
import java.util.Locale

open class SensorLocation : DefaultLifecycleObserver, LocationListener {
    private val locationManager: LocationManager
    private val activity: Activity
    /**
     * Best fix accepted so far, compared against by every incoming fix and returned by
     * getLastLocation.
     */
    private var lastLocation: Location? = null
    /**
     * Set only by onStart and onStop. The retry runnable does nothing while it is false, so a
     * retry posted after onStop has no effect.
     */
    private var listening = false
    /**
     * Stays 0 until setup picks a provider, so until then any positive time difference counts as
     * much newer.
     */
    private var minTimeDelta = 0
    private val useGps: Boolean
    private val handler = Handler(Looper.getMainLooper())

    private val _locationData = MutableLiveData<Location>()
    val locationData: LiveData<Location>
        get() = _locationData
    private val statusData = MutableLiveData<ProviderStatus>()
    private val _latitudeData = MutableLiveData<String>()
    val latitudeData: LiveData<String>
        get() = _latitudeData
    private val _longitudeData = MutableLiveData<String>()
    val longitudeData: LiveData<String>
        get() = _longitudeData

    /**
     * A null current fix always wins. Otherwise a time gap beyond minTimeDelta decides alone;
     * within it, accuracy (radius in metres, smaller is better) and provider decide. With
     * minTimeDelta 10, a fix 5 ms newer with accuracy 250 against 30 has delta 220, so it is much
     * less accurate and rejected. At 25 ms newer it is accepted regardless.
     */
    private fun isBetterLocation(location: Location, currentBestLocation: Location?): Boolean {
        if (currentBestLocation == null) return true

        val timeDelta = location.time - currentBestLocation.time
        val muchNewer = timeDelta > minTimeDelta
        val muchOlder = timeDelta < -minTimeDelta
        val newer = timeDelta > 0

        if (muchNewer) return true
        if (muchOlder) return false

        // Truncated to Int, so accuracies differing by under a metre count as equal: 12.4 against
        // 12.9 gives 0.
        val accuracyDelta = (location.accuracy - currentBestLocation.accuracy).toInt()
        val lessAccurate = accuracyDelta > 0
        val moreAccurate = accuracyDelta < 0
        val muchLessAccurate = accuracyDelta > 200
        val fromSameProvider = providersMatch(location.provider, currentBestLocation.provider)

        return moreAccurate || newer && !lessAccurate || newer && !muchLessAccurate && fromSameProvider
    }

    /**
     * Two null providers match; a null and a non-null one never do.
     */
    private fun providersMatch(prov1: String?, prov2: String?): Boolean {
        return prov1?.let { p1 ->
            return prov1 == prov2
        } ?: prov2 == null
    }

    /**
     * Retried every 1000 ms while neither location permission is granted or while the best enabled
     * provider is the passive one. A SecurityException while choosing ends it without a retry.
     */
    private val runIfListening: Runnable = Runnable {
        if (listening) {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                handler.postDelayed(runIfListening, 1000L)
                return@Runnable
            }
            try {
                var provider: String? = null
                val criteria = Criteria()
                criteria.accuracy = Criteria.ACCURACY_FINE
                try {
                    // Only enabled providers with fine accuracy are considered; a null result
                    // registers nothing and records no status.
                    provider = locationManager.getBestProvider(criteria, true)
                    if (provider == LocationManager.PASSIVE_PROVIDER) {
                        handler.postDelayed(runIfListening, 1000L)
                        return@Runnable
                    }
                    minTimeDelta = LOCATION_REFRESH_TIME.toInt()
                } catch (e: SecurityException) {
                    return@Runnable
                }
                try {
                    if (provider != null) {
                        locationManager.requestLocationUpdates(
                            provider,
                            LOCATION_REFRESH_TIME,
                            LOCATION_REFRESH_DISTANCE,
                            this
                        )
                    }
                    // Seeds the filter with the cached GPS fix, its speed set to zero on that same
                    // object, so a value appears before the first live update.
                    if (useGps) {
                        val lastGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                        lastGPS?.run {
                            speed = .0f
                            onLocationChanged(this)
                        }
                    }
                    if (provider != null) {
                        statusData.value = ProviderStatus(provider, LocationProvider.AVAILABLE)
                    }
                } catch (ignored: RuntimeException) {
                }
            } catch (ignored: Exception) {
            }
        }
    }

    constructor(activity: Activity, useGps: Boolean) {
        locationManager =
            activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        this.activity = activity
        this.useGps = useGps
    }

    private fun formatCoordinate(
        coordinate: Double
    ): String {
        // Five decimals in the device locale: 12.3456789 gives 12.34568, with a comma separator in
        // locales that use one.
        return String.format(Locale.getDefault(),"%.5f", coordinate)
    }

    override fun onLocationChanged(location: Location) {
        if (isBetterLocation(location, lastLocation)) {
            lastLocation = location
            _latitudeData.value = formatCoordinate(location.latitude)
            _longitudeData.value = formatCoordinate(location.longitude)
            _locationData.value = lastLocation
        }
    }

    fun getLastLocation(): Location? {
        return lastLocation
    }

    /**
     * Drops every registration of this listener, then re-runs setup after one second so another
     * enabled provider can be picked.
     */
    override fun onProviderDisabled(provider: String) {
        locationManager.removeUpdates(this)
        statusData.setValue(ProviderStatus(provider, LocationProvider.OUT_OF_SERVICE))
        handler.postDelayed(runIfListening, 1000L)
    }

    override fun onProviderEnabled(provider: String) {
        statusData.setValue(ProviderStatus(provider, LocationProvider.AVAILABLE))
    }

    override fun onStatusChanged(
        provider: String, status: Int, extras: Bundle?
    ) {
        statusData.value = ProviderStatus(provider, status)
    }

    override fun onStart(owner: LifecycleOwner) {
        listening = true
        handler.post(runIfListening)
    }

    /**
     * Removing callbacks drops any queued retry, and clearing listening covers one posted later by
     * onProviderDisabled.
     */
    override fun onStop(owner: LifecycleOwner) {
        listening = false
        handler.removeCallbacks(runIfListening)
        locationManager.removeUpdates(this)
    }

    companion object {
        /**
         * Also copied into minTimeDelta, so fixes more than 10 ms apart are judged by time alone.
         */
        private const val LOCATION_REFRESH_TIME: Long = 10 // min time in ms
        private const val LOCATION_REFRESH_DISTANCE = 10f // min distance in meters

        private const val REQUEST_CODE_PERMISSIONS = 0

        /**
         * Returns true only when both fine and coarse permission are granted. Otherwise it asks
         * for both with request code 0 and returns false without waiting for the answer.
         */
        fun hasLocationPermission(activity: Activity): Boolean {
            return if ((ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED)
            ) {
                ActivityCompat.requestPermissions(
                    activity, arrayOf<String>(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    REQUEST_CODE_PERMISSIONS
                )
                false
            } else {
                true
            }
        }

        fun openMapsAt(activity: Activity, lat: Float = .0f, lng: Float = .0f) {
            try {
                // Locale.ENGLISH keeps a dot as the decimal separator: lat 1.5 and lng 2.25 give
                // geo:1.500000,2.250000. The defaults 0,0 apply when no coordinates are passed.
                val coords = String.format(Locale.ENGLISH,"geo:%f,%f", lat, lng)
                val mapUri   = Uri.parse(coords)
                val mapIntent = Intent(Intent.ACTION_VIEW, mapUri)
                // With a fixed package, a missing app raises ActivityNotFoundException, handled by
                // the inner catch. The outer catch shows the same toast for any other failure.
                mapIntent.setPackage("com.google.android.apps.maps")
                try {
                    activity.startActivity(mapIntent)
                } catch (ex: ActivityNotFoundException) {
                    val toast = Toast.makeText(
                        activity,
                        "Could not open Google Maps",
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                }
            } catch (e: Exception) {
                val toast = Toast.makeText(activity, "Could not open Google Maps", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }
}
