package errors;

import items.MissingItem;

/**
 * Unchecked, so callers need not declare it.
 */
public final class MissingValueException extends UnsupportedOperationException {

    private final MissingItem missing;

    public MissingValueException(MissingItem missing) {
        this.missing = missing;
    }

    @Override
    public String getMessage() {
        // Built on each call. A null item gives "Missing null".
        return "Missing " + missing;
    }
}
