package colors;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.graphics.ColorUtils;

/**
 * Reads colours from a context's theme and mixes them.
 */
public final class PreferenceReader {
    private PreferenceReader() { }

    /**
     * The colour the theme gives the attribute, or defaultColor where the theme leaves it unset.
     */
    public static int getColor(Context context, int attr, int defaultColor) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)
                || value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
            return defaultColor;
        }
        return value.data;
    }

    /**
     * Mixes from toward to by ratio: 0 gives from, 1 gives to.
     */
    public static int blend(int from, int to, float ratio) {
        return ColorUtils.blendARGB(from, to, ratio);
    }

    /**
     * Lays the translucent overlay over the base colour.
     */
    public static int composite(int base, int overlay) {
        return ColorUtils.compositeColors(overlay, base);
    }
}
