/*
 * Defines km/h and mph as a UnitType, with localized names and symbols read through the shared
 * AppContext context. convert expects a speed in metres per second and scales it by 3.6 for KMH or
 * 2.23694 for MPH, so neither unit returns its input unchanged. getIndex and fromIndex map
 * constants to ordinals, which ties the order of the two constants to the speed_list positions.
 * getEntityName and parseEntityName share the entity_kmh and entity_mph resources, so a name maps
 * back to its constant; getSymbol reads the separate kmh and mph resources.
 */
package app.units;

import android.content.Context;

import kotlin.NoWhenBranchMatchedException;

import org.calbetec.compass.R;

import app.AppContext;
import options.UnitType;
import kotlin.jvm.internal.Intrinsics;

public enum SpeedUnit implements UnitType {
    KMH, MPH;

    /** Position in the speed_list array. */
    public int getIndex() {
        return ordinal();
    }

    public static SpeedUnit fromIndex(int index) {
        // Indices outside 0..1 throw ArrayIndexOutOfBoundsException.
        return values()[index];
    }

    private float toKmh(float input) {
        // Metres per second to kilometres per hour, for example 10 m/s becomes 36 km/h.
        return input * 3.6f;
    }

    private float toMph(float input) {
        // Metres per second to miles per hour, for example 10 m/s becomes 22.3694 mph.
        return input * 2.23694f;
    }

    @Override
    public String getEntityName() {
        Context context = AppContext.INSTANCE.getContext();
        String unit;
        String expression;
        switch (this) {
            case KMH: {
                String str = context.getString(R.string.entity_kmh);
                unit = str;
                expression = "context.getString(R.string.entity_kmh)";
            }
            break;
            case MPH: {
                {
                    String str = context.getString(R.string.entity_mph);
                    unit = str;
                    expression = "context.getString(R.string.entity_mph)";
                }
            }
            break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        Intrinsics.checkNotNullExpressionValue(unit, expression);
        return unit;
    }

    /**
     * Unlike AltitudeUnit.convert, no case here passes the value through unchanged.
     */
    public final float convert(float input) {
        float output;
        switch (this) {
            case KMH: {
                {
                    float kmh = toKmh(input);
                    output = kmh;
                }
                break;
            }
            case MPH: {
                {
                    float mph = toMph(input);
                    output = mph;
                }
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        return output;
    }

    @Override
    public SpeedUnit parseEntityName(String str) {
        Intrinsics.checkNotNullParameter(str, "str");
        Context context = AppContext.INSTANCE.getContext();
        SpeedUnit s;
        if (Intrinsics.areEqual(str, context.getString(R.string.entity_kmh))) {
            s = KMH;
        } else if (Intrinsics.areEqual(str, context.getString(R.string.entity_mph))) {
            s = MPH;
        } else {
            // A string matching neither resource keeps the receiver, so KMH.parseEntityName("x")
            // returns KMH.
            s = this;
        }
        return s;
    }

    public final String getSymbol() {
        Context context = AppContext.INSTANCE.getContext();
        String s;
        switch (this) {
            case KMH: {
                {
                    String str = context.getString(R.string.kmh);
                    // Here each case checks for null itself rather than after the switch, with the
                    // same result.
                    Intrinsics.checkNotNullExpressionValue(str, "context.getString(R.string.kmh)");
                    s = str;
                }
                break;
            }
            case MPH: {
                {
                    String str = context.getString(R.string.mph);
                    Intrinsics.checkNotNullExpressionValue(str, "context.getString(R.string.mph)");
                    s = str;
                }
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        return s;
    }
}
