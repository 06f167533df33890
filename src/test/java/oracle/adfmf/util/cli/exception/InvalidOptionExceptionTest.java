/*
 * Checks that an option exception's message is the option's short name and its severity is ERROR,
 * and that with a null option the message falls back to "unknown" and getOption returns null.
 */
package oracle.adfmf.util.cli.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import oracle.adfmf.util.cli.Option;

import org.junit.Test;

public class InvalidOptionExceptionTest {

    @Test
    public void theMessageIsTheOptionsShortName() {
        Option verbose = new Option("v");
        TooManyOccurrenceException tooMany = new TooManyOccurrenceException(verbose);
        assertEquals("v", tooMany.getMessage());
        assertEquals("ERROR", tooMany.getSeverity());
        OptionNotFoundException notFound = new OptionNotFoundException(null);
        assertEquals("unknown", notFound.getMessage());
        assertNull(notFound.getOption());
    }
}
