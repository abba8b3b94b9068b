/*
 * Checks AppOpenAdLoader as a Runnable under Robolectric. Building it asks for no ad request, and
 * run asks the provider once and starts a load whose failure reaches the listener once the main
 * looper idles. Run off the main thread, an IllegalStateException is logged under the reporter tag
 * instead of escaping, while any other exception passes out of run and nothing is logged.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import adrequest.AdRequestProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdLoaderTest {
    private static final String REPORTER = "AdsCrashReporter";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Counts calls to the provider, so the test can tell when the request is built.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Holds the last load error delivered to the listener, and stays null until one arrives.
     */
    private final AtomicReference<LoadAdError> failure = new AtomicReference<>();
    private final AdRequestProvider provider = () -> {
        requests.incrementAndGet();
        return new AdRequest.Builder().build();
    };
    private final AppOpenAds.LoadListener listener = new AppOpenAds.LoadListener() {
        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            failure.set(error);
        }
    };

    @Test
    public void runAsksForTheRequestWhenRunAndLoadsWithTheListener() {
        AppOpenAdLoader loader = new AppOpenAdLoader(context, "unit", provider, 1, listener);
        assertEquals(0, requests.get());
        loader.run();
        assertEquals(1, requests.get());
        // The load outcome is delivered through the main looper, so it must be idled before
        // failure is read; the test expects the load to fail with NO_FILL.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoadAdError.NO_FILL, failure.get().getMessage());
        assertTrue(ShadowLog.getLogsForTag(REPORTER).isEmpty());
    }

    @Test
    public void illegalStateOffTheMainThreadIsReportedAndNotThrown() throws InterruptedException {
        AtomicReference<Throwable> escaped = new AtomicReference<>();
        Thread thread = new Thread(new AppOpenAdLoader(context, "unit", provider, 1, listener));
        thread.setUncaughtExceptionHandler((t, e) -> escaped.set(e));
        thread.start();
        // Joining before the checks makes sure run has finished and that any exception leaving it
        // has already reached the handler.
        thread.join();
        assertNull(escaped.get());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(REPORTER);
        // Exactly one entry is expected, with the message naming the load call and the
        // IllegalStateException attached.
        assertEquals(1, logs.size());
        assertEquals("AppOpenAd.load", logs.get(0).msg);
        assertTrue(logs.get(0).throwable instanceof IllegalStateException);
    }

    @Test
    public void otherExceptionsLeaveRunUnreported() {
        IllegalArgumentException error = new IllegalArgumentException("no request");
        // A provider that throws shows that an exception other than IllegalStateException leaves
        // run as the very same object.
        AdRequestProvider failing = () -> {
            throw error;
        };
        assertSame(error, assertThrows(IllegalArgumentException.class,
                new AppOpenAdLoader(context, "unit", failing, 1, listener)::run));
        assertTrue(ShadowLog.getLogsForTag(REPORTER).isEmpty());
    }
}
