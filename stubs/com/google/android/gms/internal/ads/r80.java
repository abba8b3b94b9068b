// Stand-in for the ad SDK's internal crash reporter (not served by a registry; the shrunk name
// AppOpenAdLoader calls): it records each throwable through Log.e under the tag TAG, with the
// caller's tag as the message.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class r80 {
    public static final String TAG = "AdsCrashReporter";

    private static final r80 INSTANCE = new r80();

    private r80() { }

    public static r80 c(Context context) {
        return INSTANCE;
    }

    public final void a(Throwable throwable, String tag) {
        Log.e(TAG, tag, throwable);
    }
}
