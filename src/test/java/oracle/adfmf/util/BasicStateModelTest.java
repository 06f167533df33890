/*
 * Checks BasicStateModel. Each state index names a state and a listener method, and transition
 * calls that method on each registered listener, given either as an object or as a class name.
 * Door accepts every transition. Bell, Light and Broken record into the shared calls list, which
 * is cleared before each test. The last test runs the same model through FeatureContext and a
 * FeatureLifeCycleListener.
 */
package oracle.adfmf.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.framework.ApplicationInformation;
import oracle.adfmf.framework.FeatureContext;
import oracle.adfmf.framework.FeatureContextManager;
import oracle.adfmf.framework.FeatureContextManagerFactory;
import oracle.adfmf.framework.exception.AdfException;
import oracle.maf.api.feature.FeatureLifeCycleListener;

import org.junit.Before;
import org.junit.Test;

public class BasicStateModelTest {
    static final List<String> calls = new ArrayList<String>();

    static class Door extends BasicStateModel {
        Door() {
            // The arrays are parallel: index 0 is opened with onOpen, and index 1 is closed with
            // onClose.
            super(new String[] { "opened", "closed" }, new String[] { "onOpen", "onClose" });
        }

        /**
         * Returning true lets every transition reach the listeners; the feature test shows a model
         * that refuses one.
         */
        protected boolean validTransition(int newState) {
            return true;
        }
    }

    /**
     * Bell has no onClose, and closing the door skips it without an error.
     */
    public static class Bell {
        public void onOpen() {
            calls.add("ring");
        }
    }

    public static class Light {
        public void onOpen() {
            calls.add("on");
        }

        public void onClose() {
            calls.add("off");
        }
    }

    public static class Broken {
        public void onOpen() {
            throw new IllegalStateException("stuck");
        }
    }

    public static class Feature implements FeatureLifeCycleListener {
        public void activate() {
            calls.add("activate");
        }

        public void deactivate() {
            calls.add("deactivate");
        }

        public void afterRestart() {
            calls.add("afterRestart");
        }
    }

    @Before
    public void clear() {
        calls.clear();
    }

    @Test
    public void transitionsCallTheListeners() {
        Door door = new Door();
        door.registerListener(new Light());
        // A listener given by class name is created when a transition runs. Listeners are called
        // in registration order, so on comes before ring.
        door.registerListener(Bell.class.getName());
        door.transition(0);
        // Moving into the state the door is already in calls no listener, so on is recorded once.
        door.transition(0);
        door.transition(1);
        assertEquals("closed", door.getCurrentState());
        assertEquals("[on, ring, off]", calls.toString());
    }

    @Test
    public void aListenerMayUnregisterALaterOneDuringATransition() {
        final Door door = new Door();
        // This listener removes Bell, registered after it, while the transition is running; Bell
        // is then not called, but the state still changes.
        door.registerListener(new Object() {
            public void onOpen() {
                door.unregisterListener(Bell.class.getName());
            }
        });
        door.registerListener(Bell.class.getName());
        door.transition(0);
        assertEquals("opened", door.getCurrentState());
        assertEquals("[]", calls.toString());
    }

    @Test
    public void listenerErrorsAreGatheredAndTheStateKept() {
        Door door = new Door();
        // Broken throws first, yet Light is still called. The AdfException's cause names the
        // failing listener class and its exception, and the door keeps its initial state.
        door.registerListener(new Broken());
        door.registerListener(new Light());
        try {
            door.transition(0);
            fail();
        } catch (AdfException e) {
            assertTrue(e.getCause().getMessage().contains(Broken.class.getName() + ": java.lang.IllegalStateException: stuck"));
        }
        assertEquals("[on]", calls.toString());
        assertEquals("UNINITIALIZED", door.getCurrentState());
    }

    @Test
    public void aListenerClassThatCannotBeCreatedFailsTheTransition() {
        Door door = new Door();
        // The missing class fails only when the transition runs, with ERROR severity and a message
        // built from the shared error bundle.
        door.registerListener("com.example.Missing");
        try {
            door.transition(0);
            fail();
        } catch (AdfException e) {
            assertEquals("ERROR", e.getSeverity());
            assertTrue(e.getMessage(), e.getMessage().startsWith("The listener com.example.Missing could not be created"));
        }
    }

    @Test
    public void featureStatesCallTheLifeCycleListeners() {
        FeatureContextManager manager = FeatureContextManagerFactory.getInstance();
        manager.setApplicationInformation(new ApplicationInformation("app", new String[] { "f.one", "f.two" },
                                                                     new String[] { "One", "Two" }));
        FeatureContext feature = manager.getFeatureContext("f.two");
        // Features take their index from their position in the application's id array.
        assertEquals(1, feature.getIndex());
        feature.registerListener(Feature.class.getName());

        // ACTIVATED calls activate, and the active features are listed by display name.
        feature.transition(FeatureContext.ACTIVATED);
        assertArrayEquals(new String[] { "Two" }, manager.getActiveFeatureNames());
        feature.transition(FeatureContext.DEACTIVATED);
        // restarted only follows restarting
        feature.transition(FeatureContext.RESTARTED);
        // The refused transition leaves the state as it was and calls no listener.
        assertEquals("deactivated", feature.getCurrentState());
        feature.transition(FeatureContext.RESTARTING);
        // RESTARTING adds no call to the list; RESTARTED then calls afterRestart, and the feature
        // counts as active again.
        feature.transition(FeatureContext.RESTARTED);
        assertArrayEquals(new String[] { "Two" }, manager.getActiveFeatureNames());
        assertEquals("[activate, deactivate, afterRestart]", calls.toString());
    }
}
