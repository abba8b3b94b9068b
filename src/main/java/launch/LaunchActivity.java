package launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher's entry: opens the screen that getMainClass names and closes itself.
 */
public abstract class LaunchActivity extends Activity {
    public abstract Class getMainClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, getMainClass()));
        finish();
    }
}
