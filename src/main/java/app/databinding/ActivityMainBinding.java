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
 * Abstract base for the activity_main layout. A subclass supplies the three sensor setters.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * The sensor fields start null and are written only by subclasses.
   */
  protected SensorCompass sensorCompass;

  protected SensorSpeed sensorSpeed;

  protected SensorPressure sensorPressure;

  public final AccuracyView accuracyView;

  public final ButtonAzimuth azimuthButton;

  public final AppCompatImageView firstImageView;

  public final ImageViewEx firstImageEx;

  public final ImageViewEx secondImageEx;

  public final AppCompatImageView secondImageView;

  public final CompassView compassView;

  public final ConstraintLayout mainLayout;

  public final AppCompatImageView thirdImageView;

  public final AppCompatImageView fourthImageView;

  public final ImageView imageView;

  public final AppCompatImageView fifthImageView;

  public final AppCompatImageView sixthImageView;

  public final AppCompatImageView seventhImageView;

  public final AppCompatImageView eighthImageView;

  public final ConstraintLayout firstLayout;

  public final ConstraintLayout secondLayout;

  public final ConstraintLayout thirdLayout;

  public final ConstraintLayout fourthLayout;

  public final ConstraintLayout fifthLayout;

  public final ConstraintLayout sixthLayout;

  public final ConstraintLayout seventhLayout;

  public final ConstraintLayout eighthLayout;

  public final LevelView levelView;

  public final SignalPower signalPower;

  /**
   * This is android.widget.Space, unlike legacySpacer below.
   */
  public final Space spacer;

  public final AppCompatTextView firstTextView;

  public final AppCompatTextView secondTextView;

  public final AppCompatTextView thirdTextView;

  public final AppCompatTextView fourthTextView;

  public final AppCompatTextView fifthTextView;

  public final AppCompatTextView sixthTextView;

  public final AppCompatTextView seventhTextView;

  public final AppCompatTextView eighthTextView;

  public final AppCompatTextView ninthTextView;

  public final AppCompatTextView tenthTextView;

  public final AppCompatTextView eleventhTextView;

  public final AppCompatTextView twelfthTextView;

  public final AppCompatTextView thirteenthTextView;

  public final AppCompatTextView fourteenthTextView;

  /**
   * Fully qualified because Space already names android.widget.Space. These are two distinct view
   * types and must not be swapped.
   */
  public final androidx.legacy.widget.Space legacySpacer;

  public final View divider;

  /**
   * Each view argument is stored in the final field of the same name. Callers must pass arguments
   * in exactly this order. Many parameters share a type, so swapping two of them still compiles
   * but binds the wrong views.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AccuracyView accuracyView, ButtonAzimuth azimuthButton, AppCompatImageView firstImageView,
      ImageViewEx firstImageEx, ImageViewEx secondImageEx, AppCompatImageView secondImageView,
      CompassView compassView, ConstraintLayout mainLayout, AppCompatImageView thirdImageView,
      AppCompatImageView fourthImageView, ImageView imageView, AppCompatImageView fifthImageView,
      AppCompatImageView sixthImageView, AppCompatImageView seventhImageView,
      AppCompatImageView eighthImageView, ConstraintLayout firstLayout,
      ConstraintLayout secondLayout, ConstraintLayout thirdLayout, ConstraintLayout fourthLayout,
      ConstraintLayout fifthLayout, ConstraintLayout sixthLayout, ConstraintLayout seventhLayout,
      ConstraintLayout eighthLayout, LevelView levelView, SignalPower signalPower, Space spacer,
      AppCompatTextView firstTextView, AppCompatTextView secondTextView,
      AppCompatTextView thirdTextView, AppCompatTextView fourthTextView,
      AppCompatTextView fifthTextView, AppCompatTextView sixthTextView,
      AppCompatTextView seventhTextView, AppCompatTextView eighthTextView,
      AppCompatTextView ninthTextView, AppCompatTextView tenthTextView,
      AppCompatTextView eleventhTextView, AppCompatTextView twelfthTextView,
      AppCompatTextView thirteenthTextView, AppCompatTextView fourteenthTextView,
      androidx.legacy.widget.Space legacySpacer, View divider) {
    // Java requires the base constructor to run first. _localFieldCount is passed to it unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.accuracyView = accuracyView;
    this.azimuthButton = azimuthButton;
    this.firstImageView = firstImageView;
    this.firstImageEx = firstImageEx;
    this.secondImageEx = secondImageEx;
    this.secondImageView = secondImageView;
    this.compassView = compassView;
    this.mainLayout = mainLayout;
    this.thirdImageView = thirdImageView;
    this.fourthImageView = fourthImageView;
    this.imageView = imageView;
    this.fifthImageView = fifthImageView;
    this.sixthImageView = sixthImageView;
    this.seventhImageView = seventhImageView;
    this.eighthImageView = eighthImageView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.fourthLayout = fourthLayout;
    this.fifthLayout = fifthLayout;
    this.sixthLayout = sixthLayout;
    this.seventhLayout = seventhLayout;
    this.eighthLayout = eighthLayout;
    this.levelView = levelView;
    this.signalPower = signalPower;
    this.spacer = spacer;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
    this.sixthTextView = sixthTextView;
    this.seventhTextView = seventhTextView;
    this.eighthTextView = eighthTextView;
    this.ninthTextView = ninthTextView;
    this.tenthTextView = tenthTextView;
    this.eleventhTextView = eleventhTextView;
    this.twelfthTextView = twelfthTextView;
    this.thirteenthTextView = thirteenthTextView;
    this.fourteenthTextView = fourteenthTextView;
    this.legacySpacer = legacySpacer;
    this.divider = divider;
  }

  /**
   * The setters are abstract, so what a new value does to the views is decided by the subclass.
   */
  public abstract void setSensorCompass(SensorCompass sensorCompass);

  public abstract void setSensorSpeed(SensorSpeed sensorSpeed);

  public abstract void setSensorPressure(SensorPressure sensorPressure);

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Behaves like inflateWithComponent with a null component.
    return inflateWithComponent(inflater, null);
  }

  public static ActivityMainBinding inflateWithComponent(LayoutInflater inflater, Object component) {
    // The cast holds only while activity_main is bound by an ActivityMainBinding subclass. Any
    // other binding class fails here with a ClassCastException.
    return (ActivityMainBinding) ViewDataBinding.inflateInternal(inflater, org.calbetec.compass.R.layout.activity_main, null, false, component);
  }
}
