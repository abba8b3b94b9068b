package ads;

import android.app.Activity;

/**
 * Tells its listener when an activity may show ads; with nothing to gather first, attaching an
 * activity reports ready at once.
 */
public final class AdManager {
    private Listener listener;

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void attach(Activity activity) {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onReady();
        }
    }

    public interface Listener {
        void onReady();
    }
}
