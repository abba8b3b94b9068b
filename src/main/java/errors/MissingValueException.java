package errors;

import com.google.android.gms.common.Feature;

/**
 * Unchecked, so callers need not declare it.
 */
public final class MissingValueException extends UnsupportedOperationException {

    private final Feature missing;

    public MissingValueException(Feature missing) {
        this.missing = missing;
    }

    @Override
    public String getMessage() {
        // Built on each call. A null feature gives "Missing null".
        return "Missing " + missing;
    }
}
