// Stand-in for the ad SDK's app-open ad load callback (not served by a registry): hears how an
// app-open load ends. The stand-in never fills, so failure is all it reports.
package com.google.android.gms.ads.appopen;

import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError error) { }
}
