package app.styles;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Smooths the raw azimuth along the shorter way round and publishes it in [0, 360).
 */
public final class AzimuthSmoother {
    private static final float SMOOTHING = 0.25f;

    private final MutableLiveData<Float> azimuth = new MutableLiveData<>();
    private boolean started;
    private float smoothed;

    public void update(float rawAzimuth) {
        if (!started) {
            started = true;
            smoothed = normalize(rawAzimuth);
        } else {
            // The step toward the new reading is taken in (-180, 180], so 350 -> 10 turns through 0.
            float delta = normalize(rawAzimuth - smoothed);
            if (delta > 180f) {
                delta -= 360f;
            }
            smoothed = normalize(smoothed + SMOOTHING * delta);
        }
        azimuth.setValue(smoothed);
    }

    public LiveData<Float> getAzimuth() {
        return azimuth;
    }

    private static float normalize(float degrees) {
        float value = degrees % 360f;
        return value < 0f ? value + 360f : value;
    }
}
