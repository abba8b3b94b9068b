package app.units;

import android.content.Context;

import exceptions.UnhandledBranchException;

import org.calbetec.compass.R;

import app.AppContext;
import options.UnitType;
import checks.ArgChecks;

/**
 * Which pole the compass refers to, chosen through the pole preference.
 */
public enum PoleType implements UnitType {
    GEOGRAPHICAL, GEOMAGNETIC;

    /** Position in the pole_list array. */
    public int getIndex() {
        return ordinal();
    }

    public static PoleType fromIndex(int index) {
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
                // The shortened text is only the null-check label and does not change which string
                // is read.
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
                throw new UnhandledBranchException();
        }
        ArgChecks.checkExpressionNotNull(pole, expression);
        return pole;
    }

    @Override
    public PoleType parsePole(String str) {
        ArgChecks.checkParameterNotNull(str, "str");
        Context context = AppContext.INSTANCE.getContext();
        PoleType p;
        if (ArgChecks.areEqual(str, context.getString(R.string.entity_geographical_pole))) {
            p = GEOGRAPHICAL;
        } else if (ArgChecks.areEqual(str, context.getString(R.string.entity_magnetic_pole))) {
            p = GEOMAGNETIC;
        } else {
            p = this;
        }
        return p;
    }
}
