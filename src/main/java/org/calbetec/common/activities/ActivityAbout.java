/*
 * About screen. On create it shows an up arrow and fills the version field from the installed
 * package's versionName. Finish plays a custom exit animation, and the mail handler opens a
 * feedback message to the address held in resources.
 */
package org.calbetec.common.activities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import core.MailSender;
import org.calbetec.common.R;

public final class ActivityAbout extends ActivityTheme {
  public final PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
    // Android 13 and later take a PackageInfoFlags object; older releases use the int-flag
    // overload, here with no flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0));
    }
    return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
  }

  @Override
  public void finish() {
    super.finish();
    // Set after finish so this pair replaces the default closing animation.
    overridePendingTransition(R.anim.enter, R.anim.exit_about);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_activity_about);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    // If the package lookup fails, the version view keeps its layout text and the screen still
    // opens.
    try {
      PackageInfo packageInfo = getPackageInfo(this);
      ((TextView) findViewById(R.id.version)).setText(String.format("%s %s", getString(R.string.version_label), packageInfo.versionName));
    } catch (PackageManager.NameNotFoundException unused) {
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public final void onSendMail(View view) {
    String email = getString(R.string.feedback_email);
    // For example, a subject resource of "Feedback" gives "Feedback freeGoogle".
    String subject = getString(R.string.mail_subject) + " freeGoogle";
    // The fourth argument, the body text, is its default: empty.
    MailSender.Companion.sendMail(this, email, subject, "");
  }
}
