package ads;

import com.google.android.gms.ads.MobileAds;

import app.AppContext;

/**
 * Initialises the ad SDK with the application's context and reports when it has completed.
 */
public final class AdBootstrap {
    public static final AdBootstrap INSTANCE = new AdBootstrap();

    private AdBootstrap() { }

    public final void init(Callback callback) {
        MobileAds.initialize(AppContext.Companion.getContext(), callback::onReady);
    }

    public interface Callback {
        void onReady();
    }
}
