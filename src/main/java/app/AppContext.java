package app;

import android.app.Application;
import android.content.Context;

/**
 * The application; it keeps its context for the classes that read it through Companion or INSTANCE.
 */
public class AppContext extends Application {
    public static final Companion Companion = new Companion();
    public static final Companion INSTANCE = Companion;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static final class Companion {
        private Companion() { }

        public final Context getContext() {
            return context;
        }
    }
}
