package org.calbetec.compass;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import l6.ConsentDialog;

/**
 * Asks the user whether ads may be personalized, through ConsentDialog, which stores the answer.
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
        // Called however the dialog closes: a button, back or a tap outside.
        new ConsentDialog().show((AppCompatActivity) activity)
                .setOnDismissListener(dialog -> dismissListener.onDismiss());
    }
}
