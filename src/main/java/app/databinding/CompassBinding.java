/*
 * Binds three sensor models (compass, pressure, and speed/location) to the views of a compass
 * screen, and turns three button taps into calls on the compass model. Each observed LiveData
 * reports changes through onFieldChange, whose per-field handlers each set one bit in mDirtyFlags.
 * The sensor setters set their own bits, and the constructor seeds a full-rebind bit.
 * executeBindings takes and clears those bits under the object lock, recomputes only the values
 * whose bits are set, re-registers observers on the LiveData the current sensors expose, and
 * pushes the results into the views. Taps reach onClick through ClickListener instances that each
 * carry an id from 1 to 3.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import java.util.Locale;

import app.styles.AzimuthSmoother;

import org.calbetec.compass.model.SensorCompass;
import org.calbetec.compass.model.SensorSpeed;
import org.calbetec.compass.sensors.SensorPressure;
import org.calbetec.compass.views.AccuracyView;
import org.calbetec.compass.views.ButtonAzimuth;
import org.calbetec.compass.views.CompassView;
import org.calbetec.compass.views.ImageViewEx;
import org.calbetec.compass.views.LevelView;
import org.calbetec.compass.views.SignalPower;

import callback.ClickListener;
import orientation.OrientationEvent;

/**
 * Implements ClickHandler so that each ClickListener created in the constructor can call back into
 * onClick with its own id.
 */
public class CompassBinding extends ActivityMainBinding implements ClickListener.ClickHandler {

    /**
     * Maps resource ids to the slots, 21 to 41, that mapBindings fills by id; slots 0 to 20 hold
     * the views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Created once in the constructor. Each wraps this object with the id onClick switches on: 1
     * is attached to btnPlus, 2 to btnMinus and 3 to azimuthButton on a full rebind.
     */
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback3;

    // Bits 0-12 mark changed LiveData fields, 13-15 the sensors, 16 a full rebind.
    private long mDirtyFlags = -1L;

    static {
        // Slot numbers here must match the bindings[] indexes cast in the private constructor;
        // slot 38, for example, is read there as an AppCompatImageView.
        sViewsWithIds.put(org.calbetec.compass.R.id.layoutTopBar, 21);
        sViewsWithIds.put(org.calbetec.compass.R.id.toolbarSpace, 22);
        sViewsWithIds.put(org.calbetec.compass.R.id.textSignal, 23);
        sViewsWithIds.put(org.calbetec.compass.R.id.imageGpsOff, 24);
        sViewsWithIds.put(org.calbetec.compass.R.id.imageHelp, 25);
        sViewsWithIds.put(org.calbetec.compass.R.id.imageSettings, 26);
        sViewsWithIds.put(org.calbetec.compass.R.id.imageAltitudu, 27);
        sViewsWithIds.put(org.calbetec.compass.R.id.textAltitudu, 28);
        sViewsWithIds.put(org.calbetec.compass.R.id.layoutSpeed, 29);
        sViewsWithIds.put(org.calbetec.compass.R.id.imageSpeed, 30);
        sViewsWithIds.put(org.calbetec.compass.R.id.textSpeed, 31);
        sViewsWithIds.put(org.calbetec.compass.R.id.space, 32);
        sViewsWithIds.put(org.calbetec.compass.R.id.viewDivider, 33);
        sViewsWithIds.put(org.calbetec.compass.R.id.layoutLatitude, 34);
        sViewsWithIds.put(org.calbetec.compass.R.id.textLat, 35);
        sViewsWithIds.put(org.calbetec.compass.R.id.constraintLayout4, 36);
        sViewsWithIds.put(org.calbetec.compass.R.id.textLong, 37);
        sViewsWithIds.put(org.calbetec.compass.R.id.btnClose, 38);
        sViewsWithIds.put(org.calbetec.compass.R.id.btnShow, 39);
        sViewsWithIds.put(org.calbetec.compass.R.id.layoutMap, 40);
        sViewsWithIds.put(org.calbetec.compass.R.id.imageNavigation, 41);
    }

    /**
     * Asks mapBindings for a 42-slot array, one slot per view the private constructor reads
     * (indexes 0 to 41), with sViewsWithIds supplying the slots located by id.
     */
    public CompassBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, null, sViewsWithIds));
    }
    private CompassBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 13 tells the base class how many LiveData fields may be observed, matching local
        // field ids 0 to 12 in onFieldChange. The remaining arguments hand each view, cast by
        // slot, to the superclass constructor in the order it takes them, so changing either the
        // order or a slot number misassigns views.
        super(bindingComponent, root, 13
            , (AccuracyView) bindings[12]
            , (ButtonAzimuth) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[38]
            , (ImageViewEx) bindings[17]
            , (ImageViewEx) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[39]
            , (CompassView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (android.widget.ImageView) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[41]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (LevelView) bindings[9]
            , (SignalPower) bindings[2]
            , (android.widget.Space) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.legacy.widget.Space) bindings[22]
            , (android.view.View) bindings[33]
            );
        // Clears the tags of the 21 views in slots 0 to 20 once they are held in fields;
        // setRootTag below then marks the root as belonging to this binding.
        this.accuracyView.setTag(null);
        this.azimuthButton.setTag(null);
        this.btnPlus.setTag(null);
        this.btnMinus.setTag(null);
        this.compassView.setTag(null);
        this.imageCalibration.setTag(null);
        this.layoutPressure.setTag(null);
        this.layoutGpsOff.setTag(null);
        this.layoutRoot.setTag(null);
        this.layoutGpsOn.setTag(null);
        this.levelView.setTag(null);
        this.signalPower.setTag(null);
        this.textAccuracy.setTag(null);
        this.textAddress.setTag(null);
        this.textPressure.setTag(null);
        this.textAzimuth.setTag(null);
        this.textGpsOff.setTag(null);
        this.textLatitude.setTag(null);
        this.textLongitude.setTag(null);
        this.textMagneticField.setTag(null);
        this.textSpeedValue.setTag(null);
        setRootTag(root);
        // These ids must agree with the cases in onClick; swapping 1 and 2 would swap the
        // clockwise and counterclockwise nudges.
        mCallback2 = new ClickListener(this, 2);
        mCallback1 = new ClickListener(this, 1);
        mCallback3 = new ClickListener(this, 3);
        // Runs last so that the full-rebind request is made only after every view field and
        // listener has been set.
        initDirtyFlags();
    }

    /**
     * Replaces all pending bits, including the -1 the field starts with, by bit 16 alone. Every
     * mask in executeBindings includes that bit, so the first pass after construction recomputes
     * each value and also attaches the click listeners.
     */
    public void initDirtyFlags() {
        synchronized(this) {
            mDirtyFlags = 65536;
        }
        requestRebind();
    }
    /**
     * True while any bit, whether from a field change, a sensor setter or the initial full rebind,
     * has not yet been consumed by executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Dispatches a change on an observed LiveData by its local field id, which is the slot passed
     * to updateLiveDataRegistration, to the handler that sets the matching bit. Unknown ids return
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int bindingComponent) {
        // Ids and bits line up one to one: field n sets bit n, so field 6 (the pressure value)
        // sets 0x40.
        switch (localFieldId) {
            case 0 :
                return onDataChanged0((androidx.lifecycle.LiveData<java.lang.Float>) variable, bindingComponent);
            case 1 :
                return onDataChanged1((androidx.lifecycle.LiveData<java.lang.Float>) variable, bindingComponent);
            case 2 :
                return onDataChanged2((androidx.lifecycle.LiveData<java.lang.Integer>) variable, bindingComponent);
            case 3 :
                return onDataChanged3((androidx.lifecycle.LiveData<java.lang.Integer>) variable, bindingComponent);
            case 4 :
                return onDataChanged4((androidx.lifecycle.LiveData<java.lang.String>) variable, bindingComponent);
            case 5 :
                return onDataChanged5((androidx.lifecycle.LiveData<java.lang.String>) variable, bindingComponent);
            case 6 :
                return onDataChanged6((androidx.lifecycle.LiveData<java.lang.Float>) variable, bindingComponent);
            case 7 :
                return onDataChanged7((androidx.lifecycle.LiveData<java.lang.Boolean>) variable, bindingComponent);
            case 8 :
                return onDataChanged8((androidx.lifecycle.LiveData<java.lang.String>) variable, bindingComponent);
            case 9 :
                return onDataChanged9((androidx.lifecycle.LiveData<java.lang.String>) variable, bindingComponent);
            case 10 :
                return onDataChanged10((androidx.lifecycle.LiveData<java.lang.Float>) variable, bindingComponent);
            case 11 :
                return onDataChanged11((androidx.lifecycle.LiveData<OrientationEvent>) variable, bindingComponent);
            case 12 :
                return onDataChanged12((androidx.lifecycle.LiveData<java.lang.String>) variable, bindingComponent);
        }
        return false;
    }
    /**
     * Handles the azimuth LiveData of the compass smoother (field 0). Only a bindingComponent of 0
     * sets the bit and returns true; any other value leaves the flags unchanged and returns false.
     */
    private boolean onDataChanged0(androidx.lifecycle.LiveData<java.lang.Float> LiveData, int bindingComponent) {
        if (bindingComponent == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Speed value, field 1, bit 0x2; the bindingComponent rule is the same as in onDataChanged0.
     */
    private boolean onDataChanged1(androidx.lifecycle.LiveData<java.lang.Float> LiveData, int bindingComponent) {
        if (bindingComponent == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Accuracy, field 2, bit 0x4; it drives both the accuracy view and the calibration image.
     */
    private boolean onDataChanged2(androidx.lifecycle.LiveData<java.lang.Integer> LiveData, int bindingComponent) {
        if (bindingComponent == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Target angle, field 3, bit 0x8; it is shared by the azimuth button and the compass dial.
     */
    private boolean onDataChanged3(androidx.lifecycle.LiveData<java.lang.Integer> LiveData, int bindingComponent) {
        if (bindingComponent == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Pressure unit, field 4, bit 0x10; it rebuilds the pressure text but not the pressure
     * layout's visibility.
     */
    private boolean onDataChanged4(androidx.lifecycle.LiveData<java.lang.String> LiveData, int bindingComponent) {
        if (bindingComponent == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Speed unit label, field 5, bit 0x20; it is part of the speed text mask 0x140a2.
     */
    private boolean onDataChanged5(androidx.lifecycle.LiveData<java.lang.String> LiveData, int bindingComponent) {
        if (bindingComponent == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Pressure value, field 6, bit 0x40.
     */
    private boolean onDataChanged6(androidx.lifecycle.LiveData<java.lang.Float> LiveData, int bindingComponent) {
        if (bindingComponent == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * GPS-active flag, field 7, bit 0x80. A change here touches the latitude, longitude and speed
     * texts as well as both GPS layouts.
     */
    private boolean onDataChanged7(androidx.lifecycle.LiveData<java.lang.Boolean> LiveData, int bindingComponent) {
        if (bindingComponent == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Longitude text, field 8, bit 0x100.
     */
    private boolean onDataChanged8(androidx.lifecycle.LiveData<java.lang.String> LiveData, int bindingComponent) {
        if (bindingComponent == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Latitude text, field 9, bit 0x200.
     */
    private boolean onDataChanged9(androidx.lifecycle.LiveData<java.lang.String> LiveData, int bindingComponent) {
        if (bindingComponent == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Magnetic magnitude, field 10, bit 0x400.
     */
    private boolean onDataChanged10(androidx.lifecycle.LiveData<java.lang.Float> LiveData, int bindingComponent) {
        if (bindingComponent == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Orientation event, field 11, bit 0x800; it feeds pitch and roll to the level view.
     */
    private boolean onDataChanged11(androidx.lifecycle.LiveData<OrientationEvent> LiveData, int bindingComponent) {
        if (bindingComponent == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Address text, field 12, bit 0x1000.
     */
    private boolean onDataChanged12(androidx.lifecycle.LiveData<java.lang.String> LiveData, int bindingComponent) {
        if (bindingComponent == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the compass model and marks bit 15, so that accuracy, target angle, magnitude,
     * azimuth and orientation are all recomputed and their LiveData re-registered. It then
     * notifies property 1 and schedules a rebind. A null model is accepted: those values fall back
     * to zero, and taps do nothing.
     */
    @Override
    public void setSensorCompass(org.calbetec.compass.model.SensorCompass SensorCompass) {
        this.sensorCompass = SensorCompass;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Pressure model, bit 13, property 2. This recomputes both the pressure text and the pressure
     * layout's visibility.
     */
    @Override
    public void setSensorPressure(org.calbetec.compass.sensors.SensorPressure SensorPressure) {
        this.sensorPressure = SensorPressure;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Speed model, bit 14, property 3. This recomputes speed, unit, active state, latitude,
     * longitude and address.
     */
    @Override
    public void setSensorSpeed(org.calbetec.compass.model.SensorSpeed SensorSpeed) {
        this.sensorSpeed = SensorSpeed;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Each block tests a mask made of its own LiveData bits, its sensor's bit and the full-rebind
     * bit 0x10000. Placeholder values chosen in the else branches never reach a view, because each
     * setter at the end is guarded by the same mask as the block that computed its value.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step. A change that arrives while this method
        // runs sets a fresh bit, which the next pass handles, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Works from local copies of the three sensors, so a setter called during the pass cannot
        // swap a model between two reads.
        SensorPressure sensorPressure = this.sensorPressure;
        SensorSpeed sensorSpeed = this.sensorSpeed;
        SensorCompass sensorCompass = this.sensorCompass;
        String speedString = null;
        String pressureString;
        int pressureVisibility;

        // The mask 0x12050 covers the pressure value (0x40), the unit (0x10), the pressure model
        // (0x2000) and a full rebind.
        if ((dirtyFlags & 0x12050L) != 0) {
            LiveData pressureUnitData = null;
            LiveData pressureValueData = null;
            if (sensorPressure != null) {
                pressureUnitData = sensorPressure.getUnit();
                pressureValueData = sensorPressure.getPressure();
            }
            // Moves each observer to whichever LiveData the current model exposes; with no
            // pressure model, null is passed and the observation for that field is dropped.
            updateLiveDataRegistration(4, pressureUnitData);
            updateLiveDataRegistration(6, pressureValueData);
            String pressureUnit = pressureUnitData != null ? (String) pressureUnitData.getValue() : null;
            // A missing value unboxes to 0, so an absent reading shows as 0.0 followed by the
            // unit.
            float pressureValue = ViewDataBinding.safeUnbox(
                    pressureValueData != null ? (Float) pressureValueData.getValue() : null);
            String pressureNumber = String.format(Locale.getDefault(), "%.1f", Float.valueOf(pressureValue));
            // For example, 1013.27 with the unit hPa gives "1013.3 hPa", with a comma separator in
            // locales that use one. A null unit is formatted as the word null.
            pressureString = String.format(Locale.getDefault(), "%s %s", pressureNumber, pressureUnit);

            // Availability is read only when the pressure model itself changed or on a full
            // rebind, not on every new reading.
            if ((dirtyFlags & 0x12000L) != 0) {
                boolean pressureAvailable = false;
                if (sensorPressure != null) {
                    pressureAvailable = sensorPressure.isAvailable();
                }
                if (pressureAvailable) {
                        dirtyFlags |= 0x100000000L;
                } else {
                        dirtyFlags |= 0x80000000L;
                }
                // GONE takes the pressure layout out of the layout entirely when no sensor is
                // available or no model is set.
                pressureVisibility = ((pressureAvailable) ? (View.VISIBLE) : (View.GONE));
            } else {
                pressureVisibility = 0;
            }
        } else {
            pressureVisibility = 0;
            pressureString = null;
        }

        String speedUnit;
        boolean speedActive;
        String addressString;
        int activeVisibility;
        int inactiveVisibility;
        // The mask 0x153a2 joins every speed-model field this section reads (speed, unit, active,
        // latitude, longitude, address), the speed model bit 0x4000 and the full rebind.
        if ((dirtyFlags & 0x153a2L) != 0) {
            if ((dirtyFlags & 0x140a2L) != 0) {
                LiveData speedUnitData = null;
                if (sensorSpeed != null) {
                    speedUnitData = sensorSpeed.getUnitLabel();
                }
                // Field 5 tracks the unit label of the current speed model; a null model yields a
                // null unit.
                updateLiveDataRegistration(5, speedUnitData);
                speedUnit = speedUnitData != null ? (String) speedUnitData.getValue() : null;
            } else {
                speedUnit = null;
            }

            // The active flag is read whenever anything that depends on it is dirty, because
            // latitude, longitude, the speed text and the GPS layouts all switch on it.
            if ((dirtyFlags & 0x143a2L) != 0) {
                LiveData activeData = null;
                if (sensorSpeed != null) {
                    activeData = sensorSpeed.getActive();
                }
                updateLiveDataRegistration(7, activeData);
                // A null value unboxes to false, so with no speed model the screen shows its
                // inactive state.
                speedActive = ViewDataBinding.safeUnbox(activeData != null ? (Boolean) activeData.getValue() : null);
                // The high bits set in these four tests record which branch the active flag took
                // in this pass. Three of them decide further down whether a LiveData is read at
                // all: 0x100000 (active, latitude dirty) for latitude, 0x1000000 (active,
                // longitude dirty) for longitude, and 0x40000000 (active, speed dirty) for speed.
                if((dirtyFlags & 0x14080L) != 0) {
                    if(speedActive) {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x4000000L;
                    } else {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x2000000L;
                    }
                }
                if((dirtyFlags & 0x14280L) != 0) {
                    if(speedActive) {
                            dirtyFlags |= 0x100000L;
                    } else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                if((dirtyFlags & 0x14180L) != 0) {
                    if(speedActive) {
                            dirtyFlags |= 0x1000000L;
                    } else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                if((dirtyFlags & 0x140a2L) != 0) {
                    if(speedActive) {
                            dirtyFlags |= 0x40000000L;
                    } else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
                // Exactly one of the two GPS layouts is shown. When active, layoutGpsOn is visible
                // and layoutGpsOff is GONE; when inactive, the reverse.
                if ((dirtyFlags & 0x14080L) != 0) {
                    inactiveVisibility = ((speedActive) ? (View.GONE) : (View.VISIBLE));
                    activeVisibility = ((speedActive) ? (View.VISIBLE) : (View.GONE));
                } else {
                    inactiveVisibility = 0;
                    activeVisibility = 0;
                }
            } else {
                speedActive = false;
                inactiveVisibility = 0;
                activeVisibility = 0;
            }

            // The address does not depend on the active flag, so it updates even while GPS is
            // inactive.
            if ((dirtyFlags & 0x15000L) != 0) {
                LiveData addressData = null;
                if (sensorSpeed != null) {
                    addressData = sensorSpeed.getAddress();
                }
                updateLiveDataRegistration(12, addressData);
                addressString = addressData != null ? (String) addressData.getValue() : null;
            } else {
                addressString = null;
            }
        } else {
            speedActive = false;
            inactiveVisibility = 0;
            activeVisibility = 0;
            speedUnit = null;
            addressString = null;
        }

        int accuracy;
        int accuracyVisibility;
        int noAccuracyVisibility;
        int targetAngle;
        float magneticField;
        String magneticFieldString;
        float azimuth;
        String azimuthString;
        float pitch;
        float roll;
        // The mask 0x18c0d covers azimuth (0x1), accuracy (0x4), target angle (0x8), magnitude
        // (0x400), orientation (0x800), the compass model bit 0x8000 and the full rebind.
        if ((dirtyFlags & 0x18c0dL) != 0) {
            if ((dirtyFlags & 0x18004L) != 0) {
                LiveData accuracyData = null;
                if (sensorCompass != null) {
                    accuracyData = sensorCompass.getAccuracyData();
                }
                updateLiveDataRegistration(2, accuracyData);
                // A null accuracy unboxes to 0 and is treated the same as an accuracy of 0.
                accuracy = ViewDataBinding.safeUnbox(accuracyData != null ? (Integer) accuracyData.getValue() : null);
                boolean hasAccuracy = accuracy != 0;
                boolean noAccuracy = accuracy == 0;
                if (hasAccuracy) {
                        dirtyFlags |= 0x400000L;
                } else {
                        dirtyFlags |= 0x200000L;
                }
                if (noAccuracy) {
                        dirtyFlags |= 0x10000000L;
                } else {
                        dirtyFlags |= 0x8000000L;
                }
                // INVISIBLE keeps the hidden view's space in the layout. With accuracy 0 only the
                // calibration image shows; with accuracy 3, the accuracy view and its text show
                // and the image is hidden.
                accuracyVisibility = ((hasAccuracy) ? (View.VISIBLE) : (View.INVISIBLE));
                noAccuracyVisibility = ((noAccuracy) ? (View.VISIBLE) : (View.INVISIBLE));
            } else {
                accuracy = 0;
                accuracyVisibility = 0;
                noAccuracyVisibility = 0;
            }

            if ((dirtyFlags & 0x18008L) != 0) {
                LiveData targetAngleData = null;
                if (sensorCompass != null) {
                    targetAngleData = sensorCompass.getTargetAngle();
                }
                updateLiveDataRegistration(3, targetAngleData);
                // A null target angle, or no compass model at all, gives 0.
                targetAngle = ViewDataBinding.safeUnbox(
                        targetAngleData != null ? (Integer) targetAngleData.getValue() : null);
            } else {
                targetAngle = 0;
            }

            if ((dirtyFlags & 0x18400L) != 0) {
                LiveData magneticFieldData = null;
                if (sensorCompass != null) {
                    magneticFieldData = sensorCompass.getMagnitudeData();
                }
                updateLiveDataRegistration(10, magneticFieldData);
                magneticField = ViewDataBinding.safeUnbox(
                        magneticFieldData != null ? (Float) magneticFieldData.getValue() : null);
                // The int cast truncates toward zero, so 47.9 becomes "47 μT".
                magneticFieldString = String.format(Locale.getDefault(), "%d \u03bcT",
                        Integer.valueOf((int) magneticField));
            } else {
                magneticFieldString = null;
                magneticField = 0f;
            }

            // The azimuth comes through the compass model's smoother. A null model and a null
            // smoother both leave field 0 unregistered and the azimuth at 0.
            if ((dirtyFlags & 0x18001L) != 0) {
                AzimuthSmoother azimuthSmoother = null;
                if (sensorCompass != null) {
                    azimuthSmoother = sensorCompass.getSmoother();
                }
                LiveData azimuthData = null;
                if (azimuthSmoother != null) {
                    azimuthData = azimuthSmoother.getAzimuth();
                }
                updateLiveDataRegistration(0, azimuthData);
                azimuth = ViewDataBinding.safeUnbox(azimuthData != null ? (Float) azimuthData.getValue() : null);
                // The cast truncates, so 359.7 gives " 359°", keeping the leading space in the
                // text.
                azimuthString = String.format(Locale.getDefault(), " %d\u00b0",
                        Integer.valueOf((int) azimuth));
            } else {
                azimuthString = null;
                azimuth = 0f;
            }

            if ((dirtyFlags & 0x18800L) != 0) {
                LiveData orientationData = null;
                if (sensorCompass != null) {
                    orientationData = sensorCompass.getOrientationData();
                }
                updateLiveDataRegistration(11, orientationData);
                OrientationEvent orientation = null;
                if (orientationData != null) {
                    orientation = (OrientationEvent) orientationData.getValue();
                }
                // Without an orientation event, pitch and roll stay 0 and the level view receives
                // zeros.
                float rollValue = 0f;
                float pitchValue = 0f;
                if (orientation != null) {
                    rollValue = orientation.getRoll();
                    pitchValue = orientation.getPitch();
                }
                roll = ViewDataBinding.safeUnbox(rollValue);
                pitch = ViewDataBinding.safeUnbox(pitchValue);
            } else {
                pitch = 0f;
                roll = 0f;
            }
        } else {
            azimuthString = null;
            pitch = 0f;
            azimuth = 0f;
            roll = 0f;
            magneticField = 0f;
            targetAngle = 0;
            accuracy = 0;
            accuracyVisibility = 0;
            noAccuracyVisibility = 0;
            magneticFieldString = null;
        }

        String speedValue;
        // Bit 0x40000000 is set only in the active branch above. The speed LiveData is therefore
        // read and registered only while GPS is active and a speed-related bit is dirty; otherwise
        // speedValue stays null. For example, 12.34 formats as "12.3".
        if ((dirtyFlags & 0x40000000L) != 0) {
            LiveData speedData = null;
            if (sensorSpeed != null) {
                speedData = sensorSpeed.getSpeed();
            }
            updateLiveDataRegistration(1, speedData);
            float speed = ViewDataBinding.safeUnbox(speedData != null ? (Float) speedData.getValue() : null);
            speedValue = String.format(Locale.getDefault(), "%.1f", Float.valueOf(speed));
        } else {
            speedValue = null;
        }

        String longitudeString;
        // Longitude is read only when the 0x1000000 branch bit was set, that is, while active and
        // with a longitude-related bit dirty.
        if ((dirtyFlags & 0x1000000L) != 0) {
            LiveData longitudeData = null;
            if (sensorSpeed != null) {
                longitudeData = sensorSpeed.getLongitudeData();
            }
            updateLiveDataRegistration(8, longitudeData);
            longitudeString = longitudeData != null ? (String) longitudeData.getValue() : null;
        } else {
            longitudeString = null;
        }

        String latitudeString;
        // Latitude is read only on the 0x100000 branch bit, under the same active condition.
        if ((dirtyFlags & 0x100000L) != 0) {
            LiveData latitudeData = null;
            if (sensorSpeed != null) {
                latitudeData = sensorSpeed.getLatitudeData();
            }
            updateLiveDataRegistration(9, latitudeData);
            latitudeString = latitudeData != null ? (String) latitudeData.getValue() : null;
        } else {
            latitudeString = null;
        }

        // When inactive, the latitude text becomes "--" whatever value is stored. With no
        // latitude-related bit dirty, the string stays null and the view is not touched.
        long latitudeDirty = dirtyFlags & 0x14280L;
        if (latitudeDirty != 0) {
            if (!speedActive) {
                latitudeString = "--";
            }
        } else {
            latitudeString = null;
        }
        // The longitude text follows the same rule, with "--" shown when inactive.
        long longitudeDirty = dirtyFlags & 0x14180L;
        if (longitudeDirty != 0) {
            if (!speedActive) {
                longitudeString = "--";
            }
        } else {
            longitudeString = null;
        }
        // The speed text joins the shown value and the unit: active at 12.34 with km/h gives "12.3
        // km/h", while inactive gives "-.- km/h".
        long speedDirty = dirtyFlags & 0x140a2L;
        if (speedDirty != 0) {
            String shownSpeed = !speedActive ? "-.-" : speedValue;
            speedString = String.format(Locale.getDefault(), "%s %s", shownSpeed, speedUnit);
        }

        // The view updates follow, each guarded by the mask of the block that computed its values,
        // so views whose inputs did not change keep their current state.
        if ((dirtyFlags & 0x18004L) != 0) {
            this.accuracyView.setVisibility(accuracyVisibility);
            this.accuracyView.setAccuracy(accuracy);
            this.imageCalibration.setVisibility(noAccuracyVisibility);
            this.textAccuracy.setVisibility(accuracyVisibility);
        }
        // Listeners and the GPS-off caption are set only on a full rebind. The caption joins the
        // gps and off string resources with a space.
        if ((dirtyFlags & 0x10000L) != 0) {
            this.azimuthButton.setOnClickListener(mCallback3);
            this.btnPlus.setOnClickListener(mCallback1);
            this.btnMinus.setOnClickListener(mCallback2);
            this.textGpsOff.setText(String.format(Locale.getDefault(), "%s %s",
                    this.textGpsOff.getResources().getString(org.calbetec.compass.R.string.gps),
                    this.textGpsOff.getResources().getString(org.calbetec.compass.R.string.off)));
        }
        // The azimuth button and the compass dial always receive the same target angle.
        if ((dirtyFlags & 0x18008L) != 0) {
            this.azimuthButton.setTargetAngle(targetAngle);
            this.compassView.setTargetAngle(targetAngle);
        }
        if ((dirtyFlags & 0x18001L) != 0) {
            this.compassView.setAzimuth(azimuth);
            this.textAzimuth.setText(azimuthString);
        }
        // Guarded by 0x12000 alone, so a new pressure reading updates the text but not this
        // visibility.
        if ((dirtyFlags & 0x12000L) != 0) {
            this.layoutPressure.setVisibility(pressureVisibility);
        }
        if ((dirtyFlags & 0x14080L) != 0) {
            this.layoutGpsOff.setVisibility(inactiveVisibility);
            this.layoutGpsOn.setVisibility(activeVisibility);
        }
        // Pitch and roll are applied together from the same orientation event.
        if ((dirtyFlags & 0x18800L) != 0) {
            this.levelView.setPitch(pitch);
            this.levelView.setRoll(roll);
        }
        if ((dirtyFlags & 0x18400L) != 0) {
            this.signalPower.setSignal(magneticField);
            this.textMagneticField.setText(magneticFieldString);
        }
        if ((dirtyFlags & 0x15000L) != 0) {
            this.textAddress.setText(addressString);
        }
        if ((dirtyFlags & 0x12050L) != 0) {
            this.textPressure.setText(pressureString);
        }
        // These three texts use the masks saved above, because their strings may have been
        // replaced by placeholders after being read.
        if (latitudeDirty != 0) {
            this.textLatitude.setText(latitudeString);
        }
        if (longitudeDirty != 0) {
            this.textLongitude.setText(longitudeString);
        }
        if (speedDirty != 0) {
            this.textSpeedValue.setText(speedString);
        }
    }

    /**
     * Receives taps from the ClickListener instances and switches on the id each one carries. With
     * no compass model set, a tap does nothing, and the view argument is not used.
     */
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Id 1, attached to btnPlus.
            case 1: {
                org.calbetec.compass.model.SensorCompass sensorCompass = this.sensorCompass;
                if (sensorCompass != null) {
                    sensorCompass.nudgeClockwise();
                }
                break;
            }
            // Id 2, attached to btnMinus.
            case 2: {
                org.calbetec.compass.model.SensorCompass sensorCompass = this.sensorCompass;
                if (sensorCompass != null) {
                    sensorCompass.nudgeCounterClockwise();
                }
                break;
            }
            // Id 3, attached to azimuthButton.
            case 3: {
                org.calbetec.compass.model.SensorCompass sensorCompass = this.sensorCompass;
                if (sensorCompass != null) {
                    sensorCompass.snapToNextCardinal();
                }
                break;
            }
        }
    }
}
