/*
 * Tests ContrastAdjuster under Robolectric, both when it is built from a context and when it is
 * built directly with its settings. A shadow of Resources.Theme answers attributes from a static
 * map and passes every other attribute to the real theme, so the first test can supply contrast
 * attributes that no app style sets. The other tests pass the settings to the constructor, whose
 * last argument is the density, and check the factor curve, the blend toward the target and the
 * accent overlay.
 */
package ui.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;
import android.util.TypedValue;

import org.calbetec.compass.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** No style of the app sets the contrast attributes, so the theme test sets them in code. */
@RunWith(RobolectricTestRunner.class)
public class ContrastAdjusterTest {
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    /**
     * Large enough that getFactor caps at 1, as asserted below, so the adjustment applies in full.
     */
    private static final float FULL = 1e10f; // factor 1

    @Implements(Resources.Theme.class)
    public static class ShadowContrastTheme {
        /**
         * Static, so it persists across tests until cleared; the first test empties it in its
         * finally block.
         */
        static final Map<Integer, TypedValue> VALUES = new HashMap<>();
        @RealObject private Resources.Theme realTheme;

        @Implementation
        protected boolean resolveAttribute(int attr, TypedValue out, boolean resolveRefs) {
            TypedValue value = VALUES.get(attr);
            if (value == null) {
                // The @Direct reflector runs the real method; calling realTheme.resolveAttribute
                // here would enter this shadow again.
                return reflector(ThemeReflector.class, realTheme).resolveAttribute(attr, out, resolveRefs);
            }
            // Copies the stored type and data into the caller's TypedValue.
            out.setTo(value);
            return true;
        }

        @ForType(Resources.Theme.class)
        interface ThemeReflector {
            @Direct
            boolean resolveAttribute(int attr, TypedValue out, boolean resolveRefs);
        }

        static void set(int attr, int type, int data) {
            TypedValue value = new TypedValue();
            value.type = type;
            value.data = data;
            VALUES.put(attr, value);
        }
    }

    @Test
    @Config(qualifiers = "xhdpi", shadows = ShadowContrastTheme.class)
    public void contextSettingsComeFromTheThemeAndAdjustOnlyTheTintColour() {
        // Boolean data reads as true when it is nonzero.
        ShadowContrastTheme.set(R.attr.contrastEnabled, TypedValue.TYPE_INT_BOOLEAN, -1);
        ShadowContrastTheme.set(R.attr.contrastTargetColor, TypedValue.TYPE_INT_COLOR_ARGB8, BLACK);
        ShadowContrastTheme.set(R.attr.contrastAccentColor, TypedValue.TYPE_INT_COLOR_RGB8, WHITE);
        ShadowContrastTheme.set(R.attr.contrastTintColor, TypedValue.TYPE_INT_COLOR_ARGB8, WHITE);
        try {
            ContrastAdjuster adjuster = new ContrastAdjuster(RuntimeEnvironment.getApplication());
            // 48 at density 2: (4.5 ln 25 + 2) / 100
            assertEquals(0.16485f, adjuster.getFactor(48f), 1e-4f);
            // A translucent copy of the tint colour goes to black with the accent at alpha 5.
            assertEquals(0x80050505, adjuster.adjustIfEnabled(0x80FFFFFF, FULL));
            // Only the tint colour is adjusted: an opaque green that differs from it comes back
            // unchanged.
            assertEquals(0xFF00FF00, adjuster.adjustIfEnabled(0xFF00FF00, FULL));
        } finally {
            ShadowContrastTheme.VALUES.clear();
        }
    }

    @Test
    public void unsetThemeOrDisabledLeavesTheTintColourAlone() {
        // Without the shadow the theme sets none of the contrast attributes, so the adjuster is
        // disabled.
        assertFalse(new ContrastAdjuster(RuntimeEnvironment.getApplication()).isEnabled());
        // With the flag false even a factor of 1 leaves the tint colour as it is.
        assertEquals(WHITE, new ContrastAdjuster(false, BLACK, 0, WHITE, 2f).adjustIfEnabled(WHITE, FULL));
    }

    @Test
    public void factorFollowsTheLogCurveCappedAtOneAndIsZeroWithoutPositiveValueOrDensity() {
        ContrastAdjuster adjuster = new ContrastAdjuster(true, BLACK, 0, WHITE, 2f);
        assertEquals(0.16485f, adjuster.getFactor(48f), 1e-4f);
        assertEquals(1f, adjuster.getFactor(FULL), 0f);
        assertEquals(0f, adjuster.getFactor(0f), 0f);
        // A density of 0 also gives factor 0, even for a positive value.
        assertEquals(0f, new ContrastAdjuster(true, BLACK, 0, WHITE, 0f).getFactor(48f), 0f);
    }

    @Test
    public void adjustColorBlendsTowardTheTargetKeepingItsAlpha() {
        // 255 * (1 - 0.16485) = 212.96, truncated to 0xD4
        assertEquals(0x80D4D4D4, new ContrastAdjuster(true, BLACK, 0, WHITE, 2f).adjustColor(0x80FFFFFF, 48f));
    }

    @Test
    public void accentIsOverlaidOnlyWhenTheFactorIsPositive() {
        ContrastAdjuster adjuster = new ContrastAdjuster(true, BLACK, 0xFFFF0000, WHITE, 1f);
        // At factor 1 white goes to the black target, and the red accent leaves 5 in the red
        // channel only.
        assertEquals(0xFF050000, adjuster.adjustColor(WHITE, FULL));
        // At factor 0 neither the blend nor the accent applies.
        assertEquals(WHITE, adjuster.adjustColor(WHITE, 0f));
    }
}
