/*
 * Settings screen that hosts SettingsFragment and serves its rewarded-ad requests. The fragment
 * receives this activity as its host and calls requestRewardedAd, and the activity then shows an
 * AdRewarded with the listener it was given.
 */
package org.calbetec.common.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import org.calbetec.common.R;

import org.calbetec.common.ads.AdRewarded;

import rewarded.RewardedAdHost;
import rewarded.RewardedAdListener;

import ui.SettingsFragment;

public class ActivitySettingsRewarded extends ActivityTheme implements RewardedAdHost {
  /**
   * Created on the first request and reused afterwards, so repeated requests share one ad object.
   */
  private AdRewarded rewardedAd;

  @Override
  public void requestRewardedAd(RewardedAdListener adRewardedListener) {
    if (rewardedAd == null) {
      rewardedAd = new AdRewarded(this, null, 2, null);
    }
    AdRewarded ad = rewardedAd;
    if (ad != null) {
      ad.show(adRewardedListener);
    }
  }

  @Override
  public void finish() {
    super.finish();
    // exit_settings replaces the default closing animation.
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
    // The host is set before the transaction commits, so it is already in place when the
    // fragment's lifecycle starts.
    SettingsFragment f = new SettingsFragment();
    f.setRewardedHost(this);
    getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, f).commit();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      // Up is handled through the back dispatcher rather than finish().
      getOnBackPressedDispatcher().onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
