/*
 * Help screen that shows the activity_help layout with an up arrow in the action bar. The up arrow
 * and every other exit pass through finish, which plays the alpha_show/left_in transition paired
 * with the one ActivityMainCommon uses to open this screen.
 */
package org.calbetec.compass.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import org.calbetec.common.activities.ActivityTheme;
import org.calbetec.compass.R;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityHelp extends ActivityTheme {

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition has to follow finish directly to apply to this exit.
        overridePendingTransition(R.anim.alpha_show, R.anim.left_in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // android.R.id.home is the up arrow enabled in onCreate; every other item goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
