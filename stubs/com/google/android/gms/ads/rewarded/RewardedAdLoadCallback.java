// Stand-in for the ad SDK's RewardedAdLoadCallback (not served by a registry): hears how a
// RewardedAd.load ends. With the stand-in only onAdFailedToLoad is ever called.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) { }

    public void onAdFailedToLoad(LoadAdError error) { }
}
