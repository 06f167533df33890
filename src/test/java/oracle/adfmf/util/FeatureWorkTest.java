/*
 * Tests that work given to a FeatureAwareExecutorService, FeatureCallable or FeatureRunnable runs
 * with a feature context attached on the worker thread, and that DiagnosticUtility reports each
 * feature's index, name and state along with runtime figures. The @BeforeClass method registers
 * one application with two feature ids on FeatureContextManagerFactory's shared instance. Both
 * tests then look features up there by id. The diagnostics test moves f.two to ACTIVATED on that
 * shared state, and its assertions rely on f.one never having been transitioned.
 */
package oracle.adfmf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import oracle.adfmf.framework.ApplicationInformation;
import oracle.adfmf.framework.FeatureContext;
import oracle.adfmf.framework.FeatureContextManagerFactory;
import oracle.adfmf.framework.internal.DiagnosticUtility;

import org.junit.BeforeClass;
import org.junit.Test;

public class FeatureWorkTest {

    @BeforeClass
    public static void features() {
        FeatureContextManagerFactory.getInstance().setApplicationInformation(
            new ApplicationInformation("app", new String[] { "f.one", "f.two" }, new String[] { "One", "Two" }));
    }

    @Test
    public void workSeesTheFeatureItWasGivenWith() throws Exception {
        FeatureContext one = FeatureContextManagerFactory.getInstance().getFeatureContext("f.one");
        FeatureContext two = FeatureContextManagerFactory.getInstance().getFeatureContext("f.two");
        Callable<FeatureContext> current = Utility::getCurrentFeatureContext;
        ExecutorService service = new FeatureAwareExecutorService(Executors.newSingleThreadExecutor());

        // threadAttach returns the thread's previous class loader, and threadDetach takes it back,
        // so the caller is left with no current feature afterwards.
        ClassLoader loader = one.threadAttach();
        Future<FeatureContext> seen = service.submit(current);
        one.threadDetach(loader);
        assertNull(Utility.getCurrentFeatureContext());
        // The worker saw f.one even though the caller detached right after submitting, so the
        // feature is captured when the task is submitted, not when it runs.
        assertSame(one, seen.get());
        // Called directly on the test thread, which has no feature attached, FeatureCallable still
        // attaches f.two by id for the duration of the call.
        assertSame(two, new FeatureCallable<FeatureContext>("f.two", current).call());

        final AtomicReference<FeatureContext> ran = new AtomicReference<FeatureContext>();
        Runnable remember = () -> ran.set(Utility.getCurrentFeatureContext());
        service.submit(new FeatureRunnable("f.two", remember)).get();
        assertSame(two, ran.get());
        // The executor has a single worker thread, so this plain task runs on the same thread as
        // the FeatureRunnable before it; the null result shows that f.two was not left attached
        // there.
        service.submit(remember).get();
        assertNull(ran.get());
        service.shutdown();
    }

    @Test
    public void diagnosticsNameEachFeatureAndItsState() {
        FeatureContextManagerFactory.getInstance().getFeatureContext("f.two").transition(FeatureContext.ACTIVATED);
        DiagnosticUtility diagnostics = new DiagnosticUtility();
        HashMap<String, Object> features = diagnostics.getFeatureDiagnostics();
        Map two = (Map) features.get("f.two");
        // The index is the feature's position in the id array given to ApplicationInformation:
        // f.two is second, so 1.
        assertEquals(1, two.get("index"));
        assertEquals("Two", two.get("name"));
        assertEquals("activated", two.get("currentState"));
        assertEquals("UNINITIALIZED", ((Map) features.get("f.one")).get("currentState"));
        // The delta of 1 << 20 (1,048,576 bytes) allows for memory use changing between the three
        // separate calls.
        assertEquals(diagnostics.totalMemory() - diagnostics.freeMemory(), diagnostics.usedMemory(), 1 << 20);
        assertTrue(diagnostics.toString().contains("availableProcessors\t" + diagnostics.availableProcessors()));
        assertTrue(diagnostics.getProperties().contains("java.version"));
    }
}
