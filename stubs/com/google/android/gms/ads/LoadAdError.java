// Stand-in for the ad SDK's LoadAdError (not served by a registry): why an ad did not load.
package com.google.android.gms.ads;

public final class LoadAdError {
    /** The failure that every load of the stand-in ends in. */
    public static final String NO_FILL = "No fill: the ad stand-in never fills an ad";

    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
