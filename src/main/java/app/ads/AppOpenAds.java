package app.ads;

import com.google.android.gms.ads.appopen.AppOpenAdLoadCallback;

/**
 * The app-open ad types that AppOpenAdLoader hands to the ad SDK.
 */
public final class AppOpenAds {
    private AppOpenAds() { }

    /**
     * Hears how an app-open ad load ends.
     */
    public abstract static class LoadListener extends AppOpenAdLoadCallback {
    }
}
