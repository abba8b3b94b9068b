package core;

/**
 * Animation ids of the common module.
 */
public final class RAnim {
    public static final int enter = org.calbetec.common.R.anim.enter;
    public static final int exit_about = org.calbetec.common.R.anim.exit_about;
    public static final int exit_settings = org.calbetec.common.R.anim.exit_settings;
    public static final int exit_recreate = org.calbetec.common.R.anim.exit_recreate;
}
