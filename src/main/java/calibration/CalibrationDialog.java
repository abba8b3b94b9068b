/*
 * Keeps one alert dialog per instance, built on the first show and reused after that. Its message
 * comes from the stored accuracy level. setAccuracy may be called before or after show: before,
 * the value waits for the build; after, an open dialog's text is replaced at once.
 */
package calibration;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import org.calbetec.compass.R;

/**
 * Asks the user to calibrate the magnetometer and shows its current accuracy.
 */
public final class CalibrationDialog {
    private final Activity activity;
    private AlertDialog dialog;
    private int accuracy;

    public CalibrationDialog(Activity activity) {
        this.activity = activity;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
        if (dialog != null) {
            dialog.setMessage(message());
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.calibration_title)
                    .setMessage(message())
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
        // Calling show while the dialog is already on screen does nothing; otherwise the message
        // is refreshed just before it appears.
        if (!dialog.isShowing()) {
            dialog.setMessage(message());
            dialog.show();
        }
    }

    private String message() {
        // Sensor accuracy runs from -1 (no contact) to 3 (high); below 0 reads as unreliable.
        String[] levels = activity.getResources().getStringArray(R.array.accuracy_levels);
        // Clamping keeps the index inside the array: -1 maps to 0, and a value past the end maps
        // to the last entry, so a short array never throws.
        String level = levels[Math.max(0, Math.min(levels.length - 1, accuracy))];
        return activity.getString(R.string.calibration_message, level);
    }
}
