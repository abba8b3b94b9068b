/*
 * Main compass screen with interstitial ads layered on ActivityMainCommon. onCreate starts ad
 * initialisation, and once AdBootstrap reports ready an AdManager is created and attached to this
 * activity. When the manager in turn reports ready, an interstitial is built and shown at once.
 * That interstitial is kept so showMap can consult when it was last shown.
 */
package org.calbetec.compass.activity;

import android.os.Bundle;
import android.view.View;

import ads.AdAware;
import ads.AdBootstrap;
import ads.AdManager;

import org.calbetec.common.ads.AdInterstitial;

public final class ActivityMain extends org.calbetec.compass.activity.ActivityMainCommon implements AdAware {
    /**
     * These ad callbacks only delegate to AdAware's default implementations.
     */
    @Override
    public void onAdReady() {
        AdAware.DefaultImpls.onAdReady(this);
    }

    @Override
    public void onShowMap() {
        // Calls the superclass directly, so this path opens maps even right after an ad, unlike
        // showMap below.
        super.showMap(null);
    }

    @Override
    public void onAdDismissed() {
        AdAware.DefaultImpls.onAdDismissed(this);
    }

    @Override
    public void onAdFailed(String reason) {
        AdAware.DefaultImpls.onAdFailed(this, reason);
    }

    private AdInterstitial interstitial;

    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The interstitial field stays null until both ready callbacks have run, so maps open
        // freely until then.
        AdBootstrap.INSTANCE.init(new AdBootstrap.Callback() {
            @Override
            public void onReady() {
                adManager = new AdManager();
                adManager.setListener(new AdManager.Listener() {

                    @Override
                    public void onReady() {
                        // Each manager ready callback replaces the previous interstitial, so
                        // showMap checks only the most recent one.
                        ActivityMain.this.interstitial = new AdInterstitial(ActivityMain.this, true, null, 4, null);
                        interstitial.show(ActivityMain.this);
                    }
                });
                adManager.attach(ActivityMain.this);
            }
        });
    }

    @Override
    public void showMap(View view) {
        AdInterstitial current = interstitial;
        // The map opens unless the interstitial was shown within the last 180 s; without an
        // interstitial it opens at once.
        boolean shouldShow = current == null || !current.wasShownWithin(180);
        if (shouldShow) {
            super.showMap(view);
        }
    }
}
