/*
 * Checks the JSON form of the framework's exceptions and how AdfException builds its message from
 * a resource bundle. Each toJSON writes message, severity and the exception's class name as type.
 * Invocation exceptions add errorCategory and errorCode, and a batch exception lists its nested
 * validation exceptions under batch.
 */
package oracle.adfmf.framework.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AdfExceptionTest {

    @Test
    public void exceptionsWriteTheirJSON() throws Exception {
        JSONObject json = (JSONObject) new AdfException("bad input", "WARNING").toJSON();
        assertEquals("bad input", json.getString("message"));
        assertEquals("WARNING", json.getString("severity"));
        assertEquals(AdfException.class.getName(), json.getString("type"));

        AdfInvocationRuntimeException runtime =
            new AdfInvocationRuntimeException("no bean", "ERROR", AdfInvocationRuntimeException.CATEGORY_BEAN,
                                              AdfInvocationRuntimeException.BEAN_INVOKE_ERROR);
        // The wrapper reports the wrapped runtime exception: its message, category and class name
        // appear in place of the wrapper's own.
        JSONObject wrapped = (JSONObject) new AdfInvocationException(runtime).toJSON();
        assertEquals("no bean", wrapped.getString("message"));
        assertEquals("BEAN", wrapped.getString("errorCategory"));
        assertEquals(-1, wrapped.getInt("errorCode"));
        assertEquals(AdfInvocationRuntimeException.class.getName(), wrapped.getString("type"));

        // The raw list mixes a ValidationException with a plain String; only the exception is
        // written, so batch holds one entry.
        BatchValidationException batch = new BatchValidationException("ERROR", new ArrayList(Arrays.asList(
            new ValidationException("name is empty", "ERROR"), "not a validation exception")));
        JSONObject batchJson = (JSONObject) batch.toJSON();
        // The batch message is this fixed text, whatever entries the batch holds.
        assertEquals("Validation failed for one or more objects of the batch.", batchJson.getString("message"));
        JSONArray entries = batchJson.getJSONArray("batch");
        assertEquals(1, entries.length());
        assertEquals("name is empty", entries.getJSONObject(0).getString("message"));
    }

    @Test
    public void keysAreWrittenForNullValues() throws Exception {
        // With the no-argument constructor every key is still written: the strings as JSON null
        // and errorCode as the int default 0.
        JSONObject json = (JSONObject) new AdfInvocationRuntimeException().toJSON();
        assertTrue(json.isNull("message"));
        assertTrue(json.isNull("severity"));
        assertTrue(json.isNull("errorCategory"));
        assertEquals(0, json.getInt("errorCode"));
        // A batch built without a list writes its batch key as JSON null.
        assertTrue(((JSONObject) new BatchValidationException().toJSON()).isNull("batch"));
    }

    @Test
    public void bundleMessagesAreFormattedWithTheirParameters() {
        // Arguments are severity, bundle name, message key and parameters; the parameters fill the
        // key's placeholders in order, giving the listener name and then the cause text.
        // BasicStateModel raises a message with the same opening when a listener class cannot be
        // created.
        AdfException e = new AdfException("ERROR", "oracle.adfmf.resource.SharedErrorBundle", "ADF-MF-11100",
                                          new Object[] { "a.Listener", "boom" });
        assertEquals("The listener a.Listener could not be created: boom", e.getMessage());
        assertEquals("ERROR", e.getSeverity());
    }
}
