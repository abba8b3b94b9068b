package org.calbetec.compass;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.google.ads.consent.ConsentStatus;

/**
 * Asks the user whether ads may be personalized and stores the answer through AppPreferences.
 */
public class GdprForm {

    public interface DismissListener {
        void onDismiss();
    }

    private final Activity activity;
    private DismissListener dismissListener;

    public GdprForm(Activity activity) {
        this.activity = activity;
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public void show() {
        final AppPreferences prefs = AppPreferences.getInstance(activity);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.title_consent)
                .setMessage(R.string.consent_message)
                .setPositiveButton(R.string.consent_personalized,
                        (dialog, which) -> prefs.setConsentStatus(ConsentStatus.PERSONALIZED))
                .setNegativeButton(R.string.consent_non_personalized,
                        (dialog, which) -> prefs.setConsentStatus(ConsentStatus.NON_PERSONALIZED))
                // Called however the dialog closes: a button, back or a tap outside.
                .setOnDismissListener(dialog -> dismissListener.onDismiss())
                .show();
    }
}
