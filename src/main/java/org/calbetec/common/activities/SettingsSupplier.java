/*
 * Zero-argument Kotlin function that returns the shared AppSettings; ActivityTheme's lazy delegate
 * calls it to fetch settings on first use.
 */
package org.calbetec.common.activities;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.calbetec.common.settings.AppSettings;

final class SettingsSupplier extends Lambda implements Function0 {
  public static final SettingsSupplier INSTANCE = new SettingsSupplier();
  SettingsSupplier() { super(0); }
  @Override public final AppSettings invoke() { return AppSettings.Companion.getInstance(); }
}
