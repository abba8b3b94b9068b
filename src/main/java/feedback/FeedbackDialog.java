/*
 * Shows a one-time feedback prompt on the given theme. Its send button opens a mail through
 * MailSender, to the feedback address and titled with the feedback title. Whether the prompt was
 * offered is kept as a flag in the default shared preferences.
 */
package feedback;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import core.MailSender;

import org.calbetec.compass.R;

/**
 * Offers the user to send feedback, once: show answers false when it was offered before.
 */
public final class FeedbackDialog {
    private static final String KEY_OFFERED = "feedback_offered";

    public boolean show(Activity activity, int themeResId, FeedbackType type) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (preferences.getBoolean(KEY_OFFERED, false)) {
            return false;
        }
        // The flag is written before the dialog is built, so a prompt closed by back, or lost with
        // its activity, still counts as offered.
        preferences.edit().putBoolean(KEY_OFFERED, true).apply();
        new AlertDialog.Builder(activity, themeResId)
                .setTitle(R.string.feedback_title)
                .setMessage(R.string.feedback_dislike)
                .setPositiveButton(R.string.feedback_send, (dialog, which) -> MailSender.Companion.sendMail(
                        activity, activity.getString(R.string.feedback_email), activity.getString(R.string.feedback_title), ""))
                .setNegativeButton(R.string.feedback_close, null)
                .show();
        // True means the prompt was shown, not that feedback was sent.
        return true;
    }
}
