/*
 * Checks ThrowableSuppressor: addSuppressed attaches the second throwable to the first, a failing
 * attach comes back as an InvocationTargetException instead of being swallowed, and newStrategy
 * yields a FallbackThreadLocalRandom.
 */
package app.suppression;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationTargetException;

import kotlin.random.FallbackThreadLocalRandom;

import org.junit.Test;

public class ThrowableSuppressorTest {
    private final ThrowableSuppressor suppressor = new ThrowableSuppressor();

    @Test
    public void addSuppressedAddsTheThrowableToTheReceiver() {
        Exception cause = new Exception("cause");
        Exception other = new Exception("other");
        suppressor.addSuppressed(cause, other);
        assertArrayEquals(new Throwable[]{other}, cause.getSuppressed());
    }

    @Test
    public void addSuppressedRethrowsTheFailureOfTheCallUnchanged() {
        Exception cause = new Exception("cause");
        // Throwable.addSuppressed rejects suppressing a throwable into itself with
        // IllegalArgumentException, so passing cause twice forces the failure that the test
        // expects as this wrapper's cause.
        InvocationTargetException thrown =
                assertThrows(InvocationTargetException.class, () -> suppressor.addSuppressed(cause, cause));
        assertTrue(thrown.getCause() instanceof IllegalArgumentException);
    }

    @Test
    public void newStrategyIsKotlinsFallbackThreadLocalRandom() {
        assertEquals(FallbackThreadLocalRandom.class, suppressor.newStrategy().getClass());
    }
}
