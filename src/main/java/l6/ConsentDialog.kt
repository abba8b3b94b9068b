/*
 * Builds and shows a two-button consent dialog. Each button writes its ConsentStatus name under
 * ConsentHelper's key in the default shared preferences, where AdRewardedConsentUser and
 * AppPreferences read it back.
 */
package l6

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.ads.consent.ConsentStatus
import org.calbetec.common.R

/**
 * Asks whether ads may be personalized and stores the answer as a ConsentStatus name.
 */
class ConsentDialog {
    fun show(activity: AppCompatActivity): AlertDialog {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // The dialog comes back already shown, so a caller such as GdprForm can attach a dismiss
        // listener. Closing it by back or by a tap outside stores nothing and keeps any earlier
        // answer.
        return AlertDialog.Builder(activity)
            .setTitle(R.string.title_consent)
            .setMessage(R.string.consent_message)
            .setPositiveButton(R.string.consent_personalized) { _, _ ->
                prefs.edit().putString(ConsentHelper.KEY_CONSENT_STATUS, ConsentStatus.PERSONALIZED.name).apply()
            }
            .setNegativeButton(R.string.consent_non_personalized) { _, _ ->
                prefs.edit().putString(ConsentHelper.KEY_CONSENT_STATUS, ConsentStatus.NON_PERSONALIZED.name).apply()
            }
            .show()
    }
}
