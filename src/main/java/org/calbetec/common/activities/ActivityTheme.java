/*
 * Base activity that picks a light or dark style from AppSettings when its theme is first
 * requested, then keeps that choice. Subclasses change behaviour by overriding the boolean hooks.
 * These can add an accent overlay, restart on resume if the dark setting no longer matches, or
 * register a preference listener between onResume and onPause that restarts the screen when the
 * dark-mode key resolves to a different state. A restart finishes the activity and starts a fresh
 * instance of the same class.
 */
package org.calbetec.common.activities;

import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;

import org.calbetec.common.R;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.calbetec.common.settings.AppSettings;

import ui.ThemeUtils;

public class ActivityTheme extends AppCompatActivity {
    /**
     * Null until the first getTheme call, which is when the style is chosen and cached.
     */
    private Resources.Theme appliedTheme;
    /**
     * Settings come from SettingsSupplier only on first access and are reused after that.
     */
    private final Lazy settingsLazy = LazyKt.lazy(SettingsSupplier.INSTANCE);
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    /**
     * Mode of the style applied at the first getTheme call. isThemeChanged compares it with the
     * current settings.
     */
    private boolean darkThemeActive;
    private boolean followSystemDark;

    public final boolean isThemeChanged() {
        return darkThemeActive != ThemeUtils.isDarkTheme(getSettings(), followSystemDark);
    }

    protected final AppSettings getSettings() {
        return (AppSettings) settingsLazy.getValue();
    }

    public boolean hasAccentOverlay() {
        return false;
    }

    public boolean requiresRestartOnThemeChange() {
        return false;
    }

    public boolean listensToDarkMode() {
        return false;
    }

    public boolean isMainScreen() {
        return false;
    }

    public boolean isTopLevel() {
        return false;
    }

    protected void onThemeApplied(Resources.Theme theme) { }

    protected void overrideRecreateTransition() {
        overridePendingTransition(R.anim.enter, R.anim.exit_recreate);
    }

    protected void recreateActivity() {
        finish();
        startActivity(new android.content.Intent(this, getClass()));
        overrideRecreateTransition();
    }

    private static final void onDarkModePreferenceChanged(
            String keyDarkMode, ActivityTheme activity, SharedPreferences prefs, String key) {
        // Other keys are ignored, and so is a dark-mode write that resolves to the mode already
        // applied, so only a real flip restarts.
        if (keyDarkMode.equals(key)
                && activity.darkThemeActive
                != ThemeUtils.isDarkTheme(activity.getSettings(), activity.followSystemDark)) {
            activity.recreateActivity();
        }
    }

    @Override
    public Resources.Theme getTheme() {
        if (appliedTheme == null) {
            darkThemeActive = ThemeUtils.isDarkTheme(getSettings(), followSystemDark);
            appliedTheme = super.getTheme();
            if (appliedTheme != null) {
                // With force set to true, the style's attributes override those already in the
                // theme.
                appliedTheme.applyStyle(
                        darkThemeActive ? R.style.theme_dark : R.style.theme_light, true);
            }
            if (hasAccentOverlay()) {
                if (appliedTheme != null) {
                    appliedTheme.applyStyle(R.style.theme_overlay, true);
                }
            }
            // Called only on the first getTheme call, after both styles have been applied.
            onThemeApplied(appliedTheme);
        }
        Resources.Theme theme = appliedTheme;
        if (theme != null) return theme;
        // Reached only when the base class returned no theme.
        Resources.Theme superTheme = super.getTheme();
        return superTheme;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (prefListener != null) {
            getSettings().getPreferences().unregisterOnSharedPreferenceChangeListener(prefListener);
            prefListener = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked before the listener is registered, so a screen that restarts here never
        // registers one.
        if (requiresRestartOnThemeChange() && isThemeChanged()) {
            recreateActivity();
            return;
        }
        if (listensToDarkMode()) {
            final String keyDarkMode = getString(R.string.preference_dark_mode);
            final ActivityTheme self = this;
            // The key string is captured once per resume; onPause unregisters the listener and
            // drops the reference.
            prefListener = (prefs, key) -> onDarkModePreferenceChanged(keyDarkMode, self, prefs, key);
            getSettings().getPreferences().registerOnSharedPreferenceChangeListener(prefListener);
        }
    }
}
