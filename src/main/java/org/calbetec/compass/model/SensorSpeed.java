/*
 * Turns location fixes into a displayed speed and address. Each fix has its speed converted to the
 * selected unit and published. It also starts a background reverse-geocoding lookup that posts a
 * one-line address. onStart reloads the unit and the GPS setting, and location updates from the
 * parent start only when GPS is enabled; onStop stops them under the same flag. Speed, unit label
 * and address read 0 and "--" until the first start and fix.
 */
package org.calbetec.compass.model;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.AppContext;

import app.units.GpsSettings;
import app.units.SpeedSettings;
import app.units.SpeedUnit;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.calbetec.common.settings.AppSettings;
import org.calbetec.compass.sensors.SensorLocation;

public final class SensorSpeed extends SensorLocation {
    private AppSettings settings;
    private SpeedUnit unit;
    private final MutableLiveData speedLive;
    private final MutableLiveData unitLabelLive;
    private final MutableLiveData addressLive;
    private final MutableLiveData activeLive;
    private boolean active;

    /**
     * Looks up the address of a location in the background and posts it to the given live data.
     */
    private static final class GeocodeTask extends AsyncTask<MutableLiveData, Void, Void> {
        private final Location location;

        public GeocodeTask(Location location) {
            this.location = location;
        }

        /**
         * Runs off the main thread, so the result is sent with postValue rather than setValue; the
         * live data to fill is the first argument given to execute.
         */
        @Override
        protected Void doInBackground(MutableLiveData... targetLiveData) {
            MutableLiveData<String> addressLiveData = targetLiveData[0];

            // Stays "--" when the lookup throws or finds no address.
            String addressString = "--";

            Context context = AppContext.INSTANCE.getContext();
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = null;

            try {
                // Asks for at most one result for the fix's coordinates.
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }

            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                addressString = address.getAddressLine(0);
                // With no first address line, it falls back to locality, country and street,
                // leaving the street empty when absent.
                if (addressString == null) {
                    addressString = String.format("%s, %s %s", address.getLocality(), address.getCountryName(),
                            (address.getThoroughfare() != null) ? address.getThoroughfare() : "");
                }
            }

            addressLiveData.postValue(addressString);
            return null;
        }
    }

    public SensorSpeed(Activity activity) {
        super(activity, true);
        this.settings = AppSettings.Companion.getInstance();
        this.unit = SpeedUnit.KMH;
        this.speedLive = new MutableLiveData();
        this.unitLabelLive = new MutableLiveData();
        this.addressLive = new MutableLiveData();
        this.activeLive = new MutableLiveData();

        speedLive.setValue(0.0f);
        unitLabelLive.setValue("--");
        addressLive.setValue("--");
    }

    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);

        // Location.getSpeed is in metres per second; the unit loaded in onStart does the
        // conversion.
        float unitSpeed = unit.convert(location.getSpeed());
        speedLive.setValue(unitSpeed);
        // One lookup per fix; each task posts its own result to the address live data.
        new GeocodeTask(location).execute(addressLive);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // Read on each start, so a changed unit setting takes effect the next time the lifecycle
        // starts.
        unit = SpeedSettings.getSpeedUnit(settings, SpeedUnit.KMH);
        unitLabelLive.setValue(unit.getSymbol());
        setActive(GpsSettings.isGpsEnabled(settings, true));

        if (active) {
            super.onStart(owner);
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        // Mirrors the check in onStart, so super.onStop runs only when the same flag let super.onStart run.
        if (active) {
            super.onStop(owner);
        }
    }

    /**
     * Keeps the flag for the onStart and onStop checks and publishes it for observers.
     */
    private void setActive(boolean active) {
        this.active = active;
        activeLive.setValue(active);
    }

    public final LiveData getAddress() {
        return addressLive;
    }

    public final LiveData getActive() {
        return activeLive;
    }

    public final LiveData getSpeed() {
        return speedLive;
    }

    public final LiveData getUnitLabel() {
        return unitLabelLive;
    }

}
