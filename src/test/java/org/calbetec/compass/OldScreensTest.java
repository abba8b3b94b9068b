/*
 * Robolectric tests for the settings, language and about screens, each driving a real activity
 * through its views or menu items and checking what it stores or starts. Every screen is opened
 * through open(), and every tap goes through click(). Both helpers drain the main looper, so
 * listeners and posted work have finished before anything is asserted. started() then pops the
 * intents a screen launched, one per call, in launch order. The application and its AppPreferences
 * are fetched fresh in setUp, and the JVM default locale is put back in tearDown because the
 * language tests change it.
 */
package org.calbetec.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.units.GpsSettings;
import app.units.PoleSettings;
import app.units.PoleType;
import app.units.SpeedSettings;
import app.units.SpeedUnit;

import com.google.ads.consent.ConsentStatus;

import java.util.Locale;

import l6.ConsentHelper;

import org.calbetec.common.settings.AppSettings;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The old version's settings, language and about screens, each started from its own intent and
 * used through its views and menu items.
 */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
    /**
     * Captured when the class loads, before any test runs, so it holds the locale the JVM started
     * with rather than one a language test applied.
     */
    private static final Locale SYSTEM = Locale.getDefault();

    private Application app;
    /**
     * Read back after taps to see what a screen stored, and written before a screen opens to
     * choose the state it starts from.
     */
    private AppPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = AppPreferences.getInstance(app);
    }

    @After
    public void tearDown() {
        // Locale.setDefault is JVM-wide and outlives the test, so a language chosen on
        // ActivityLanguage would otherwise leak into every later test.
        Locale.setDefault(SYSTEM);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start, resume and visible in order. The idle() that follows runs
        // whatever those callbacks posted, such as spinner selection, so the views reflect the
        // stored settings.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock forward, so
        // delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        // performClick only runs the click listener synchronously, and the idle afterwards lets
        // any work that listener posted complete.
        activity.findViewById(id).performClick();
        idle();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String text(Activity activity, int id) {
        // Casts the view, so an id that names a view other than a TextView throws
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so two
        // calls return two different launches, and null means nothing more was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("an intent was started", intent);
        return intent;
    }

    // ActivitySettings

    @Test
    public void spinnersShowTheCompassSettingAndStoreTheChoiceTheCompassReads() {
        AppSettings compass = new AppSettings(app);
        // The raw entity strings go into the same preferences the compass reads, and they are
        // written before the screen opens so the spinners start from them rather than from
        // defaults.
        compass.getPreferences().edit().putString(app.getString(R.string.preference_pole), app.getString(R.string.entity_magnetic_pole))
                .putString(app.getString(R.string.preference_unit_measurement), app.getString(R.string.entity_mph)).commit();
        ActivitySettings settings = open(ActivitySettings.class);
        Spinner pole = settings.findViewById(R.id.spinner_pole);
        Spinner speed = settings.findViewById(R.id.spinner_speed);
        // The spinner shows a label string while the store holds an entity string: the stored
        // entity_magnetic_pole must show as pole_magnetic, and entity_mph must show as mph.
        assertEquals(app.getString(R.string.pole_magnetic), pole.getSelectedItem().toString());
        assertEquals(app.getString(R.string.mph), speed.getSelectedItem().toString());

        // Position 0 is the geographical pole and km/h. The idle lets the spinners' selection
        // listeners run. The reads that follow pass the opposite value as the default, so a
        // correct result can only come from what was stored.
        pole.setSelection(0);
        speed.setSelection(0);
        idle();
        assertEquals(PoleType.GEOGRAPHICAL, PoleSettings.getPole(compass, PoleType.GEOMAGNETIC));
        assertEquals(SpeedUnit.KMH, SpeedSettings.getSpeedUnit(compass, SpeedUnit.MPH));
    }

    @Test
    public void darkSwitchStoresAndRestartsTheScreenDark() {
        ActivitySettings settings = open(ActivitySettings.class);
        // One tap must do three things: store the theme, finish this screen and start a new
        // ActivitySettings in its place.
        click(settings, R.id.switch_dark_theme);
        assertTrue(prefs.isDarkTheme());
        assertTrue(settings.isFinishing());
        Intent restart = started(settings);
        assertEquals(ActivitySettings.class.getName(), restart.getComponent().getClassName());

        // The screen is rebuilt from the restart intent itself, so anything that intent carries
        // reaches the new screen just as it would on a device.
        ActivitySettings again = Robolectric.buildActivity(ActivitySettings.class, restart).setup().get();
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_dark_theme)).isChecked());
        // The switch is set from the stored value as the screen opens, and that must not count as
        // a user change that restarts it again.
        assertFalse("restoring the stored value restarts nothing", again.isFinishing());
        TypedValue light = new TypedValue();
        assertTrue(again.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, light, true));
        // resolveAttribute puts a boolean's value in data, and 0 there means isLightTheme is
        // false, so the theme really applied is a dark one.
        assertEquals("the restarted screen is dark", 0, light.data);
    }

    @Test
    public void keepScreenOnAndLocationSwitchesStoreWhatTheCompassReads() {
        ActivitySettings settings = open(ActivitySettings.class);
        // With nothing stored, the location switch starts on. Tapping it therefore turns GPS off,
        // and tapping keep-screen-on turns that setting on.
        assertTrue(((SwitchCompat) settings.findViewById(R.id.location_permission)).isChecked());
        click(settings, R.id.switch_keep_screen_on);
        click(settings, R.id.location_permission);
        AppSettings compass = new AppSettings(app);
        assertTrue(compass.getBoolean(R.string.preference_keep_screen_on, false));
        // The default passed is true, so false here can only have come from the stored switch.
        assertFalse(GpsSettings.isGpsEnabled(compass, true));
    }

    @Test
    public void lockRowsShowTheCounterWhilePositiveAndTheSettingAtZero() {
        // Only the theme counter is set to zero. The speed counter is left at its initial count of
        // 3, so its lock row stays and shows that number.
        prefs.setThemeAds(0);
        ActivitySettings settings = open(ActivitySettings.class);
        assertEquals(View.VISIBLE, visibility(settings, R.id.speed_lock));
        assertEquals(View.GONE, visibility(settings, R.id.speed));
        assertEquals("3", text(settings, R.id.num_ads_speed));
        assertEquals(View.VISIBLE, visibility(settings, R.id.num_ads_speed));
        assertEquals(View.GONE, visibility(settings, R.id.theme_lock));
        assertEquals(View.VISIBLE, visibility(settings, R.id.theme));
    }

    @Test
    public void tapOnALockRowWhileTheAdNeverLoadsShowsTheProgressBar() {
        new AppSettings(app).getPreferences().edit()
                .putString(ConsentHelper.KEY_CONSENT_STATUS, ConsentStatus.NON_PERSONALIZED.name()).commit();
        ActivitySettings settings = open(ActivitySettings.class);
        click(settings, R.id.speed_lock);
        assertEquals(View.VISIBLE, visibility(settings, R.id.progressbar_speed));
        assertEquals(View.GONE, visibility(settings, R.id.num_ads_speed));
        assertEquals(View.GONE, visibility(settings, R.id.progressbar_theme));
        assertEquals(3, prefs.getSpeedAds());
    }

    @Test
    public void gdprRowShowsOnlyWhenRequiredAndItsFormStoresTheConsent() {
        // With no gdpr_required flag stored, the consent row is hidden.
        assertEquals(View.GONE, visibility(open(ActivitySettings.class), R.id.gdpr));

        // The flag is written under a literal key straight into the AppSettings preferences, which
        // is where the screen looks for it.
        new AppSettings(app).getPreferences().edit().putBoolean("gdpr_required", true).commit();
        ActivitySettings settings = open(ActivitySettings.class);
        assertEquals(View.VISIBLE, visibility(settings, R.id.gdpr));
        // Unanswered, no ad can come, so a lock row's tap leaves no unlock pending.
        click(settings, R.id.speed_lock);
        assertEquals(View.GONE, visibility(settings, R.id.progressbar_speed));
        assertEquals(View.VISIBLE, visibility(settings, R.id.num_ads_speed));
        click(settings, R.id.gdpr);
        assertEquals(View.VISIBLE, visibility(settings, R.id.progressbar_gdpr));
        // getLatestDialog returns the most recently shown dialog, which is the consent form opened
        // by the tap on the row.
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // The negative button is the non-personalised answer. It must store that status, close the
        // form and hide the row's progress bar.
        form.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(ConsentStatus.NON_PERSONALIZED, prefs.getConsentStatus());
        assertFalse(form.isShowing());
        assertEquals(View.GONE, visibility(settings, R.id.progressbar_gdpr));
        // Answered, the ad is asked for and the unlock waits for it.
        click(settings, R.id.speed_lock);
        assertEquals(View.VISIBLE, visibility(settings, R.id.progressbar_speed));
    }

    @Test
    public void rowsStartRateShareProVersionAndAboutWhileLanguageIsHidden() {
        ActivitySettings settings = open(ActivitySettings.class);
        // The language row is hidden on this screen, even though ActivityLanguage can still be
        // opened directly.
        assertEquals(View.GONE, visibility(settings, R.id.language));
        click(settings, R.id.rate);
        // By default Robolectric starts an intent whether or not any app resolves it, so the
        // market URI is launched as is.
        assertEquals("market://details?id=org.calbetec.compass", started(settings).getDataString());
        click(settings, R.id.share);
        // Share is launched as a chooser, and the ACTION_SEND intent it offers travels inside
        // EXTRA_INTENT.
        Intent share = started(settings).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=org.calbetec.compass"));
        click(settings, R.id.pro_version);
        assertEquals("market://details?id=" + app.getString(R.string.pro_version_package), started(settings).getDataString());
        click(settings, R.id.about);
        assertEquals(ActivityAbout.class.getName(), started(settings).getComponent().getClassName());
    }

    @Test
    public void rateOpensTheWebPageWithoutAMarketApp() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.calbetec.compass"));
        // Only the web URL is registered with the package manager, so the market intent resolves
        // to nothing.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // With checkActivities on, startActivity throws ActivityNotFoundException for an intent
        // nothing resolves, which pushes the rate row onto its web-page fallback.
        shadowOf(app).checkActivities(true);
        ActivitySettings settings = open(ActivitySettings.class);
        click(settings, R.id.rate);
        assertEquals(web.getDataString(), started(settings).getDataString());
    }

    @Test
    public void upClosesEachScreen() {
        // List.of needs Java 9 or later. The screen's simple name is used as the assertion
        // message, so a failure names the screen that stayed open.
        for (Class<? extends Activity> screen : java.util.List.of(ActivitySettings.class, ActivityLanguage.class, ActivityAbout.class)) {
            Activity activity = open(screen);
            // android.R.id.home is the Up action. The handler must report it as handled by
            // returning true and must finish the screen.
            assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    // ActivityLanguage

    @Test
    public void languageScreenChecksTheStoredLanguageOrTheDefaultForUnknownText() {
        // The value is stored in ELanguage's own text form. The unknown "xx" stored afterwards
        // must fall back to the default radio button.
        prefs.setLanguage(ELanguage.FR.toText());
        ActivityLanguage language = open(ActivityLanguage.class);
        assertTrue(((RadioButton) language.findViewById(R.id.radioButton_fr)).isChecked());
        // Checking the stored button while the screen opens must not be treated as a new choice
        // that saves and closes.
        assertFalse("opening stores and closes nothing", language.isFinishing());

        prefs.setLanguage("xx");
        language = open(ActivityLanguage.class);
        assertTrue(((RadioButton) language.findViewById(R.id.radioButton_default)).isChecked());
    }

    @Test
    public void choosingALanguageStoresAndAppliesItThenSaysSavedAndCloses() {
        ActivityLanguage language = open(ActivityLanguage.class);
        // One tap must store the code, make it the JVM default locale, show the save text as a
        // toast and close the screen.
        click(language, R.id.radioButton_de);
        assertEquals("de", prefs.getLanguage());
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals(app.getString(R.string.save), ShadowToast.getTextOfLatestToast());
        assertTrue(language.isFinishing());
    }

    @Test
    public void choosingALanguageWithACountryOrTheSystemDefaultAppliesThatLocale() {
        // zh_TW carries a country as well as a language, and Locale.TRADITIONAL_CHINESE is zh_TW,
        // so both parts must be applied.
        click(open(ActivityLanguage.class), R.id.radioButton_zh_tw);
        assertEquals(ELanguage.ZH_TW.toText(), prefs.getLanguage());
        assertEquals(Locale.TRADITIONAL_CHINESE, Locale.getDefault());

        click(open(ActivityLanguage.class), R.id.radioButton_default);
        assertEquals(ELanguage.DEFAULT.toText(), prefs.getLanguage());
        // Choosing the default restores the language of the locale captured before any test ran.
        assertEquals(SYSTEM.getLanguage(), Locale.getDefault().getLanguage());
    }

    @Test
    public void helpTranslateMenuItemOpensTheTranslationPage() {
        ActivityLanguage language = open(ActivityLanguage.class);
        // The menu item is handled without inflating a menu; a RoboMenuItem with the item's id is
        // passed straight to the handler.
        assertTrue(language.onOptionsItemSelected(new RoboMenuItem(R.id.help_translate)));
        Intent help = started(language);
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(app.getString(R.string.translation_help_url), help.getDataString());
    }

    // ActivityAbout

    @Test
    public void aboutShowsTheVersionAndItsMailRowAndImageStartMail() {
        ActivityAbout about = open(ActivityAbout.class);
        // The expected version text is the literal "1.0".
        assertEquals("1.0", text(about, R.id.text_version_id));
        // The mail row and the mail image must both send to the same mailto address. The image's
        // intent also carries "Compass" as the subject.
        String mailto = "mailto:" + app.getString(R.string.feedback_email);
        click(about, R.id.mail);
        Intent row = started(about);
        assertEquals(Intent.ACTION_SENDTO, row.getAction());
        assertEquals(mailto, row.getDataString());
        click(about, R.id.image_email);
        Intent image = started(about);
        assertEquals(mailto, image.getDataString());
        assertEquals("Compass", image.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
