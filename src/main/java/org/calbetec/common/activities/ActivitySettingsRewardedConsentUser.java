/*
 * Settings screen backed by AdRewardedConsentUser. SettingsFragment gets this activity as its
 * host, and each requestRewardedAd call shows that ad with the caller's listener.
 */
package org.calbetec.common.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import org.calbetec.common.R;

import org.calbetec.common.ads.AdRewardedConsentUser;

import rewarded.RewardedAdHost;
import rewarded.RewardedAdListener;

import ui.SettingsFragment;

public class ActivitySettingsRewardedConsentUser extends ActivityTheme implements RewardedAdHost {
  /**
   * Built on the first request and kept for every later request.
   */
  private AdRewardedConsentUser rewardedAd;

  @Override
  public void requestRewardedAd(RewardedAdListener adRewardedListener) {
    if (rewardedAd == null) {
      rewardedAd = new AdRewardedConsentUser(this, null, 2, null);
    }
    AdRewardedConsentUser ad = rewardedAd;
    if (ad != null) {
      ad.show(adRewardedListener);
    }
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(R.anim.enter, R.anim.exit_settings);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_activity_settings);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    SettingsFragment f = new SettingsFragment();
    // The host is attached before the transaction commits, so it is already set when the fragment
    // starts.
    f.setRewardedHost(this);
    getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, f).commit();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Going through the back dispatcher gives any registered back callbacks the first chance to
    // handle Up.
    if (id == android.R.id.home) {
      getOnBackPressedDispatcher().onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
