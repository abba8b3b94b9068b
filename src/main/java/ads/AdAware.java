package ads;

/**
 * A screen that hears what becomes of its interstitial. AdInterstitial reports to its activity
 * when the activity implements this.
 */
public interface AdAware {
    void onAdReady();

    void onShowMap();

    void onAdDismissed();

    void onAdFailed(String reason);

    /**
     * The default bodies, for implementors written in Java: none of them does anything.
     */
    final class DefaultImpls {
        private DefaultImpls() { }

        public static void onAdReady(AdAware receiver) { }

        public static void onAdDismissed(AdAware receiver) { }

        public static void onAdFailed(AdAware receiver, String reason) { }
    }
}
