package org.calbetec.common;

import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;

import core.ScreenOnMode;
import core.ScreenOnResolver;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.calbetec.common.settings.AppSettings;

/**
 * Sets or clears FLAG_KEEP_SCREEN_ON on the activity window from the resolved mode. The
 * constructor registers this instance with activity.getLifecycle(), so callbacks start without further setup.
 */
public final class KeepScreenOn implements DefaultLifecycleObserver {
  private final AppCompatActivity activity;
  private final ScreenOnMode defaultState;
  private AppSettings settings;
  private boolean playing;

  public KeepScreenOn(AppCompatActivity activity, ScreenOnMode defaultState) {
    this.activity = activity;
    this.defaultState = defaultState;
    this.settings = AppSettings.Companion.getInstance();
    activity.getLifecycle().addObserver(this);
  }

  // Default-argument form: the mask bit of value 2 selects NEVER as the default state.
  public KeepScreenOn(AppCompatActivity activity, ScreenOnMode defaultState, int mask, DefaultConstructorMarker marker) {
    // For example, mask 2 or 3 gives NEVER whatever was passed, and mask 0 or 1 keeps the passed
    // defaultState.
    this(activity, (mask & 2) != 0 ? ScreenOnMode.NEVER : defaultState);
  }

  /** Tells whether media is playing; a started screen follows it at once. */
  public void setPlaying(boolean playing) {
    this.playing = playing;
    if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
      onStart(activity);
    }
  }

  @Override
  public void onStart(LifecycleOwner owner) {
    DefaultLifecycleObserver.super.onStart(owner);
    AppSettings settings = this.settings;
    // With no settings or no resolved mode, the window flag is left as it is.
    ScreenOnMode mode = settings != null ? ScreenOnResolver.resolve(settings, defaultState) : null;
    if (mode == null) {
      return;
    }
    switch (mode) {
      case ALWAYS_ON:
        addKeepScreenOn();
        return;
      case PLAYING_ONLY:
        // PLAYING_ONLY keeps the flag only while playing is true and clears it otherwise.
        if (playing) addKeepScreenOn();
        else clearKeepScreenOn();
        return;
      case NEVER:
        // Cleared explicitly in case an earlier pass had set the flag.
        clearKeepScreenOn();
    }
  }

  /**
   * These callbacks only delegate to the interface defaults and add no behaviour of their own.
   */
  @Override public void onCreate(LifecycleOwner owner) { DefaultLifecycleObserver.super.onCreate(owner); }
  @Override public void onResume(LifecycleOwner owner) { DefaultLifecycleObserver.super.onResume(owner); }
  @Override public void onStop(LifecycleOwner owner) { DefaultLifecycleObserver.super.onStop(owner); }
  @Override public void onPause(LifecycleOwner owner) { DefaultLifecycleObserver.super.onPause(owner); }
  @Override public void onDestroy(LifecycleOwner owner) { DefaultLifecycleObserver.super.onDestroy(owner); }

  private void clearKeepScreenOn() {
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  private void addKeepScreenOn() {
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }
}
