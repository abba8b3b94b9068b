/*
 * Static helpers that each start an intent from the given activity or reconfigure it. Market links
 * try the market scheme first and fall back to the web page. setupActivity reads the language from
 * AppPreferences, sets the process default locale and the activity's resources, then calls
 * applyTheme. Both must run before the views are inflated.
 */
package org.calbetec.compass;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;

import core.MailSender;

import java.util.Locale;

/**
 * What the old screens share: starting screens, the market, share and mail intents, and the theme
 * and locale from AppPreferences.
 */
public final class AppUtils {

    private static final String MARKET_URI = "market://details?id=";
    private static final String MARKET_WEB_URI = "https://play.google.com/store/apps/details?id=";

    private AppUtils() {
    }

    public static void startActivityWithAnimation(Activity activity, Class<?> activityClass,
                                                  int enterAnim, int exitAnim) {
        // overridePendingTransition has to follow startActivity to apply to that transition.
        activity.startActivity(new Intent(activity, activityClass));
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /** Opens the package's page in the market app, or on the web when there is none. */
    private static void openMarket(Activity activity, String packageName) {
        // Only the market attempt is guarded. If nothing handles the web link either, the second
        // start throws ActivityNotFoundException to the caller.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URI + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_WEB_URI + packageName)));
        }
    }

    public static void rateApp(Activity activity) {
        openMarket(activity, activity.getPackageName());
    }

    public static void openProVersion(Activity activity) {
        // The pro version's package name comes from a string resource, so its page opens through
        // the same fallback.
        openMarket(activity, activity.getString(R.string.pro_version_package));
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The shared text is the web market link, which opens on devices without the market app.
        intent.putExtra(Intent.EXTRA_TEXT, MARKET_WEB_URI + activity.getPackageName());
        // createChooser makes the system list the share targets instead of using a saved default.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_app)));
    }

    public static void openTranslationHelp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.translation_help_url))));
    }

    public static void sendMail(Activity activity, String subject, String text) {
        // Mail always goes to the feedback address; only the subject and text vary.
        MailSender.Companion.sendMail(activity, activity.getString(R.string.feedback_email), subject, text);
    }

    /** Called before setContentView: the dark or the light theme, as stored. */
    public static void applyTheme(Activity activity) {
        // Theme_AppCompat serves as the dark theme and AppTheme as the light one. The setting is
        // read fresh on each call.
        activity.setTheme(AppPreferences.getInstance(activity).isDarkTheme()
                ? R.style.Theme_AppCompat : R.style.AppTheme);
    }

    /** Called before setContentView: the stored language's locale, then the theme. */
    public static void setupActivity(Activity activity) {
        String language = AppPreferences.getInstance(activity).getLanguage();
        Locale locale;
        if (language.equals(ELanguage.DEFAULT.toText())) {
            // Resources.getSystem() gives the device's locale, not the default an earlier
            // setupActivity wrote into this process.
            locale = Resources.getSystem().getConfiguration().locale;
        } else {
            // "zh_TW" names a country after the underscore.
            String[] parts = language.split("_");
            // For example, "zh_TW" splits into "zh" and "TW" and gives Locale("zh", "TW"), while
            // "de" gives Locale("de"). Any part past the second is dropped.
            locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(language);
        }
        // This changes the default for the whole process, so formatting anywhere afterwards
        // follows the chosen language.
        Locale.setDefault(locale);

        Resources resources = activity.getResources();
        // The configuration is copied before its locale is changed, so the resources' own object
        // is not edited in place.
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        // The theme comes last, after the resources have their new locale.
        applyTheme(activity);
    }
}
