// Stand-in for the ad SDK's OnUserEarnedRewardListener (not served by a registry): hears that a
// shown rewarded ad earned its reward. The stand-in shows no ad, so it is never called.
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward();
}
