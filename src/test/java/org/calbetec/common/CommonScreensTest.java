/*
 * Drives the common screens under Robolectric as a user would and checks what they store and show.
 * start builds a screen from its intent through the startup lifecycle, keeps its controller for
 * tearDown and idles the main looper. The helpers find a setting in the SettingsFragment, lay out
 * its list so the row's view exists, and click it; results are read back through the app's own
 * settings readers or the shared preferences.
 */
package org.calbetec.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.units.GpsSettings;
import app.units.PoleSettings;
import app.units.PoleType;
import app.units.SpeedSettings;
import app.units.SpeedUnit;
import calibration.SettingsUtils;
import com.google.android.gms.ads.LoadAdError;
import core.ScreenOnMode;
import core.ScreenOnResolver;
import java.util.function.Predicate;

import l6.ConsentHelper;

import org.calbetec.common.activities.ActivityAbout;
import org.calbetec.common.activities.ActivitySettingsCommon;
import org.calbetec.common.activities.ActivitySettingsRewardedConsentUser;
import org.calbetec.common.settings.AppSettings;
import org.calbetec.common.settings.ConsentUserPreference;
import org.calbetec.compass.ActivityCompass;
import org.calbetec.compass.R;
import org.calbetec.compass.activity.ActivityMain;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ui.SettingsFragment;
import ui.ThemeUtils;

/**
 * The common module's screens (settings, rewarded ad, theme, consent, about, test dialog), each
 * started from its intent as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller of the most recently started screen; start replaces it, so a test that starts a
     * second screen destroys the first itself, as next and the consent test do.
     */
    private ActivityController<? extends Activity> controller;

    @After
    public void tearDown() {
        // A test may already have destroyed the screen, so it is only driven down while still
        // alive.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs the screen through create, start, post-create, resume and visible, as a
        // launch would.
        ActivityController<T> started = Robolectric.buildActivity(screen, intent).setup();
        controller = started;
        // Runs what the screen posted to the main looper while starting, before the test inspects
        // it.
        idle();
        return started.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SettingsFragment fragment(Activity activity) {
        // The cast assumes a FragmentActivity holding a SettingsFragment in settings_container; a
        // screen without one gives null.
        return (SettingsFragment) ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    private static Preference preference(Activity activity, int key) {
        SettingsFragment fragment = fragment(activity);
        return fragment.findPreference(activity.getString(key));
    }

    /** The first setting of the screen that matches. */
    private static Preference find(Activity activity, Predicate<Preference> matches) {
        PreferenceGroup screen = fragment(activity).getPreferenceScreen();
        // Only the screen's direct children are searched, in list order; null when none matches.
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            if (matches.test(screen.getPreference(i))) {
                return screen.getPreference(i);
            }
        }
        return null;
    }

    private static ConsentUserPreference consentRow(Activity activity) {
        return (ConsentUserPreference) find(activity, preference -> preference instanceof ConsentUserPreference);
    }

    /** The row the user sees and taps for a preference. */
    private static View row(Activity activity, Preference preference) {
        RecyclerView list = fragment(activity).getListView();
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(preference);
        list.scrollToPosition(position);
        // Without an explicit measure and layout the list creates no child views and
        // findViewHolderForAdapterPosition would find nothing; the tall height leaves room for the
        // scrolled-to row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(Activity activity, int key) {
        // Clicking the row view goes through the same click handling as a user's tap, and idling
        // lets the resulting work run.
        row(activity, preference(activity, key)).performClick();
        idle();
    }

    /** Taps a list setting's row and picks one entry of its dialog. */
    private static void choose(Activity activity, int key, int index) {
        tap(activity, key);
        // The list setting's tap opens its choice dialog, which is then the latest dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the entry at index; index 1 of the speed unit list stores the mph entity name, as
        // the first test checks.
        dialog.getListView().performItemClick(null, index, index);
        idle();
    }

    private String stored(int key) {
        // Gives the raw stored string, or null when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(key), null);
    }

    private int windowBackground(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        // The data field is taken as the window background colour, which tests compare against the
        // light or dark material background.
        return value.data;
    }

    @Test
    public void settingsScreenStoresTheSettingsTheAppReadsAndUpClosesIt() {
        ActivitySettingsCommon activity = start(ActivitySettingsCommon.class);
        assertNotNull(fragment(activity));
        AppSettings settings = AppSettings.Companion.get();

        // Each result is read back through the reader the app uses, with a default unlike the
        // expected answer so a missing write would show.
        choose(activity, R.string.preference_unit_measurement, 1);
        assertEquals(app.getString(R.string.entity_mph), stored(R.string.preference_unit_measurement));
        assertEquals(SpeedUnit.MPH, SpeedSettings.getSpeedUnit(settings, SpeedUnit.KMH));
        choose(activity, R.string.preference_pole, 1);
        assertEquals(PoleType.GEOMAGNETIC, PoleSettings.getPole(settings, PoleType.GEOGRAPHICAL));

        // After one tap each, GPS reads off, keep-screen-on reads ALWAYS_ON and calibration reads
        // enabled.
        tap(activity, R.string.preference_gps);
        assertFalse(GpsSettings.isGpsEnabled(settings, true));
        tap(activity, R.string.preference_keep_screen_on);
        assertEquals(ScreenOnMode.ALWAYS_ON, ScreenOnResolver.resolve(settings, ScreenOnMode.NEVER));
        tap(activity, R.string.preference_calibration);
        assertTrue(SettingsUtils.isEnabled(settings, false));
        assertNotNull(consentRow(activity));

        // Robolectric's Activity.onBackPressed marks the screen finished without calling its
        // finish(), so the closing transition is not seen here.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rewardedRowReportsThatNoAdFilledOnBothSettingsScreens() {
        // The expected toast is built from the same format string with the NO_FILL message the ad
        // request is expected to fail with.
        String failed = app.getString(R.string.rewarded_failed, LoadAdError.NO_FILL);
        for (Class<? extends Activity> screen : java.util.Arrays.<Class<? extends Activity>>asList(
                ActivitySettingsCommon.class, ActivitySettingsRewardedConsentUser.class)) {
            // Clearing toasts between screens keeps the first screen's toast from satisfying the
            // check for the second.
            ShadowToast.reset();
            Activity activity = start(screen);
            tap(activity, R.string.preference_rewarded);
            assertEquals(screen.getSimpleName(), failed, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void darkModeSwitchRecreatesTheSettingsScreenInTheDarkTheme() {
        ActivitySettingsCommon light = start(ActivitySettingsCommon.class);
        // Nothing is stored, so the screen starts in the light theme.
        assertEquals(app.getColor(R.color.background_material_light), windowBackground(light));

        tap(light, R.string.preference_dark_mode);
        // Tapping dark mode closes the screen and starts a fresh copy of it with the exit_recreate
        // transition, instead of restyling it in place.
        assertTrue(light.isFinishing());
        Intent again = shadowOf(light).getNextStartedActivity();
        assertEquals(ActivitySettingsCommon.class.getName(), again.getComponent().getClassName());
        assertEquals(R.anim.exit_recreate, shadowOf(light).getPendingTransitionExitAnimationResourceId());

        // Only the screen rebuilt from that intent shows the dark background.
        ActivitySettingsCommon dark = start(ActivitySettingsCommon.class, again);
        assertEquals(app.getColor(R.color.background_material_dark), windowBackground(dark));
    }

    @Test
    public void onlyADarkModeChangeWhileResumedRecreates() {
        ActivitySettingsCommon activity = start(ActivitySettingsCommon.class);
        tap(activity, R.string.preference_gps);
        assertFalse(activity.isFinishing());
        controller.pause();
        // A dark-mode change written while the screen is paused neither closes it nor starts a new
        // one.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.preference_dark_mode), true).commit();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Back in front, the screen is still light, which no longer matches the setting.
        controller.resume();
        assertEquals(app.getColor(R.color.background_material_light), windowBackground(activity));
        assertTrue(activity.isThemeChanged());
    }

    /**
     * The night qualifier puts the configuration in night mode: following the system with nothing
     * stored gives dark, not following gives the stored setting's default false, and once false is
     * stored it wins even when following the system.
     */
    @Test
    @Config(qualifiers = "night")
    public void followingTheSystemUsesItsNightModeUntilDarkModeIsStored() {
        AppSettings settings = AppSettings.Companion.get();
        assertTrue(ThemeUtils.isDarkTheme(settings, true));
        assertFalse(ThemeUtils.isDarkTheme(settings, false));
        settings.getPreferences().edit().putBoolean(app.getString(R.string.preference_dark_mode), false).commit();
        assertFalse(ThemeUtils.isDarkTheme(settings, true));
    }

    @Test
    public void consentRowIsHiddenUntilAnAnswerIsStored() {
        AppSettings settings = AppSettings.Companion.get();
        // With nothing stored, hasConsent returns the default it is passed.
        assertFalse(ConsentHelper.INSTANCE.hasConsent(settings, false));
        assertTrue(ConsentHelper.INSTANCE.hasConsent(settings, true));
        Activity activity = start(ActivitySettingsCommon.class);
        // The consent row stays in the list, but its view is GONE until an answer is stored.
        assertEquals(View.GONE, row(activity, consentRow(activity)).getVisibility());
        // Answered while the screen shows, the row is shown when the list binds it again.
        settings.getPreferences().edit().putString("consent_status", "NON_PERSONALIZED").commit();
        RecyclerView list = fragment(activity).getListView();
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(activity, consentRow(activity)));
        // Binding the holder again makes the row re-read the stored answer, as a rebind by the
        // list would, so it becomes visible.
        list.getAdapter().bindViewHolder(holder, holder.getAdapterPosition());
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
        // The screen is destroyed before the next start so that one instance is alive at a time;
        // start then replaces controller.
        controller.pause().stop().destroy();

        settings.getPreferences().edit().putString("consent_status", "NON_PERSONALIZED").commit();
        activity = start(ActivitySettingsCommon.class);
        // A screen started with an answer already stored shows the row from its first bind.
        assertEquals(View.VISIBLE, row(activity, consentRow(activity)).getVisibility());
    }

    @Test
    public void consentRowOpensTheDialogWhichKeepsTheAnswer() {
        // An answer is stored first so the row is visible and can be clicked.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("consent_status", "NON_PERSONALIZED").commit();
        Activity activity = start(ActivitySettingsCommon.class);
        row(activity, consentRow(activity)).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming with the positive button replaces the earlier answer with PERSONALIZED.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("PERSONALIZED", PreferenceManager.getDefaultSharedPreferences(app).getString("consent_status", null));
    }

    /** The next screen that this one started, with this one closed. */
    private <T extends Activity> T next(Activity from, Class<T> screen) {
        // The next started intent must target the expected screen class, and the current screen is
        // destroyed before the new one starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        controller.pause().stop().destroy();
        return start(screen, intent);
    }

    @Test
    public void aboutOpensFromSettingsShowsTheVersionReadablyInTheDarkThemeSendsMailAndUpClosesIt() {
        // Dark mode is stored before anything starts, so each screen in the chain opens in the
        // dark theme.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.preference_dark_mode), true).commit();
        // The launcher is built outside start, so tearDown does not track it; here it supplies the
        // intent that opens ActivityMain.
        Activity launcher = Robolectric.buildActivity(ActivityCompass.class).setup().get();
        ActivityMain main = start(ActivityMain.class, shadowOf(launcher).getNextStartedActivity());
        main.findViewById(R.id.imageSettings).performClick();
        ActivitySettingsCommon settings = next(main, ActivitySettingsCommon.class);
        // The About row is found by its title, not by a key.
        row(settings, find(settings, row -> app.getString(R.string.about).contentEquals(row.getTitle()))).performClick();
        ActivityAbout activity = next(settings, ActivityAbout.class);
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());

        // The content view's first child is the layout root; its second child is the text that
        // must use the dark theme's primary text colour and that opens the mail.
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getColor(R.color.background_material_dark), windowBackground(activity));
        assertEquals(app.getColorStateList(R.color.abc_primary_text_material_dark).getDefaultColor(),
                ((TextView) content.getChildAt(1)).getCurrentTextColor());
        content.getChildAt(1).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.feedback_email), mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(app.getString(R.string.mail_subject)));

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.exit_about, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void testDialogShowsItsLayout() {
        TestDialog activity = start(TestDialog.class);
        // The dialog's layout root under the content view is the message TextView.
        TextView text = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.test_dialog_message), text.getText().toString());
    }
}
