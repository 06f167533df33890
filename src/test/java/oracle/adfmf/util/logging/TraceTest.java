/*
 * Exercises Trace's static logging helpers, StringWriterHandler's buffer and Loggers' name
 * lookups. Trace output is checked by attaching Capture, a handler that keeps every record, to a
 * java.util.logging logger whose parent handlers are turned off. The handler test loads properties
 * into the global LogManager before constructing the handler, because the handler reads its level,
 * formatter, buffer size and circular flag from that configuration when it is constructed.
 * readConfiguration resets the whole JVM's logging configuration, so the handler test affects
 * loggers used elsewhere.
 */
package oracle.adfmf.util.logging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.adfmf.util.Loggers;

import org.junit.Test;

public class TraceTest {
    /**
     * Name of the resource bundle class that holds the message texts looked up by keys such as
     * ADF-MF-11100.
     */
    private static final String BUNDLE = "oracle.adfmf.resource.SharedErrorBundle";

    /** Writes the bare message, one a line. */
    public static class MessageFormatter extends Formatter {
        public String format(LogRecord record) {
            return record.getMessage() + "\n";
        }
    }

    /** Keeps the records it is given. */
    public static class Capture extends Handler {
        public final List<LogRecord> records = new ArrayList<LogRecord>();

        public void publish(LogRecord record) {
            records.add(record);
        }

        public void flush() { }

        public void close() { }
    }

    /**
     * Turning off parent handlers keeps the records out of the root logger's console handler, so
     * the only place they go is the returned list.
     */
    private static Capture capture(Logger logger) {
        Capture capture = new Capture();
        logger.setUseParentHandlers(false);
        logger.addHandler(capture);
        return capture;
    }

    @Test
    public void traceLogsMessagesAndBundleTexts() {
        Logger logger = Logger.getLogger("test.trace");
        Capture capture = capture(logger);
        // The record keeps the pattern and its parameters apart: the message stays "hello {0}",
        // and "world" is in getParameters.
        Trace.log(logger, Level.INFO, TraceTest.class, "run", "hello {0}", new Object[] { "world" });
        // The bundle form resolves the key and fills in the parameters before logging, so the
        // captured message is the final text.
        Trace.logWarning(logger, TraceTest.class, "run", BUNDLE, "ADF-MF-11100", new Object[] { "a.B", "gone" });
        // Logging a throwable by logger name gives a SEVERE record whose message is the
        // exception's toString.
        Trace.log("test.trace", TraceTest.class, "run", new IllegalStateException("broken"));
        // FINE is below the INFO level the logger inherits from root, so this call adds no record,
        // which is why the count is 3.
        Trace.log(logger, Level.FINE, TraceTest.class, "run", "not logged");

        assertEquals(3, capture.records.size());
        LogRecord hello = capture.records.get(0);
        assertEquals("hello {0}", hello.getMessage());
        assertArrayEquals(new Object[] { "world" }, hello.getParameters());
        assertEquals(TraceTest.class.getName(), hello.getSourceClassName());
        assertEquals("run", hello.getSourceMethodName());
        assertEquals("The listener a.B could not be created: gone", capture.records.get(1).getMessage());
        assertEquals(Level.WARNING, capture.records.get(1).getLevel());
        assertEquals(Level.SEVERE, capture.records.get(2).getLevel());
        assertEquals("java.lang.IllegalStateException: broken", capture.records.get(2).getMessage());
    }

    @Test
    public void aNullLoggerIsReportedAndANullBundleClassRejected() {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.err is restored in finally, so a throwing call still cannot leave it redirected
        // for later tests.
        System.setErr(new PrintStream(printed));
        try {
            // A null logger does not throw; Trace prints a message to System.err, which is
            // captured here.
            Trace.log((Logger) null, Level.SEVERE, TraceTest.class, "run", "lost");
        } finally {
            System.setErr(err);
        }
        assertTrue(printed.toString().contains("The logger given for tracing is null"));
        try {
            // A null bundle class is handled differently from a null logger: it throws
            // IllegalArgumentException instead of printing.
            Trace.log(Logger.getLogger("test.trace"), Level.INFO, TraceTest.class, "run", (Class) null, "key", null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("The resource bundle class given for tracing is null.", e.getMessage());
        }
    }

    @Test
    public void stringWriterHandlerTakesItsSettingsFromTheLoggingProperties() throws Exception {
        String prefix = StringWriterHandler.class.getName();
        // Handler properties are keyed by the handler's full class name, as java.util.logging
        // expects.
        LogManager.getLogManager().readConfiguration(new ByteArrayInputStream(
            (prefix + ".level=ALL\n" + prefix + ".formatter=" + MessageFormatter.class.getName() + "\n" +
             prefix + ".bufferSize=21\n" + prefix + ".isCircular=true\n").getBytes("UTF-8")));
        StringWriterHandler handler = new StringWriterHandler();
        Logger logger = Logger.getLogger("test.memory");
        logger.setUseParentHandlers(false);
        logger.addHandler(handler);

        // MessageFormatter writes each message plus "\n", so this line takes 10 of the 21 buffer
        // characters.
        logger.info("aaaaaaaaa");
        assertEquals("aaaaaaaaa\n", handler.getBuffer().toString());
        // After two lines, the buffer holds 20 of its 21 characters.
        logger.info("bbbbbbbbb");
        assertEquals("aaaaaaaaa\nbbbbbbbbb\n", handler.getBuffer().toString());
        // a third line would pass the buffer size: circular mode starts over
        logger.info("ccc");
        assertEquals("ccc\n", handler.getBuffer().toString());

        handler.setIsCircular(false);
        // With circular mode off, the 21-character line is appended even though 4 + 21 = 25
        // exceeds the buffer size; nothing is cleared.
        logger.info("dddddddddddddddddddd");
        assertEquals("ccc\ndddddddddddddddddddd\n", handler.getBuffer().toString());
    }

    @Test
    public void loggerNames() {
        // Lookup is by the full logger name, not by the constant's name: "AMX" alone gives null.
        assertEquals(Loggers.PerfMonReported, Loggers.getLogger("oracle.maf.performance.monitor.reported"));
        assertEquals("adf.mf.log.AMX", Loggers.AMX.getJavaScriptName());
        assertEquals(null, Loggers.getLogger("AMX"));
    }
}
