/*
 * Gives screens typed getters and setters over the default shared preferences. Each instance wraps
 * the application context and an AppSettings built on it. Getters of shared settings go through
 * AppSettings or its helpers, while setters write straight to the preferences under the same
 * resource keys. Ad counters, the GDPR flag and the language live under plain string keys.
 */
package org.calbetec.compass;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.ads.consent.ConsentStatus;

import org.calbetec.common.settings.AppSettings;

import l6.ConsentHelper;

import app.units.GpsSettings;
import app.units.PoleSettings;
import app.units.PoleType;
import app.units.SpeedSettings;
import app.units.SpeedUnit;

/**
 * The old screens' settings. They live in the default shared preferences under the same keys that
 * AppSettings reads, so a change here shows on the compass screen.
 */
public class AppPreferences {

    private static final String KEY_SPEED_ADS = "speed_ads";
    private static final String KEY_THEME_ADS = "theme_ads";
    private static final String KEY_GDPR_REQUIRED = "gdpr_required";
    private static final String KEY_LANGUAGE = "language";

    /** Interstitials a feature needs before its setting is unlocked. */
    private static final int ADS_TO_UNLOCK = 3;

    private final Context context;
    private final AppSettings settings;
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        this.context = context;
        settings = new AppSettings(context);
        preferences = settings.getPreferences();
    }

    /**
     * Each call builds a new instance rather than returning a cached one. Only the application
     * context is kept, so the activity passed in is not held.
     */
    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context.getApplicationContext());
    }

    /**
     * Settings keys are string resources, so a resource id is resolved to its key text before
     * every direct read or write.
     */
    private String key(int resId) {
        return context.getString(resId);
    }

    public PoleType getPole() {
        return PoleSettings.getPole(settings, PoleType.GEOGRAPHICAL);
    }

    /**
     * The pole is stored as its entity name string, not as an ordinal.
     */
    public void setPole(PoleType pole) {
        preferences.edit().putString(key(R.string.preference_pole), pole.getEntityName()).apply();
    }

    public SpeedUnit getSpeedUnit() {
        return SpeedSettings.getSpeedUnit(settings, SpeedUnit.KMH);
    }

    public void setSpeedUnit(SpeedUnit unit) {
        preferences.edit().putString(key(R.string.preference_unit_measurement), unit.getEntityName()).apply();
    }

    /**
     * Unset reads as false, which applyTheme turns into the light theme.
     */
    public boolean isDarkTheme() {
        return settings.getBoolean(R.string.preference_dark_mode, false);
    }

    public void setDarkTheme(boolean dark) {
        preferences.edit().putBoolean(key(R.string.preference_dark_mode), dark).apply();
    }

    public boolean isKeepScreenOn() {
        return settings.getBoolean(R.string.preference_keep_screen_on, false);
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        preferences.edit().putBoolean(key(R.string.preference_keep_screen_on), keepScreenOn).apply();
    }

    /**
     * Unset reads as enabled.
     */
    public boolean isGpsEnabled() {
        return GpsSettings.isGpsEnabled(settings, true);
    }

    public void setGpsEnabled(boolean enabled) {
        preferences.edit().putBoolean(key(R.string.preference_gps), enabled).apply();
    }

    /**
     * ConsentDialog stores only constant names, which valueOf maps back to constants. With nothing
     * stored, the answer is UNKNOWN.
     */
    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(
                preferences.getString(ConsentHelper.KEY_CONSENT_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    /**
     * Until setSpeedAds writes a count, the answer is ADS_TO_UNLOCK, which is 3. The setter stores
     * any int exactly as given.
     */
    public int getSpeedAds() {
        return preferences.getInt(KEY_SPEED_ADS, ADS_TO_UNLOCK);
    }

    public void setSpeedAds(int count) {
        preferences.edit().putInt(KEY_SPEED_ADS, count).apply();
    }

    /**
     * Works like the speed counter, under its own key and with the same default of 3.
     */
    public int getThemeAds() {
        return preferences.getInt(KEY_THEME_ADS, ADS_TO_UNLOCK);
    }

    public void setThemeAds(int count) {
        preferences.edit().putInt(KEY_THEME_ADS, count).apply();
    }

    /**
     * Has no setter here and reads false while the key is unset.
     */
    public boolean isGdprRequired() {
        return preferences.getBoolean(KEY_GDPR_REQUIRED, false);
    }

    /** A language's text (ELanguage.toText); "default" follows the system. */
    public String getLanguage() {
        // With no stored language, the DEFAULT text comes back. setLanguage stores any string as
        // given, so a value that is no ELanguage text still reaches setupActivity as a locale
        // code.
        return preferences.getString(KEY_LANGUAGE, ELanguage.DEFAULT.toText());
    }

    public void setLanguage(String language) {
        preferences.edit().putString(KEY_LANGUAGE, language).apply();
    }
}
