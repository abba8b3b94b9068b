package org.calbetec.common.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import j6.findActivity
import l6.ConsentDialog
import l6.ConsentHelper

class ConsentUserPreference(context: Context, attrs: AttributeSet): Preference(context, attrs) {
    private var consentDialog: ConsentDialog? = null
    private val consentPrefs = AppSettings.get()

    override fun onClick() {
        // The cast throws unless the context resolves to an AppCompatActivity.
        val activity = context.findActivity() as AppCompatActivity
        // The same dialog instance is reused across clicks.
        consentDialog = consentDialog ?: ConsentDialog()
        consentDialog?.show(activity)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The row is hidden when hasConsent reports false for the app settings, and shown again
        // when it is bound once more after an answer is stored.
        holder.itemView.visibility =
            if (ConsentHelper.hasConsent(consentPrefs, false)) View.VISIBLE else View.GONE
    }
}
