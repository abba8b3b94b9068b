// Stand-in for the ad SDK's AdMobAdapter (not served by a registry): only its class names the
// network extras of an ad request.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() { }
}
