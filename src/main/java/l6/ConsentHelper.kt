package l6

import org.calbetec.common.settings.AppSettings

/**
 * The consent answer that ConsentDialog keeps in the settings.
 */
object ConsentHelper {
    const val KEY_CONSENT_STATUS = "consent_status"

    /**
     * True when an answer is stored; default when none is.
     */
    fun hasConsent(settings: AppSettings, default: Boolean): Boolean =
        settings.getPreferences().contains(KEY_CONSENT_STATUS) || default
}
