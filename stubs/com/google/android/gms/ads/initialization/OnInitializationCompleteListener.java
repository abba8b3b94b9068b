// Stand-in for the ad SDK's OnInitializationCompleteListener (not served by a registry): hears that
// MobileAds.initialize has completed.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete();
}
