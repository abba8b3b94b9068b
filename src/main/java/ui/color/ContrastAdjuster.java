package ui.color;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import themes.ThemeHelper;
import org.calbetec.compass.R;
import colors.PreferenceReader;

/**
 * Blends colors toward a target color by an amount that grows with the
 * given value (scaled by the display density), optionally overlaid with
 * an accent color.
 */
public class ContrastAdjuster {

    /**
     * Rounds to 5. It is used as the accent alpha out of 255, so the overlay is about 2% opaque.
     */
    private static final int RATIO_THRESHOLD = (int) Math.round(5.1000000000000005);

    private final boolean enabled;
    private final int targetColor;       // color to mix toward
    private final int accentColor;       // accent tint (0 = no tint)
    private final int tintColor;         // expected tint color to match
    private final float density;         // screen density (pixels per dp)

    public ContrastAdjuster(Context context) {
        enabled = ThemeHelper.resolveBoolean(context, R.attr.contrastEnabled, false);
        targetColor = PreferenceReader.getColor(
                context, R.attr.contrastTargetColor, 0);
        accentColor = PreferenceReader.getColor(
                context, R.attr.contrastAccentColor, 0);
        tintColor = PreferenceReader.getColor(
                context, R.attr.contrastTintColor, 0);

        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * The alpha is forced to 255 before comparing, so a translucent copy of the tint color still
     * matches. tintColor is compared exactly as it was read.
     */
    private boolean isTintColor(int color) {
        return ColorUtils.setAlphaComponent(color, 255) == tintColor;
    }

    /**
     * Takes the settings directly instead of reading them from a Context.
     */
    public ContrastAdjuster(
            boolean enabled,
            int targetColor,
            int accentColor,
            int tintColor,
            float density
    ) {
        this.enabled = enabled;
        this.targetColor = targetColor;
        this.accentColor = accentColor;
        this.tintColor = tintColor;
        this.density = density;
    }

    /**
     * Calculates the adjustment factor for the given value.
     *
     * @param maxDisplayResolution value that is divided by the display density
     * @return a factor in [0, 1] — 0 means no adjustment, 1 means full target color
     */
    public float getFactor(float maxDisplayResolution) {
        // A non-positive density or value gives 0, which means no blend and no accent overlay.
        // This also avoids dividing by zero.
        if (density <= 0 || maxDisplayResolution <= 0) {
            return 0f;
        }

        // Example: 48 at density 2 gives z = 24. ln(25) ≈ 3.22, so k ≈ (14.5 + 2) / 100 ≈ 0.165.
        float z = maxDisplayResolution / density;

        // k = min((4.5 * ln(z + 1) + 2) / 100, 1)
        float k = ((float) Math.log1p(z) * 4.5f + 2f) / 100f;
        // For any positive z, k stays above 0.02.
        return Math.min(k, 1f);
    }

    /**
     * Adjusts a color, blending it toward the target color by the factor
     * for the given value and keeping its original alpha.
     *
     * @param color     ARGB color to adjust
     * @param maxDisplayResolution value that is divided by the display density
     * @return adjusted ARGB color
     */
    public int adjustColor(
            int color,
            float maxDisplayResolution) {
        float factor = getFactor(maxDisplayResolution);
        // Blending works on the opaque color, and the original alpha is restored at the end.
        int alpha = Color.alpha(color);

        int baseColor = ColorUtils.setAlphaComponent(color, 255);

        int result = PreferenceReader.blend(baseColor, targetColor, factor);

        // Overlay the accent color at a low alpha
        if (factor > 0f && accentColor != 0) {
            int accent = ColorUtils.setAlphaComponent(accentColor, RATIO_THRESHOLD);
            result = PreferenceReader.composite(result, accent);
        }

        return ColorUtils.setAlphaComponent(result, alpha);
    }

    /**
     * Adjusts a color only if adjustment is enabled and the color,
     * ignoring its alpha, is the tint color.
     *
     * @param color     ARGB color to adjust
     * @param maxDisplayResolution value that is divided by the display density
     * @return adjusted color, or original otherwise
     */
    public int adjustIfEnabled(
            int color,
            float maxDisplayResolution) {
        if (!enabled) {
            return color;
        }
        if (isTintColor(color)) return adjustColor(color, maxDisplayResolution);
        return color;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
