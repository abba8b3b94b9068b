/*
 * Builds the settings list from preferences.xml and turns a tap on the rewarded row into a
 * rewarded-ad request to the host screen, with this fragment as the listener. The host later calls
 * onRewarded or onRewardedAdFailed, and each shows a short toast.
 */
package ui;

import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.PreferenceFragmentCompat;

import org.calbetec.common.R;

import rewarded.RewardedAdHost;
import rewarded.RewardedAdListener;

/**
 * The settings of the common settings screens, from preferences.xml. Its rewarded row asks the
 * host for a rewarded ad and shows the outcome.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements RewardedAdListener {
    /**
     * Must be set through setRewardedHost before the rewarded row is tapped, because the click
     * handler calls it without a check.
     */
    private RewardedAdHost rewardedHost;

    public void setRewardedHost(RewardedAdHost host) {
        rewardedHost = host;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        findPreference(getString(R.string.preference_rewarded)).setOnPreferenceClickListener(preference -> {
            rewardedHost.requestRewardedAd(this);
            return true;
        });
    }

    @Override
    public void onRewarded() {
        Toast.makeText(requireContext(), R.string.rewarded_done, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedAdFailed(String reason) {
        Toast.makeText(requireContext(), getString(R.string.rewarded_failed, reason), Toast.LENGTH_SHORT).show();
    }
}
