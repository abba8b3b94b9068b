package app.styles;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp and sp to pixels for the display of a context.
 */
public final class DimenUtils {
    private DimenUtils() { }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
