package org.calbetec.common.ads;

import android.app.Activity;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;

import l6.ConsentHelper;

import org.calbetec.compass.R;

/**
 * A rewarded ad that asks for non-personalized ads unless the stored consent is PERSONALIZED.
 */
public final class AdRewardedConsentUser extends AdRewarded {
    public AdRewardedConsentUser(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    // Default-argument form: the mask bit of value 2 selects admob_rewarded_id as the ad unit id.
    public AdRewardedConsentUser(Activity activity, String adUnitId, int mask, DefaultConstructorMarker marker) {
        this(activity, (mask & 2) != 0 ? activity.getString(R.string.admob_rewarded_id) : adUnitId);
    }

    @Override
    protected AdRequest request() {
        String status = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                .getString(ConsentHelper.KEY_CONSENT_STATUS, null);
        if (ConsentStatus.PERSONALIZED.name().equals(status)) {
            return new AdRequest.Builder().build();
        }
        Bundle extras = new Bundle();
        // "npa" set to "1" asks for non-personalized ads.
        extras.putString("npa", "1");
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }
}
