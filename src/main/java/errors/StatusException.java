package errors;

import com.google.android.gms.common.api.Status;

/**
 * <p>The {@link #getMessage()} method returns the generated message, but client code can retrieve {@link Status}
 * directly via {@link #getStatus()} and {@link #getStatusCode()} convenience method.</p>
 */
public class StatusException extends Exception {

    protected final Status status;

    public StatusException(Status status) {
        // The message is q(), then ": ", then r(), or nothing if r() is null. Example: q() of 8
        // with a null r() gives "8: ".
        super(status.q() + ": " + (status.r() != null ? status.r() : ""));
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public int getStatusCode() {
        return status.q();
    }
}
