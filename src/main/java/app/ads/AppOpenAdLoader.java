/*
 * Holds everything needed to load an app-open ad so the load can run later as a Runnable. run()
 * passes the stored context, ad unit id, request, flags and listener to a new em and calls a() on
 * it. The request is fetched from the AdRequestProvider only when run() executes, not at
 * construction. An IllegalStateException from that call does not escape run(); it is handed to
 * r80.c(context).a with the label "AppOpenAd.load".
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.em;
import com.google.android.gms.internal.ads.r80;

import adrequest.AdRequestProvider;

public final class AppOpenAdLoader implements Runnable {

    public final Context context;

    public final String adUnitId;

    public final AdRequestProvider request;

    public final int flags;

    public final AppOpenAds.LoadListener listener;

    public AppOpenAdLoader(
        Context context,
        String adUnitId,
        AdRequestProvider request,
        int flags,
        AppOpenAds.LoadListener listener
    ) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.flags = flags;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            new em(
                context,
                adUnitId,
                request.getRequest(),
                flags,
                listener
            ).a();
        } catch (IllegalStateException e) {
            r80.c(context).a(e, "AppOpenAd.load");
        }
    }
}
