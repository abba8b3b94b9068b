/*
 * Defines the two altitude units and ties each to localized strings read through the
 * application-wide context from AppContext. convert takes an altitude in metres and returns it
 * unchanged for METER or in feet for FOOT. getEntityName and parseEntityName read the same
 * entity_m and entity_ft resources, so a name from one maps back to the same constant in the
 * other. getSymbol supplies the short label for display.
 */
package app.units;

import android.content.Context;

import kotlin.NoWhenBranchMatchedException;

import org.calbetec.compass.R;

import app.AppContext;
import options.UnitType;
import kotlin.jvm.internal.Intrinsics;

public enum AltitudeUnit implements UnitType {
    METER, FOOT;

    private float toFeet(float input) {
        // Metres to feet, for example 100 m becomes 328.08 ft.
        return input * 3.2808f;
    }

    @Override
    public String getEntityName() {
        Context context = AppContext.INSTANCE.getContext();
        String abridged;
        String expression;
        switch (this) {
            case METER: {
                String m = context.getString(R.string.entity_m);
                abridged = m;
                expression = "context.getString(R.string.entity_m)";
            }
            break;
            case FOOT: {
                {
                    String ft = context.getString(R.string.entity_ft);
                    abridged = ft;
                    expression = "context.getString(R.string.entity_ft)";
                }
            }
            break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The expression text is never evaluated; it only becomes the exception message if
        // getString returned null.
        Intrinsics.checkNotNullExpressionValue(abridged, expression);
        return abridged;
    }

    public final float convert(float input) {
        switch (this) {
            case METER: {
                return input;
            }
            case FOOT: {
                return toFeet(input);
            }
        }
        // Reached only if a constant has no case above, so each new constant needs one in both
        // switches here.
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public AltitudeUnit parseEntityName(String str) {
        Intrinsics.checkNotNullParameter(str, "str");
        Context context = AppContext.INSTANCE.getContext();
        AltitudeUnit u;
        if (Intrinsics.areEqual(str, context.getString(R.string.entity_m))) {
            u = METER;
        } else if (Intrinsics.areEqual(str, context.getString(R.string.entity_ft))) {
            u = FOOT;
        } else {
            // An unrecognized string returns the receiver unchanged, so METER.parseEntityName("x")
            // gives METER; matching is exact and case-sensitive.
            u = this;
        }
        return u;
    }

    /**
     * Short unit symbol, read from different resources than the entity name used by parseEntityName.
     */
    public final String getSymbol() {
        Context context = AppContext.INSTANCE.getContext();
        String s;
        String expression;
        switch (this) {
            case METER: {
                String m = context.getString(R.string.m);
                s = m;
                expression = "context.getString(R.string.m)";
            }
            break;
            case FOOT: {
                String ft = context.getString(R.string.ft);
                s = ft;
                expression = "context.getString(R.string.ft)";
            }
            break;
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        Intrinsics.checkNotNullExpressionValue(s, expression);
        return s;
    }
}
