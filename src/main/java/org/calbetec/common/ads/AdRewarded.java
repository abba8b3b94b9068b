package org.calbetec.common.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.calbetec.compass.R;

import rewarded.RewardedAdListener;

/**
 * A rewarded ad for one activity: each show loads an ad, shows it once it has loaded and reports
 * the reward, or reports why it did not load.
 */
public class AdRewarded {
    protected final Activity activity;
    private final String adUnitId;

    public AdRewarded(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    // Default-argument form: the mask bit of value 2 selects admob_rewarded_id as the ad unit id.
    public AdRewarded(Activity activity, String adUnitId, int mask, DefaultConstructorMarker marker) {
        this(activity, (mask & 2) != 0 ? activity.getString(R.string.admob_rewarded_id) : adUnitId);
    }

    public final void show(RewardedAdListener listener) {
        RewardedAd.load(activity, adUnitId, request(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                ad.show(activity, listener::onRewarded);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onRewardedAdFailed(error.getMessage());
            }
        });
    }

    /**
     * The request for each load.
     */
    protected AdRequest request() {
        return new AdRequest.Builder().build();
    }
}
