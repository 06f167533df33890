/*
 * Checks performance monitors: how they count observations and work out mean and standard
 * deviation, and which log records they send to the observations logger. It also checks how
 * PerfMonHandler turns the records of one story into an indented start/stop listing, and how
 * HOTS.checkpoint feeds the global monitors. Each test attaches a Capture handler first and
 * removes every handler afterwards, so one test's records never reach the next. The factory
 * returns the same counting monitor for the same id, so each test uses its own ids.
 */
package oracle.adfmf.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adfmf.framework.ApplicationInformation;
import oracle.adfmf.framework.FeatureContext;
import oracle.adfmf.framework.FeatureContextManagerFactory;
import oracle.adfmf.json.JSONObject;
import oracle.adfmf.util.HOTS;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.CountLogRecord;
import oracle.adfmf.util.logging.PerfMonHandler;
import oracle.adfmf.util.logging.StartLogRecord;
import oracle.adfmf.util.logging.StopLogRecord;
import oracle.adfmf.util.logging.TraceTest.Capture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MonitorTest {

    private final Logger reported = Utility.PerformanceMonitorObservationsReported;
    private final Capture capture = new Capture();
    private final MonitorFactory factory = MonitorFactory.getInstance();

    @Before
    public void listen() {
        // FINE lets the records of the FINE-level monitors reach the handlers.
        reported.setLevel(Level.FINE);
        // Keeps the records away from the parent loggers' handlers, so only the handlers added
        // here see them.
        reported.setUseParentHandlers(false);
        reported.addHandler(capture);
    }

    @After
    public void stopListening() {
        // Removes every handler, including any PerfMonHandler a story test added.
        for (Handler handler : reported.getHandlers()) {
            reported.removeHandler(handler);
        }
    }

    @Test
    public void monitorsGatherObservationsAndLogThem() throws Exception {
        StopWatch watch = new StopWatch();
        assertTrue(watch.stop() >= 0);

        // Arguments are id, description, level and story name; a null story means the monitor
        // belongs to no story.
        Monitor timed = factory.getMonitor("monitor.timed", "first", Level.FINE, null);
        timed.start();
        // After start, a call with no value records one timed observation, logging a
        // StartLogRecord and then a StopLogRecord.
        timed.addObservation();
        Monitor counted = factory.getMonitor("monitor.counted", null, Level.FINE, null);
        counted.addObservation(2);
        // The same id with another description shares the count: 2, 4 and 6 give 3 observations
        // and a mean of 12 / 3 = 4.
        factory.getMonitor("monitor.counted", "other use", Level.FINE, null).addObservation(4);
        counted.addObservation(6);

        assertEquals(1, timed.getObservations());
        assertEquals(3, counted.getObservations());
        assertEquals(4.0, counted.getMean(), 0.0);
        assertTrue(capture.records.get(0) instanceof StartLogRecord);
        assertTrue(capture.records.get(1) instanceof StopLogRecord);
        assertTrue(capture.records.get(1).getMessage().contains("monitor.timed first"));
        assertTrue(capture.records.get(2) instanceof CountLogRecord);
        // The total is two records for the timed monitor plus one CountLogRecord for each of the
        // three counted observations.
        assertEquals(5, capture.records.size());

        // The values 2 and 4 have mean 3 and squared deviations 1 + 1 = 2; dividing by n - 1 = 1
        // gives a standard deviation of sqrt(2). toString puts the application id and a dot before
        // the monitor id.
        MonitorBase base = new MonitorBase(new MonitorId("monitor.base", Level.FINE, null), "sizes");
        new MonitorBase.MonitorInstance(base, null).addObservation(2);
        new MonitorBase.MonitorInstance(base, null).addObservation(4);
        assertEquals("Monitor '" + MonitorFactory.getApplicationIdWithDot() + "monitor.base' description: 'sizes'  observations: 2  mean: 3.0 standard deviation: "
                     + Math.sqrt(2), base.toString());
        JSONObject json = (JSONObject) base.toJSON();
        // The JSON id holds no application prefix, and the deviation is written under std.
        assertTrue(json.toString().contains("\"id\":\"monitor.base\""));
        assertEquals(Math.sqrt(2), json.getDouble("std"), 1e-9);
    }

    @Test
    public void aStopWithoutStartIsCountedButNotLogged() {
        Monitor monitor = factory.getMonitor("monitor.unstarted", null, Level.FINE, null);
        long now = System.currentTimeMillis();
        // An observation given with no start is still counted, but the only record written is at
        // SEVERE level.
        monitor.addObservation(now, 5);
        assertEquals(1, monitor.getObservations());
        assertEquals(Level.SEVERE, capture.records.get(0).getLevel());
        assertEquals(1, capture.records.size());
    }

    @Test
    public void aStoryPrintsNestedStartsAndStops() throws Exception {
        PerfMonHandler handler = new PerfMonHandler();
        reported.addHandler(handler);
        // Collects the records of monitors whose story name is story until the story ends.
        handler.startRecordingStory("story");
        long t = System.currentTimeMillis();
        Thread.sleep(20);
        Monitor outer = factory.getMonitor("story.outer", null, Level.FINE, "story");
        Monitor inner = factory.getMonitor("story.inner", null, Level.FINE, "story");
        Monitor sibling = factory.getMonitor("story.sibling", null, Level.FINE, "story");
        Monitor later = factory.getMonitor("story.later", null, Level.FINE, "story");
        Monitor elsewhere = factory.getMonitor("story.elsewhere", null, Level.FINE, "another story");
        // These timestamps fix the nesting: outer runs from t+1 to t+5 and holds inner (t+2 to
        // t+3) and sibling (t+3 to t+4), while later runs from t+6 to t+7. elsewhere belongs to
        // another story.
        outer.start(t + 1);
        inner.start(t + 2);
        elsewhere.start(t + 2);
        inner.addObservation(t + 3, 1);
        sibling.start(t + 3);
        sibling.addObservation(t + 4, 1);
        outer.addObservation(t + 5, 4);
        later.start(t + 6);
        later.addObservation(t + 7, 1);
        // A stop published straight to the handler, with no matching start in the story, is left
        // out of the listing.
        handler.publish(new StopLogRecord("lonely stop", new MonitorId("story.lonely", Level.FINE, "story"), t + 8, t + 4, 4, ""));

        // Ending the story logs the listing as the last captured record.
        Story.endStory(true);
        String story = capture.records.get(capture.records.size() - 1).getMessage();
        String[] lines = story.trim().split(System.lineSeparator());
        // Eight lines are a start and a stop for each of the four story monitors. Numbers follow
        // start order, so inner is #2, sibling #3 and later #4; nested lines are indented two
        // spaces and name their parent.
        assertEquals(8, lines.length);
        assertTrue(lines[0].startsWith("#1 PERFMON-JAVA START") && lines[0].contains("story.outer"));
        assertTrue(lines[1].startsWith("  #2 (in #1) PERFMON-JAVA START") && lines[1].contains("story.inner"));
        assertTrue(lines[2].startsWith("  #2 (in #1) PERFMON-JAVA STOP"));
        assertTrue(lines[3].startsWith("  #3 (in #1) PERFMON-JAVA START") && lines[3].contains("story.sibling"));
        assertTrue(lines[4].startsWith("  #3 (in #1) PERFMON-JAVA STOP"));
        assertTrue(lines[5].startsWith("#1 PERFMON-JAVA STOP"));
        assertTrue(lines[6].startsWith("#4 PERFMON-JAVA START") && lines[6].contains("story.later"));
        assertTrue(lines[7].startsWith("#4 PERFMON-JAVA STOP"));
        assertFalse(story.contains("elsewhere") || story.contains("lonely"));
    }

    @Test
    public void aStoryThatOverflowsIsAborted() throws Exception {
        // Set before the handler is built, and it stays set for the rest of the JVM. With 501
        // starts the story overflows and is dropped, leaving only a line separator, and a WARNING
        // is logged.
        System.setProperty("perfmon.handler.buffer.size", "10");
        PerfMonHandler handler = new PerfMonHandler();
        reported.addHandler(handler);
        handler.startRecordingStory("long story");
        Monitor monitor = factory.getMonitor("story.repeated", null, Level.FINE, "long story");
        for (int i = 0; i < 501; i++) {
            monitor.start();
        }
        assertEquals(System.lineSeparator(), handler.getStory());
        assertEquals(Level.WARNING, capture.records.get(capture.records.size() - 1).getLevel());
    }

    @Test
    public void checkpointObservesTheRuntimeAndTheActiveFeatures() throws Exception {
        FeatureContextManagerFactory.getInstance().setApplicationInformation(
            new ApplicationInformation("app", new String[] { "f.one", "f.two" }, new String[] { "One", "Two" }));
        // One of the two features is activated before the checkpoint.
        FeatureContextManagerFactory.getInstance().getFeatureContext("f.one").transition(FeatureContext.ACTIVATED);

        HOTS.checkpoint();

        // The application id followed by a dot is the prefix for monitor names.
        assertEquals("app.", MonitorFactory.getApplicationIdWithDot());
        // One checkpoint gives one observation each: features.active sees 1 and features.count
        // sees 2.
        assertEquals(1, factory.getGlobalMonitor("HOTS.memory.used").getObservations());
        assertEquals(1.0, factory.getGlobalMonitor("HOTS.features.active").getMean(), 0.0);
        assertEquals(2.0, factory.getGlobalMonitor("HOTS.features.count").getMean(), 0.0);
        // Per-feature monitors are named by display name; only the active feature One is observed.
        assertEquals(1, factory.getGlobalMonitor("HOTS.features.One").getObservations());
        assertEquals(0, factory.getGlobalMonitor("HOTS.features.Two").getObservations());
    }
}
