/*
 * Checks the message formats of StatusException and MissingValueException.
 */
package errors;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

import org.junit.Test;

public class ErrorsTest {
    @Test
    public void statusExceptionGivesTheStatusCodeAndMessage() {
        Status status = new Status(8, "Internal error");
        StatusException exception = new StatusException(status);
        assertEquals("8: Internal error", exception.getMessage());
        assertEquals(8, exception.getStatusCode());
        // A status with no message still gives the code followed by the colon and space, as in
        // "16: ".
        assertEquals("16: ", new StatusException(new Status(16)).getMessage());
    }

    @Test
    public void missingValueExceptionNamesTheMissingFeature() {
        Feature feature = new Feature("altitude", 1L);
        // The message is "Missing " followed by the Feature's own string form.
        assertEquals("Missing " + feature, new MissingValueException(feature).getMessage());
    }
}
