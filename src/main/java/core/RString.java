package core;

/**
 * String ids of the common module.
 */
public final class RString {
    public static final int version_label = org.calbetec.common.R.string.version_label;
    public static final int feedback_email = org.calbetec.common.R.string.feedback_email;
    public static final int mail_subject = org.calbetec.common.R.string.mail_subject;
    public static final int preference_dark_mode = org.calbetec.common.R.string.preference_dark_mode;
}
