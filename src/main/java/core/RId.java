package core;

/**
 * View ids of the common module.
 */
public final class RId {
    public static final int version = org.calbetec.common.R.id.version;
    public static final int settings_container = org.calbetec.common.R.id.settings_container;
}
