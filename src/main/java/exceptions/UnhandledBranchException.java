package exceptions;

/**
 * Thrown where a switch meets a constant that it has no case for.
 */
public final class UnhandledBranchException extends RuntimeException {
}
