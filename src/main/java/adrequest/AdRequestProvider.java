package adrequest;

import com.google.android.gms.ads.AdRequest;

/**
 * Gives the ad request for a load when the load runs.
 */
public interface AdRequestProvider {
    AdRequest getRequest();
}
