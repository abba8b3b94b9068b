// Stand-in for the ad SDK's internal app-open ad loader (not served by a registry; the shrunk name
// AppOpenAdLoader calls): a() fails the load. Off the main thread it throws IllegalStateException,
// as the SDK's main-thread check does; on it, it posts onAdFailedToLoad to the main looper.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAdLoadCallback;

public final class em {
    private final AppOpenAdLoadCallback callback;

    public em(Context context, String adUnitId, AdRequest request, int flags, AppOpenAdLoadCallback callback) {
        this.callback = callback;
    }

    public final void a() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("An app-open ad must be loaded on the main thread");
        }
        AppOpenAdLoadCallback callback = this.callback;
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError(LoadAdError.NO_FILL)));
    }
}
