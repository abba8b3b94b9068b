package themes;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads values of attributes from a context's theme.
 */
public final class ThemeHelper {
    private ThemeHelper() { }

    /**
     * The boolean the theme gives the attribute, or defaultValue where the theme leaves it unset.
     */
    public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true) || value.type != TypedValue.TYPE_INT_BOOLEAN) {
            return defaultValue;
        }
        return value.data != 0;
    }
}
