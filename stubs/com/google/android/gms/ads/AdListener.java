// Stand-in for the ad SDK's AdListener (not served by a registry): hears what becomes of an ad.
// With the stand-in only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() { }

    public void onAdClosed() { }

    public void onAdFailedToLoad(LoadAdError error) { }
}
