package core;

/**
 * Layout ids of the common module. The old-version screens own the activity_settings and
 * activity_about files, so these names point at the common module's own layouts.
 */
public final class RLayout {
    public static final int activity_settings = org.calbetec.common.R.layout.common_activity_settings;
    public static final int activity_about = org.calbetec.common.R.layout.common_activity_about;
    public static final int test_dialog = org.calbetec.common.R.layout.test_dialog;
}
