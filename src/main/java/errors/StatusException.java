package errors;

import com.google.android.gms.common.api.Status;

/**
 * <p>The {@link #getMessage()} method returns the generated message, but client code can retrieve {@link Status}
 * directly via {@link #getStatus()} and {@link #getStatusCode()} convenience method.</p>
 */
public class StatusException extends Exception {

    protected final Status status;

    public StatusException(Status status) {
        // The message is the status code, then ": ", then the status message, or nothing if it is null. Example: code 8
        // with a null message gives "8: ".
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
