/*
 * Rewarded-ad settings screen that also restarts when the dark-mode preference flips.
 */
package org.calbetec.common.activities;

public final class ActivitySettingsCommon extends ActivitySettingsRewarded {
  @Override
  public boolean listensToDarkMode() { return true; }
}
