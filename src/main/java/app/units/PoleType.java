/*
 * Lists the two pole references as a UnitType whose names come from localized resources through
 * AppContext. getIndex and fromIndex convert between a constant and its ordinal, so reordering the
 * constants changes which list position each one maps to. getEntityName and parseEntityName read
 * the same two entity resources, giving a round trip from constant to name and back.
 */
package app.units;

import android.content.Context;

import kotlin.NoWhenBranchMatchedException;

import org.calbetec.compass.R;

import app.AppContext;
import options.UnitType;
import kotlin.jvm.internal.Intrinsics;

public enum PoleType implements UnitType {
    GEOGRAPHICAL, GEOMAGNETIC;

    /** Position in the pole_list array. */
    public int getIndex() {
        return ordinal();
    }

    public static PoleType fromIndex(int index) {
        // Example: fromIndex(1) gives GEOMAGNETIC; any index outside 0..1 throws
        // ArrayIndexOutOfBoundsException.
        return values()[index];
    }

    @Override
    public String getEntityName() {
        Context context = AppContext.INSTANCE.getContext();
        String pole;
        String expression;
        switch (this) {
            case GEOGRAPHICAL: {
                String str = context.getString(R.string.entity_geographical_pole);
                pole = str;
                // This text is only the message used if getString returns null, shortened with an
                // ellipsis.
                expression = "context.getString(R.stri\u2026entity_geographical_pole)";
            }
            break;
            case GEOMAGNETIC: {
                {
                    String str = context.getString(R.string.entity_magnetic_pole);
                    pole = str;
                    expression = "context.getString(R.string.entity_magnetic_pole)";
                }
            }
            break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        Intrinsics.checkNotNullExpressionValue(pole, expression);
        return pole;
    }

    @Override
    public PoleType parseEntityName(String str) {
        Intrinsics.checkNotNullParameter(str, "str");
        Context context = AppContext.INSTANCE.getContext();
        PoleType p;
        if (Intrinsics.areEqual(str, context.getString(R.string.entity_geographical_pole))) {
            p = GEOGRAPHICAL;
        } else if (Intrinsics.areEqual(str, context.getString(R.string.entity_magnetic_pole))) {
            p = GEOMAGNETIC;
        } else {
            // A string matching neither resource returns the receiver unchanged instead of
            // failing.
            p = this;
        }
        return p;
    }
}
