package org.calbetec.common.ads;

import android.app.Activity;
import android.os.SystemClock;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import ads.AdAware;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.calbetec.compass.R;

/**
 * An interstitial ad for one activity. It loads at once when preloaded, otherwise on the first
 * show; it reports to the activity when the activity is AdAware, and remembers when it was last
 * shown.
 */
public final class AdInterstitial {
    private final InterstitialAd ad;
    private boolean loading;
    // SystemClock.elapsedRealtime() of the last show; -1 while it was never shown.
    private long shownAt = -1;

    public AdInterstitial(Activity activity, boolean preload, String adUnitId) {
        ad = new InterstitialAd(activity);
        ad.setAdUnitId(adUnitId);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loading = false;
                if (activity instanceof AdAware) {
                    ((AdAware) activity).onAdReady();
                }
            }

            @Override
            public void onAdClosed() {
                if (activity instanceof AdAware) {
                    ((AdAware) activity).onAdDismissed();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loading = false;
                if (activity instanceof AdAware) {
                    ((AdAware) activity).onAdFailed(error.getMessage());
                }
            }
        });
        if (preload) {
            load();
        }
    }

    // Default-argument form: the mask bit of value 4 selects admob_interstitial_id as the ad unit id.
    public AdInterstitial(Activity activity, boolean preload, String adUnitId, int mask, DefaultConstructorMarker marker) {
        this(activity, preload, (mask & 4) != 0 ? activity.getString(R.string.admob_interstitial_id) : adUnitId);
    }

    /**
     * Shows the ad if one has loaded; otherwise starts a load, unless one is under way, for a later
     * show.
     */
    public final void show(Activity activity) {
        if (ad.isLoaded()) {
            ad.show();
            shownAt = SystemClock.elapsedRealtime();
        } else if (!loading) {
            load();
        }
    }

    public final boolean wasShownWithin(int seconds) {
        return shownAt >= 0 && SystemClock.elapsedRealtime() - shownAt < seconds * 1000L;
    }

    private void load() {
        loading = true;
        ad.loadAd(new AdRequest.Builder().build());
    }
}
