/*
 * Holds typed references to the views of the activity_main layout, plus three sensor model
 * variables, so code can reach those views without looking them up by id. The static inflate
 * methods build the layout through ViewDataBinding.inflateInternal and cast the result to this
 * type. The subclass that inflation returns passes every view into the constructor and implements
 * the three abstract setters for the sensor variables. Views are fixed at construction, while the
 * sensor fields change only through subclass code.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import org.calbetec.compass.model.SensorCompass;
import org.calbetec.compass.model.SensorSpeed;
import org.calbetec.compass.sensors.SensorPressure;
import org.calbetec.compass.views.AccuracyView;
import org.calbetec.compass.views.ButtonAzimuth;
import org.calbetec.compass.views.CompassView;
import org.calbetec.compass.views.ImageViewEx;
import org.calbetec.compass.views.LevelView;
import org.calbetec.compass.views.SignalPower;

/**
 * Declared abstract so that inflation can return a subclass that implements the setters, while
 * callers work with this type.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * Bound variables are protected so the implementing subclass can read and write them, and they
   * start as null until something assigns them.
   */
  protected SensorCompass sensorCompass;

  protected SensorSpeed sensorSpeed;

  protected SensorPressure sensorPressure;

  /**
   * View fields are public and final, each assigned exactly once in the constructor, so a
   * reference read from this binding never changes afterwards.
   */
  public final AccuracyView accuracyView;

  public final ButtonAzimuth azimuthButton;

  public final AppCompatImageView btnClose;

  public final ImageViewEx btnPlus;

  public final ImageViewEx btnMinus;

  public final AppCompatImageView btnShow;

  public final CompassView compassView;

  public final ConstraintLayout layoutInfo;

  public final AppCompatImageView imageAltitudu;

  public final AppCompatImageView imageCalibration;

  public final ImageView imageGpsOff;

  public final AppCompatImageView imageHelp;

  public final AppCompatImageView imageNavigation;

  public final AppCompatImageView imageSettings;

  public final AppCompatImageView imageSpeed;

  public final ConstraintLayout layoutPressure;

  public final ConstraintLayout layoutGpsOff;

  public final ConstraintLayout layoutLatitude;

  public final ConstraintLayout layoutRoot;

  public final ConstraintLayout layoutMap;

  public final ConstraintLayout layoutGpsOn;

  public final ConstraintLayout layoutSpeed;

  public final ConstraintLayout layoutTopBar;

  public final LevelView levelView;

  public final SignalPower signalPower;

  public final Space spacer;

  public final AppCompatTextView textAccuracy;

  public final AppCompatTextView textAddress;

  public final AppCompatTextView textAltitudu;

  public final AppCompatTextView textPressure;

  public final AppCompatTextView textAzimuth;

  public final AppCompatTextView textGpsOff;

  public final AppCompatTextView textLat;

  public final AppCompatTextView textLatitude;

  public final AppCompatTextView textLong;

  public final AppCompatTextView textLongitude;

  public final AppCompatTextView textSignal;

  public final AppCompatTextView textMagneticField;

  public final AppCompatTextView textSpeed;

  public final AppCompatTextView textSpeedValue;

  /**
   * This is the androidx.legacy Space widget, distinct from the spacer field; the fully qualified
   * name avoids a clash with the imported android.widget.Space.
   */
  public final androidx.legacy.widget.Space legacySpacer;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  public final View divider;

  /**
   * Arguments arrive in the same order as the fields; swapping two of the same type, such as two
   * ConstraintLayouts, would still compile but wire the wrong view to a field.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AccuracyView accuracyView, ButtonAzimuth azimuthButton, AppCompatImageView btnClose,
      ImageViewEx btnPlus, ImageViewEx btnMinus, AppCompatImageView btnShow,
      CompassView compassView, ConstraintLayout layoutInfo, AppCompatImageView imageAltitudu,
      AppCompatImageView imageCalibration, ImageView imageGpsOff, AppCompatImageView imageHelp,
      AppCompatImageView imageNavigation, AppCompatImageView imageSettings,
      AppCompatImageView imageSpeed, ConstraintLayout layoutPressure,
      ConstraintLayout layoutGpsOff, ConstraintLayout layoutLatitude, ConstraintLayout layoutRoot,
      ConstraintLayout layoutMap, ConstraintLayout layoutGpsOn, ConstraintLayout layoutSpeed,
      ConstraintLayout layoutTopBar, LevelView levelView, SignalPower signalPower, Space spacer,
      AppCompatTextView textAccuracy, AppCompatTextView textAddress,
      AppCompatTextView textAltitudu, AppCompatTextView textPressure,
      AppCompatTextView textAzimuth, AppCompatTextView textGpsOff,
      AppCompatTextView textLat, AppCompatTextView textLatitude,
      AppCompatTextView textLong, AppCompatTextView textLongitude,
      AppCompatTextView textSignal, AppCompatTextView textMagneticField,
      AppCompatTextView textSpeed, AppCompatTextView textSpeedValue,
      androidx.legacy.widget.Space legacySpacer, View divider) {
    // The binding component, root view and local field count go to ViewDataBinding unchanged; the
    // field assignments after it do not depend on them.
    super(_bindingComponent, _root, _localFieldCount);
    this.accuracyView = accuracyView;
    this.azimuthButton = azimuthButton;
    this.btnClose = btnClose;
    this.btnPlus = btnPlus;
    this.btnMinus = btnMinus;
    this.btnShow = btnShow;
    this.compassView = compassView;
    this.layoutInfo = layoutInfo;
    this.imageAltitudu = imageAltitudu;
    this.imageCalibration = imageCalibration;
    this.imageGpsOff = imageGpsOff;
    this.imageHelp = imageHelp;
    this.imageNavigation = imageNavigation;
    this.imageSettings = imageSettings;
    this.imageSpeed = imageSpeed;
    this.layoutPressure = layoutPressure;
    this.layoutGpsOff = layoutGpsOff;
    this.layoutLatitude = layoutLatitude;
    this.layoutRoot = layoutRoot;
    this.layoutMap = layoutMap;
    this.layoutGpsOn = layoutGpsOn;
    this.layoutSpeed = layoutSpeed;
    this.layoutTopBar = layoutTopBar;
    this.levelView = levelView;
    this.signalPower = signalPower;
    this.spacer = spacer;
    this.textAccuracy = textAccuracy;
    this.textAddress = textAddress;
    this.textAltitudu = textAltitudu;
    this.textPressure = textPressure;
    this.textAzimuth = textAzimuth;
    this.textGpsOff = textGpsOff;
    this.textLat = textLat;
    this.textLatitude = textLatitude;
    this.textLong = textLong;
    this.textLongitude = textLongitude;
    this.textSignal = textSignal;
    this.textMagneticField = textMagneticField;
    this.textSpeed = textSpeed;
    this.textSpeedValue = textSpeedValue;
    this.legacySpacer = legacySpacer;
    this.divider = divider;
  }

  /**
   * Abstract setters for the three bound variables; the subclass returned by inflation supplies
   * their bodies.
   */
  public abstract void setSensorCompass(SensorCompass sensorCompass);

  public abstract void setSensorSpeed(SensorSpeed sensorSpeed);

  public abstract void setSensorPressure(SensorPressure sensorPressure);

  /**
   * Inflates with no binding component; the value returned by getDefaultComponent is not kept.
   */
  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflateWithComponent(inflater, null);
  }

  /**
   * The parent is null and attachToParent is false, so the returned root is detached and the
   * caller must add it, for example with setContentView(binding.getRoot()).
   */
  public static ActivityMainBinding inflateWithComponent(LayoutInflater inflater, Object component) {
    // The cast succeeds only if the binding created for R.layout.activity_main is a subclass of
    // this class; otherwise a ClassCastException is thrown here.
    return (ActivityMainBinding) ViewDataBinding.inflateInternal(inflater, org.calbetec.compass.R.layout.activity_main, null, false, component);
  }
}
